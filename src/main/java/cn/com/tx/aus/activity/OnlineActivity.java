/*
 * Online-users screen that lists users in a ZrcListView with pull-to-refresh, load-more and feed
 * ads. queryData(2) is a full refresh that resets the ctime cursor to 0, and queryData(3) fetches
 * the next batch after the current cursor. Both run OnlineRunnable off the UI thread with an
 * OnlineHandler that carries the request type. loadingData takes the results back, replaces or
 * appends them in mData, moves ctime to the last user's last-login value, and then calls
 * refreshSuccess or refreshFail. Those two settle the list state and the first-load spinner or
 * retry text.
 */
package cn.com.tx.aus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.activity.adapter.OnlineAdapter;
import cn.com.tx.aus.activity.advert.dao.AdvertsDo;
import cn.com.tx.aus.activity.advert.util.AdvertUtil;
import cn.com.tx.aus.activity.pullrefreshListView.SimpleFooter;
import cn.com.tx.aus.activity.pullrefreshListView.SimpleHeader;
import cn.com.tx.aus.activity.pullrefreshListView.ZrcListView;
import cn.com.tx.aus.activity.pullrefreshListView.ZrcListView.OnStartListener;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.OnlineHandler;
import cn.com.tx.aus.runnable.OnlineRunnable;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlineActivity extends BaseActivity implements OnClickListener{
	private OnlineAdapter adapter;
	View back;
	private ImageView ivRefresh;
	private ZrcListView list;
	TextView title;
	private TextView tvRefresh;
	
	
	long waitTime = 2000;
	long touchTime = 0;
	
	
	List<UserDo> mData = new ArrayList<UserDo>();
	
	/**
	 * Paging cursor sent with each request. It starts at Long.MAX_VALUE, is set to 0 on refresh,
	 * and after each load becomes the last loaded user's lastLogin.
	 */
	long ctime = Long.MAX_VALUE ;
	
	/**
	 * True until the first successful load. It controls whether the spinner or the tap-to-retry
	 * text is shown.
	 */
	private boolean isFirst = true;
	
	List<AdvertsDo> adList = new ArrayList<AdvertsDo>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_online);
		initView();
		initData();
	}
	
	private void initView(){
		back =  findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
		tvRefresh = (TextView) findViewById(R.id.tvRefresh);
		list = (ZrcListView) findViewById(R.id.list);
		
		
		SimpleHeader header_ex = new SimpleHeader(OnlineActivity.this);
		header_ex.setTextColor(Color.parseColor("#7a3d99"));
		header_ex.setCircleColor(Color.parseColor("#7a3d99"));
		SimpleFooter footer_ex = new SimpleFooter(OnlineActivity.this);
		footer_ex.setCircleColor(Color.parseColor("#7a3d99"));
		
		findViewById(R.id.back).setVisibility(View.GONE);
		list.setHeadable(header_ex);    
        list.setFootable(footer_ex); 
        
        list.setItemAnimForTopIn(R.anim.topitem_in);  
        list.setItemAnimForBottomIn(R.anim.bottomitem_in);  
        //首次加载
        list.startLoadMore();
        // Request type 2 means refresh and replace the list; type 3 means load more and append.
        list.setOnRefreshStartListener(new OnStartListener() {
        	@Override
    		public void onStart() {
    			queryData(2);
    		}
		});
        list.setOnLoadMoreStartListener(new OnStartListener(){
        	@Override
			public void onStart() {
				queryData(3);
			}
        });
	}
	
	private void initData(){
		back.setOnClickListener(this);
		title.setText("寂寞在线");
		ivRefresh.setVisibility(View.VISIBLE);
		tvRefresh.setOnClickListener(this);
		adapter = new OnlineAdapter(this,mData,adList);
		list.setAdapter(adapter);
		// mData is always empty at this point, so the initial refresh always runs.
		if(mData.size() == 0){
			queryData(2);
		}
	}
	
	private void queryData(int requestType){
		if(requestType == 2){
			// Only a refresh restarts from 0; load-more keeps the cursor left by the previous
			// load.
			ctime = 0;
		}
		ThreadUtil.execute(new OnlineRunnable(ctime,new OnlineHandler(requestType,Looper.myLooper(),this)));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void receiveMessage(Object msg) {}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tvRefresh:
			// The retry text is visible only after the first refresh failed. Tapping it restores
			// the spinner and refreshes again.
			tvRefresh.setVisibility(View.GONE);
			ivRefresh.setVisibility(View.VISIBLE);
			queryData(2);
			break;
		}
	}
	
	public void refreshSuccess(int requestType){
		if(isFirst){
			ivRefresh.setVisibility(View.GONE);
		}
		isFirst = false;
		if(requestType == 2){
			list.setRefreshSuccess("加载成功");  
			// Re-arms load-more after each successful refresh, since a failed or empty load-more
			// calls stopLoadMore.
			list.startLoadMore();
		}else if(requestType == 3){
			list.setLoadMoreSuccess();
		}
		
	}
	
	public void refreshFail(int requestType){
		if(requestType == 2){
			list.setRefreshFail("加载失败");  
			if(isFirst){
				tvRefresh.setVisibility(View.VISIBLE);
				ivRefresh.setVisibility(View.GONE);
			}
		}else if(requestType == 3){
			// An empty or failed load-more stops paging until the next successful refresh.
			list.stopLoadMore();
		}
	}
	
	/**
	 * 刷新
	 */
	public void loadingData(List<UserDo> arr,int requestType){
		// Null or empty results end the loading as a failure; past the last page that stops load-more.
		if(arr == null || arr.size() == 0){
			refreshFail(requestType);
			return ;
		}
		if(requestType == 2){
			// A refresh replaces the user list and fetches fresh feed ads; ad exposure is reported
			// only for a non-empty list.
			mData.clear();
			adList = AdvertUtil.getInstance().getLocalFeedAD();
			if(adList != null && adList.size() != 0){
				AdvertUtil.getInstance().sendAdExport(this, adList);
			}
			adapter.setAD(adList);
		}
		mData.addAll(arr);
		adapter.notifyDataSetChanged();
		// arr is non-empty here, so mData has a last element. Its lastLogin becomes the cursor the
		// next load-more sends.
		ctime = mData.get(mData.size() - 1).getLastLogin();
		refreshSuccess(requestType);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:"+keyCode);    
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:    
			// super.onKeyDown is skipped for the back key, so the default back handling that
			// starts there does not run.
			return false;
		default:    
			return super.onKeyDown(keyCode, event);  
		}
	}
	
}
