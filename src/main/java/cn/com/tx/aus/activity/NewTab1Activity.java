/*
 * Search tab screen that shows matching users in a pull-to-refresh list, with a looping banner
 * gallery as the list header and an optional lottery button. onCreate builds the views, then the
 * banner header, then loads the saved search options (or defaults derived from the current user)
 * and starts a background lottery check and a first page-0 search. SearchV2Runnable and
 * SearchV2Handler do the searching off the UI thread, and results come back through the public
 * refresh(List), nextPage(List) and resetList entry points. Those share the mutable search, data,
 * pg and isCity fields. When a city-filtered search returns fewer than 25 users, the city filter
 * is cleared and the search is rerun.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.SearchAdapter;
import cn.com.tx.aus.activity.advert.dao.AdvertsDo;
import cn.com.tx.aus.activity.advert.util.AdvertUtil;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout.OnLoadListener;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout.OnRefreshListener;
import cn.com.tx.aus.activity.widget.MyGallery;
import cn.com.tx.aus.activity.widget.dialog.UpdateDialog;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LotteryHandler;
import cn.com.tx.aus.handler.SearchV2Handler;
import cn.com.tx.aus.runnable.SearchV2Runnable;
import cn.com.tx.aus.runnable.UpdateRunnable;
import cn.com.tx.aus.service.ADService;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NetworkUtil.NetState;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewTab1Activity extends BaseActivity implements OnClickListener,OnRefreshListener, OnLoadListener{
	private SearchAdapter adapter;
	private View back;
	private ImageView btn_lottery;
	private List<UserDo> data;
	View headview;
	Intent intent;
	private ListView list;
	private SwipeRefreshLayout mSwipeLayout;
	private TextView option;
	private PropertiesUtil prop;
	private SearchDo search;
	private View searchNone;
	private TextView title;
	List<AdvertsDo> userAdverts;
	
	/**
	 * Load-more page index. refresh(List) resets it to 0 and onLoad pre-increments it, so the
	 * first load-more asks for page 1.
	 */
	private int pg = 0;
	private ArrayList<Drawable> imgList = new ArrayList<Drawable>();  
	private MyGallery gallery = null;
	/**
	 * Id of the currently highlighted indicator dot. Indicator ids equal their index in imgList,
	 * so this is also an image index.
	 */
	private int preSelImgIndex = 0;
	private LinearLayout ll_focus_indicator_container = null; 
	
	/**
	 * True while the current search still filters by city. The small-result fallback clears it so
	 * the city-less retry happens once. onRefresh and onActivityResult set it back to true.
	 */
	boolean isCity = true;

	/**
	 * Page size passed to every SearchV2Runnable request.
	 */
	private int size = 30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tab1);
		// Order matters: initHeadView needs list from initView to add its header, and initData
		// sets the adapter after the header is added; older Android versions reject addHeaderView
		// once an adapter is set.
		initView();
		initHeadView();
		initData();
	}

	
	
	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		searchNone = findViewById(R.id.searchNone);
		list = (ListView) findViewById(R.id.list);
		option = (TextView) findViewById(R.id.more);
		btn_lottery = (ImageView) findViewById(R.id.btn_lottery);
		btn_lottery.setOnClickListener(this);

		title.setText("搜索");
		option.setVisibility(View.GONE);
		option.setText("筛选");
		findViewById(R.id.btn_search).setOnClickListener(this);
		back.setVisibility(View.GONE);
		option.setOnClickListener(this);
		list.setDividerHeight(0);
		list.setCacheColorHint(Color.TRANSPARENT);
		
		mSwipeLayout=(SwipeRefreshLayout)findViewById(R.id.mSwipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
	    mSwipeLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,android.R.color.holo_orange_light, android.R.color.holo_red_light);    
	}
	
	public void showLottery(boolean isShow){
		if(isShow){
			btn_lottery.setVisibility(View.VISIBLE);
		}else{
			btn_lottery.setVisibility(View.GONE);
		}
	}

	public void initData() {
		final boolean noFirstLogin = PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.isNoLoginFirst,false);
		ThreadUtil.execute(new Runnable() {
			// These fields are initialised when the anonymous Runnable is constructed, on the
			// thread running initData, not on the worker thread that runs run().
			LotteryHandler handler = new LotteryHandler(NewTab1Activity.this);
			Message message = handler.obtainMessage();
			@Override
			public void run() {
				AusResultDo result = ADService.getInstance().isLotteryAD();
				if(!result.isError()){
					// what becomes 1 only when the request succeeds, the result parses as "true"
					// and this is not the first launch; every other outcome sends 0.
					if(result.getResut() != null && Boolean.parseBoolean(result.getResut().toString())){
						if( ! noFirstLogin){
							message.what = 0;
						}else{
							message.what = 1;
						}
					}else{
						message.what = 0;
					}
				}else{
					message.what = 0;
				}
				handler.sendMessage(message);
			}
			
		});
		
		prop = PropertiesUtil.getInstance();
		data = new ArrayList<UserDo>();
		userAdverts = new ArrayList<AdvertsDo>();
		// If nothing is stored, or parsing yields null, default options are built below and saved.
		search = JsonUtil.Json2T(prop.getString(SpKey.searchOption,null), SearchDo.class);
		PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.isNoLoginFirst, true);
		
		if (search == null) {
			search = new SearchDo();
			// Opposite-sex default: a user whose sex is 1 searches for 2; any other value searches
			// for 1.
			search.setSex(F.user.getSex() == 1 ? (byte) 2: (byte) 1);
			search.setLocate(F.user.getProvince());
			search.setCity(F.user.getCity());
			// Persisted so that onRefresh and onActivityResult later re-read the same options.
			prop.setString(SpKey.searchOption, JsonUtil.Object2Json(search));
		}
		adapter = new SearchAdapter(this,data,userAdverts);
		list.setAdapter(adapter);
		// The dialog is dismissed in the final branch of refresh(List) or at the end of nextPage.
		showClipLoadingDialog("加载中...");
		refresh();
	}
    
	
	private void initHeadView(){
		headview = LayoutInflater.from(this).inflate(R.layout.search_headview, null);
		
		InitImgList();
		ll_focus_indicator_container = (LinearLayout)headview.findViewById(R.id.ll_focus_indicator_container);
		InitFocusIndicatorContainer();
		gallery = (MyGallery)headview.findViewById(R.id.banner_gallery);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setFocusable(true);  
        gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("position", position+"");
				try {
					// Even gallery positions open SendPhoneMoneyActivity and odd positions open
					// the web page. With two banner images, parity equals the image index, e.g.
					// position 7 → 7 % 2 = 1, the second banner. On the vivo and 360 channels only
					// one banner exists, so every position opens SendPhoneMoneyActivity. If
					// CHANNEL_ID is null, equals throws and the catch falls back to parity alone.
					if(position % 2 == 0 || F.CHANNEL_ID.equals("vivo") || F.CHANNEL_ID.equals("360平台")){
						intent = new Intent(mBaseContext, SendPhoneMoneyActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(mBaseContext, WebViewActivity.class);
						intent.putExtra("title", "游戏推荐");
						intent.putExtra("url", "http://portal.example/res/web/aus_wap?uid="+F.user.getUid()+"&state=2");
						startActivity(intent);
					}
				} catch (NullPointerException e) {
					if(position % 2 == 0){
						intent = new Intent(mBaseContext, SendPhoneMoneyActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(mBaseContext, WebViewActivity.class);
						intent.putExtra("title", "游戏推荐");
						intent.putExtra("url", "http://portal.example/res/web/aus_wap?uid="+F.user.getUid()+"&state=2");
						startActivity(intent);
					}
				}
			}
		});
        
        gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {
				
				// getCount is Integer.MAX_VALUE, so selIndex can be any large number. The modulo
				// maps it to an indicator id, e.g. 5 % 2 = 1.
				int i = selIndex%imgList.size(); 
				// findViewById works here because InitFocusIndicatorContainer gave each dot its
				// index as id.
				ImageView preSelImg = (ImageView) ll_focus_indicator_container.findViewById(preSelImgIndex);
				preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus));
				ImageView curSelImg = (ImageView) ll_focus_indicator_container.findViewById(i);
				curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus_select));
				preSelImgIndex = i; 
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
        
        list.addHeaderView(headview);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NetState netState = NetworkUtil.CheckNetworkState(this);
		// Only warns the user; loading is not blocked.
		if (netState==NetState.NONE) {
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		}
	}
	
	@Override
	public void receiveMessage(Object msg) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_search:
				intent = new Intent(this, SearchOptionActivity.class);
				// The result is handled in onActivityResult, which checks only resultCode, not
				// this request code.
				startActivityForResult(intent, 0);
				break;
			case R.id.btn_lottery:
				startActivity(new Intent(this, WebViewActivity.class).putExtra("key", 1));
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new options are read back from preferences rather than from the result Intent, so
		// the option screen must have stored them before returning RESULT_OK.
		if (resultCode == RESULT_OK) {
			isCity = true;
			SearchDo js = JsonUtil.Json2T(prop.getString(SpKey.searchOption,null), SearchDo.class);
			if (js != null) {
				search = js;
				this.refresh();
			}
		}
	}

	private void refresh() {
		// Always requests page 0. The handler is bound to the calling thread's Looper, which is
		// the UI thread for every caller here (onCreate, onRefresh, onActivityResult). The flag is
		// false here but true for the fallback retry and for load-more.
		ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(Looper.myLooper(), this,false), search,0, size));
		// Feed ads are replaced on every refresh, and exposure is reported only when the list is
		// non-empty. A null list is passed to the adapter as-is.
		userAdverts = AdvertUtil.getInstance().getLocalFeedAD();
		if(userAdverts != null && userAdverts.size() != 0){
			AdvertUtil.getInstance().sendAdExport(this, userAdverts);
		}
		adapter.setAD(userAdverts);
	}
	
	/**
	 * 1 stops the pull-to-refresh spinner, 2 stops the load-more footer, and other values are
	 * ignored.
	 */
	public void resetList(int i){
		switch (i) {
		case 1:
			mSwipeLayout.setRefreshing(false);
			break;
		case 2:
			mSwipeLayout.setLoading(false);
			break;
		default:
			break;
		}
	}
	
	public void refresh(List<UserDo> nextData){
		// No result list: the empty-state view is shown and the list contents stay unchanged.
		if (nextData == null) {
			nextData = new ArrayList<UserDo>();
			searchNone.setVisibility(View.VISIBLE);
		}else if (nextData.size()<25&&isCity) {
			// Too few results in the city: search again without the city filter
			data = new ArrayList<UserDo>(nextData);
			// Example: a city search returns 12 users. They are kept in data, the city is set to 0
			// on the in-memory search only (stored options keep the city), and page 0 is requested
			// again. The list is not updated in this branch.
			search.setCity(0);
			isCity = false;
			ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(Looper.myLooper(), NewTab1Activity.this,true), search,0, size));
		}else {
			searchNone.setVisibility(View.GONE);
			// Reset so the next onLoad requests page 1 of this new result set.
			pg = 0;
			// data holds its own copy, so later addAll calls in nextPage do not change the list
			// passed in.
			data = new ArrayList<UserDo>(nextData);
			adapter.setData(nextData);
			adapter.notifyDataSetChanged();
			mSwipeLayout.setRefreshing(false);
			dismissLoadingDialog();
			// Delayed so the selection is applied after the list has re-laid out from
			// notifyDataSetChanged.
			toTop();
		}
	}
	
	private void toTop(){
		// new Handler() binds to the calling thread's Looper, so toTop must run on a Looper
		// thread.
		new Handler().postDelayed(new Runnable(){
			
			@Override
			public void run(){
				list.setSelection(0);
			}
		},100);
	}
	
	public void nextPage(List<UserDo> nextData){
		if (nextData == null) {
			nextData = new ArrayList<UserDo>();
		} 
		// The same fallback as refresh(List), e.g. a page with 10 users while city-filtered. The
		// users are appended, then page 0 is requested without the city. The early return leaves
		// the footer and dialog up until that retry's result arrives.
		if (nextData.size()<25&&isCity) {
			data.addAll(nextData);
			search.setCity(0);
			isCity = false;
			ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(Looper.myLooper(), NewTab1Activity.this,true), search,0, size));
			return;
		}else{
			// The whole accumulated list is handed to the adapter, not just the new page.
			data.addAll(nextData);
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
		mSwipeLayout.setLoading(false);
		dismissLoadingDialog();
	}

	/**
	 * 按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		switch (keyCode) {
			// super.onKeyDown is skipped for the back key, so the default back handling that
			// starts in Activity.onKeyDown does not run on this screen.
			case KeyEvent.KEYCODE_BACK:
				return false;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLoad() {
		// pg is advanced before the request and is not rolled back if the request fails.
		ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(Looper.myLooper(), NewTab1Activity.this,true), search,++pg, size));
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh re-enables the city filter and reloads the stored options, undoing any
		// setCity(0) left by the fallback.
		isCity = true;
		SearchDo js = JsonUtil.Json2T(prop.getString(SpKey.searchOption,null), SearchDo.class);
		if (js != null) {
			search = js;
		}
		refresh();
	}
	
	/**
	 * Caches the row's ImageView in the view tag so recycled gallery views skip the lookup.
	 */
	private static class ViewHolder {
		ImageView imageView;
	}
	
	public class ImageAdapter extends BaseAdapter
	{
		//定义Context
	  
		private Context _context;   
		public ImageAdapter(Context c)
        {
        	_context = c;         
        }
	  
        public int getCount()
        {
        	// A near-infinite count makes the banner loop; getView maps each position back into
        	// imgList by modulo.
        	return Integer.MAX_VALUE;
        }

        public Object getItem(int position)
        {
        	return position;
        }

        public long getItemId(int position)
        {
        	return position;
        }

	  
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	ViewHolder viewHolder;
        	if(convertView == null) {
        		viewHolder = new ViewHolder();
        		ImageView imageView = new ImageView(_context);
        		imageView.setAdjustViewBounds(true);
        		imageView.setScaleType(ScaleType.FIT_XY); 
        		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        		convertView = imageView;
        		viewHolder.imageView = imageView;
        		convertView.setTag(viewHolder);
        	} else {
        		viewHolder = (ViewHolder) convertView.getTag();
        	}
        	
        	// Example: position 5 with 2 images shows image 1. InitImgList always adds at least
        	// one drawable, so the divisor is never 0.
        	viewHolder.imageView.setImageDrawable(imgList.get(position%imgList.size()));
        	
        	return convertView;
        }
	}  
	
	private void InitFocusIndicatorContainer()   
    {  
        for (int i = 0; i < imgList.size(); i++)   
        {  
            ImageView indicator = new ImageView(this);  
            // Using the index as id lets onItemSelected find each dot by image index.
            indicator.setId(i);   
            indicator.setScaleType(ImageView.ScaleType.FIT_XY);   
            // 24×24 pixels, since LinearLayout.LayoutParams takes raw pixel sizes.
            indicator.setLayoutParams(new LinearLayout.LayoutParams(24,24));   
            indicator.setPadding(5, 5, 5, 5);   
            indicator.setImageResource(R.drawable.ic_focus);   

            ll_focus_indicator_container.addView(indicator);  
        }   
    }  
	
	private void InitImgList()
    {  
        imgList.add(getResources().getDrawable(R.drawable.aus_sendphonemoney_heard));
        try {
			// The vivo and 360 channels get only the first banner. If CHANNEL_ID is null, equals
			// throws and the catch adds the second banner anyway.
			if(!F.CHANNEL_ID.equals("vivo") && !F.CHANNEL_ID.equals("360平台")){
				imgList.add(getResources().getDrawable(R.drawable.aus_application));
			}
		} catch (NullPointerException e) {
			imgList.add(getResources().getDrawable(R.drawable.aus_application));
		}
    } 
	
	@Override  
    protected void onDestroy()   
    {  
		super.onDestroy();
        if(gallery != null){
            gallery.destroy();
        }
    }
	

	
	/**
	 * When isLoad is true, creates the download directory if needed. The APK name is cut to its
	 * first 20 characters, e.g. a 25-character name keeps characters 0–19. Any existing file with
	 * that name is deleted before UpdateRunnable starts the download.
	 */
	public void initLoading(boolean isLoad, String url){
		if(isLoad){
			File dirFile = new File(F.USER_APK_LOCAL);
			if(! dirFile.exists()){
				dirFile.mkdirs();
			}
			String fileName = UpdateDialog.getApkName(url);
			if(fileName.length() >= 20){fileName = fileName.substring(0,20);}
			File downLoadApk = new File(F.USER_APK_LOCAL,fileName);
			if(downLoadApk.exists()){
				downLoadApk.delete();
			}
			ThreadUtil.execute(new UpdateRunnable(url,fileName,this));
		}
	}
	
}
