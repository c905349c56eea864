/*
 * Filter screen that loads the saved search options JSON and preselects the sex radio button from
 * it. On confirm, it writes the chosen sex back as 1 or 2, saves the JSON under searchOption and
 * returns RESULT_OK so the caller can reload.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

public class SearchOptionActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_option);
		initTitle("筛选");
		final PropertiesUtil prop = PropertiesUtil.getInstance();
		final SearchDo search = JsonUtil.Json2T(prop.getString(SpKey.searchOption, null), SearchDo.class);
		final RadioGroup sex = (RadioGroup) findViewById(R.id.sex);
		// Any stored sex other than 1 preselects female.
		sex.check(search.getSex() == 1 ? R.id.sex_male : R.id.sex_female);
		TextView ok = (TextView) findViewById(R.id.more);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Male maps to 1 and anything else to 2, matching the check used to preselect.
				search.setSex(sex.getCheckedRadioButtonId() == R.id.sex_male ? (byte) 1 : (byte) 2);
				prop.setString(SpKey.searchOption, JsonUtil.Object2Json(search));
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
