/*
 * Shows the image at the intent's path extra. On confirm, it cuts the largest centred square from
 * it, saves it through PhotoUtils.compressAndSave and returns the saved path as the path extra
 * with RESULT_OK.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.imagefactory.PhotoUtils;

public class CropActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_screen);
		initTitle("裁剪");
		final Bitmap bitmap = ImageUtil.getBitmap(getIntent().getStringExtra("path"));
		((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
		TextView ok = (TextView) findViewById(R.id.more);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				// The offsets centre the square: an 800x600 bitmap gives side 600, x offset 100
				// and y offset 0.
				Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
				setResult(RESULT_OK, new Intent().putExtra("path", PhotoUtils.compressAndSave(square)));
				finish();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
