/*
 * Splash screen that shows a three-second countdown, with the first screen advert if one exists,
 * and then opens the main screen or the login screen. onCreate stores the channel and version in
 * F, starts the phone event report and analytics, and starts a background reload of the advert
 * list. onResume seeds base data while the isFirst flag is set, and starts the countdown only
 * once. The countdown ending, the skip tap and the advert tap all lead to checkIsGoLogin;
 * isCounting keeps the countdown and skip paths from navigating again once one path has run.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.advert.dao.AdvertsDo;
import cn.com.tx.aus.activity.advert.handller.GetAllAdHandler;
import cn.com.tx.aus.activity.advert.runnable.NewAdListRunnable;
import cn.com.tx.aus.activity.advert.util.AdvertUtil;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NetworkUtil.NetState;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.SystemUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {

    RelativeLayout bg;
    TextView verson;
    ImageView image_special;
    LinearLayout skip;
    TextView skip_s;
    TextView boy, girl, txt;
    /**
     * True while the countdown may still navigate; skip and advert taps clear it so the countdown
     * task returns early and its UI callbacks do nothing.
     */
    boolean isCounting = true;

    private UserDao userDao;
    private LocationDao locationDao;
    private PropertiesUtil prop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in the global F before the layout is inflated, so later screens can read the
        // channel.
        F.CHANNEL_ID = SystemUtil.getAppMetaData(StartActivity.this);
        setContentView(R.layout.start);
        initView();
        try {
            // Looks up this app's own package; a NameNotFoundException is only logged and leaves
            // F.versionCode unchanged.
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            F.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        prop = PropertiesUtil.getInstance();
        new PhoneEventTask().execute();
        userDao = new UserDao(this);
        locationDao = new LocationDao(this);
        try {
            TCAgent.init(this);
            TCAgent.setReportUncaughtExceptions(true);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        BaseActivity.clearAll();
        new PhoneEventTask().execute();

        // skipAD reads the screen adverts from AdvertUtil before the stored list is blanked and
        // the instance is dropped; NewAdListRunnable then reloads the list on a worker thread with
        // a handler built on prop.
        skipAD();
        PropertiesUtil.getInstance().setString(SpKey.newAdlistData,"");
        AdvertUtil.dstoryInstance();
        ThreadUtil.execute(new NewAdListRunnable(this, new GetAllAdHandler(prop)));
    }

    /**
     * Countdown task; null until the first onResume, which is how begin runs only once per
     * activity instance.
     */
    private AsyncTask<String, Integer, String> task;
    /**
     * Advert shown on this launch, or null when there is none; it is passed on as the "adver"
     * extra to whichever screen opens next.
     */
    private AdvertsDo showAd;

    /**
     * 显示开屏广告并设置跳过按钮
     */

    public  void skipAD() {
        skip_s = (TextView) findViewById(R.id.skip_s);
        skip = (LinearLayout) findViewById(R.id.skip);
        image_special = (ImageView) findViewById(R.id.image_special);


        // Only the first entry is used. It is reported as shown through sendAdExport, its image is
        // loaded by Glide, and it becomes tappable only when its link URL is not blank. A null or
        // empty list leaves the image empty and only sets up the skip button.
        List<AdvertsDo> screenAds = AdvertUtil.getInstance().getScreenAD();
        if (screenAds == null || screenAds.size() == 0) {

        } else {
        	showAd = screenAds.get(0);
            if (showAd != null) {
                List<AdvertsDo> shown = new ArrayList<AdvertsDo>();
                shown.add(showAd);
                AdvertUtil.getInstance().sendAdExport(this, shown);
                Glide.with(this).load(showAd.getImageUrl()).into(image_special);
                if (!StringUtil.isBlank(showAd.getLinkUrl())) {
                    image_special.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigates with isDownAD true, then cancels the countdown and clears
                            // isCounting so the countdown cannot navigate a second time.
                            checkIsGoLogin(true);
                            task.cancel(true);
                            isCounting = false;
                        }
                    });
                }
            }
        }
        // Matches the starting value 3 used by the countdown in begin.
        skip_s.setText("3");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against repeated taps, or a tap after the countdown has already finished,
                // each starting another activity.
                if (isCounting) {
                    checkIsGoLogin(false);
                    isCounting = false;
                }

            }
        });
    }

    private void initView() {
        bg = (RelativeLayout) findViewById(R.id.bg);
        // The welcome background is released again in onDestroy.
        bg.setBackgroundResource(R.drawable.welcome);
        skip_s = (TextView) findViewById(R.id.skip_s);
        skip = (LinearLayout) findViewById(R.id.skip);
        image_special = (ImageView) findViewById(R.id.image_special);
        txt = (TextView) findViewById(R.id.txt);
        boy = (TextView) findViewById(R.id.boy);
        girl = (TextView) findViewById(R.id.girl);
        verson = (TextView) findViewById(R.id.verson);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("start", "start");
        boolean push = prop.getBoolean(SpKey.push, true);
        if (push) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default of true means the setup runs when the key has never been stored. BaseDao
        // runs on the UI thread, while location data and the sound copy run on a separate thread.
        if (prop.getBoolean(SpKey.isFirst, true)) {
                Log.i("start", "init base data");

            Log.i("start", "init base data");
            new BaseDao(this).init();

            new Thread() {
                @Override
                public void run() {
                    locationDao.initData(StartActivity.this);
                    moveSound();
                }
            }.start();

        } else {
            Log.i("start", "not init base data");
        }
        TCAgent.onResume(this);
        // onResume also runs after every pause, so the null check keeps a second countdown from
        // starting.
        if (task == null) {
            begin();
        }
    }

    private void begin() {
        task = new AsyncTask<String, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // Publishes 3, 2, 1, 0 with one-second sleeps between them, about three seconds in
                // all, and returns "0". It returns "" as soon as isCounting is false, and breaks
                // out early when interrupted by cancel(true).
                int s = 3;
                for (; s >= 0; s--) {
                    try {
                        if (!isCounting) {
                            return "";
                        }
                        publishProgress(s);
                        // Breaks at 0 before sleeping, so there is no extra second after the last
                        // update.
                        if (s == 0) {
                            break;
                        }
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                return "" + s;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                if (isCounting) {
                    skip_s.setText("" + values[0]);
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // Skipped when a tap has already navigated, because each tap path clears
                // isCounting first.
                if (isCounting) {
                    checkIsGoLogin(false);
                }
            }
        };
        task.execute("");
    }

    /**
     * With a stored user, it sets F.user and opens MainActivity, adding intentIsAutoLogin only
     * when some network is available. Without a user, it opens the login screen after 500 ms
     * through a Handler on the UI thread. Both paths finish this activity.
     */
    private void checkIsGoLogin(boolean isDownAD) {
        UserDo user = userDao.getUser();
        if (null != user) {
            NetState net = NetworkUtil.CheckNetworkState(this);
            Log.d("network state", "" + net);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isDownStartAD", isDownAD);
            intent.putExtra("adver", showAd);
            F.user = user;
            if (net != NetState.NONE) {
                intent.putExtra("intentIsAutoLogin", true);
            }
            startActivity(intent);
            finish();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goLogin(isDownAD);
                }
            }, 500);

        }
    }

    private void goLogin(boolean isDownAD) {

        Intent intent = new Intent(this, TgLoginActivity.class);
        intent.putExtra("isDownStartAD", isDownAD);
        intent.putExtra("adver", showAd);
        startActivity(intent);
        finish();
    }

    /**
     * 拷贝消息
     */
    private void moveSound() {
        // Copies the raw msg resource into the app files directory as msg.mp3 in 1 KB chunks.
        // Try-with-resources closes both streams, and failures are only logged.
        File file = new File(getFilesDir(), "msg.mp3");
        try (InputStream in = getResources().openRawResource(R.raw.msg);
                OutputStream out = new FileOutputStream(file)) {
            byte[] b = new byte[1024];
            int len;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("start", "stop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("start", "pause");
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the welcome drawable so its bitmap can be reclaimed.
        bg.setBackgroundResource(0);
        System.gc();
        Log.d("start", "destory");
    }

    /**
     * Downloads on the ThreadUtil pool into F.USER_PHOTO_LOCAL and stores the local path under
     * Start_Special_Logo only when the download returns a path.
     */
    public void downloadLogo(final String url) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String local = HttpUtil.downloadBinaryWithDir(url, F.USER_PHOTO_LOCAL);
                if (local != null) {
                    PropertiesUtil.getInstance().setString(SpKey.Start_Special_Logo, local);
                }
            }
        });
    }

    /**
     * Calls phoneEvent off the UI thread. A null result sets isGrabPhone false, a non-error result
     * sets it true, and an error result leaves it unchanged. TGFindActivity reads this flag to
     * show its phone credit badge.
     */
    class PhoneEventTask extends AsyncTask<Void, Integer, AusResultDo> {
        @Override
        protected AusResultDo doInBackground(Void... params) {
            return UserService.getInstance().phoneEvent();
        }

        @Override
        protected void onPostExecute(AusResultDo result) {
            super.onPostExecute(result);
            if (result == null) {
                prop.setBoolean(SpKey.isGrabPhone, false);
            } else {
                if (!result.isError()) {
                    prop.setBoolean(SpKey.isGrabPhone, true);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the splash cannot be dismissed during the countdown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
