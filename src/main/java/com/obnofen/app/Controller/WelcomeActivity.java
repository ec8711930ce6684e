/*
 * Splash screen that decides when the app moves on to LSYHomePageActivity. On first launch it
 * shows a modal agreement dialog. Once the user agrees, or on any later launch, it asks the server
 * for an advertisement. The network callback reports its outcome as an EventBus MessageEvent of
 * type 5 or 6. onMoonEvent then starts either an ad-length countdown with skip and click handling,
 * or a hidden 2-second countdown; Finish ends either path. Alongside this, a one-shot Baidu
 * location request runs, and a GPS fix is posted to the server.
 */
package com.obnofen.app.Controller;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.obnofen.app.Bean.ADbean;
import com.obnofen.app.Bean.MessageEvent;
import com.obnofen.app.Bean.TopicBean;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Mine.LSYWebViewActivity;
import com.obnofen.app.Controller.Mine.ShareBack;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;
import com.obnofen.app.Controller.Topic.TopictDetailsActivity;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.view_utils.CustomDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Filled only by a successful ad response in getAD and null until then; setView and the
     * picture click handler read it.
     */
    private ADbean adBean;
    private TextView mCountDownTextView;
    /**
     * The countdown currently running, created by setView or a type 6 event; it is cancelled
     * before any navigation and in onDestroy.
     */
    private MyCountDownTimer mCountDownTimer;
    private ImageView view_picture;
    /**
     * Read once in onCreate from the user_info preferences and appended to the news page URLs;
     * empty if no user is stored.
     */
    private String userGuid;
    /**
     * Created in onCreate; must have its listener registered and options set before start() is
     * called.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A launcher MAIN intent reaching an activity that is not the task root means activities
        // of this app already sit below it; finishing here returns the user to that task instead
        // of opening a second splash.
        if (!isTaskRoot()) {
            if (intent != null) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Registration must come before getAD, because the ad callback reports back only through
        // events posted to this subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();
        mCountDownTextView = (TextView) findViewById(R.id.start_skip_count_down);
        view_picture = (ImageView) findViewById(R.id.rl_splash);
        SharedPreferences user = getSharedPreferences("user_info", MODE_PRIVATE);
        userGuid = user.getString("userGuid", "");
        // An empty "first" value means the agreement has never been accepted; the agree button
        // stores a non-empty marker so later launches go straight to getAD.
        if (SharePreUtil.get("first").equals("")) {
            CustomDialog dialog = new CustomDialog(R.layout.first, WelcomeActivity.this, new CustomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int position) {
                    // position is the id of the clicked view in the dialog layout, so each check
                    // matches one button.
                    if (position == R.id.text1) {
                        //点击了协议
                        Intent intent = new Intent(WelcomeActivity.this, LSYWebViewActivity.class);
                        intent.putExtra("url", "http://www.news-site.example/Second/user_agreement.html");
                        startActivity(intent);
                    }
                    if (position == R.id.text2) {
                        //点击了退出
                        dialog.dismiss();
                        finish();
                    }
                    // The marker is written before the ad request, so a crash or exit later still
                    // counts the agreement as accepted.
                    if (position == R.id.text3) {
                        //点击了同意
                        SharePreUtil.put("first", "000");
                        dialog.dismiss();
                        getAD();
                    }
                }
            });
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCanceledOnTouchOutside(false);
            // With both outside-touch and back-key cancel turned off, the dialog only closes
            // through the exit or agree buttons.
            dialog.setCancelable(false);
        } else {
            getAD();
        }
    }

    /**
     * Reached only through a type 5 event, so adBean is set and getWaitSec() is non-zero here. The
     * timer length is waitSec × 1000 ms with 1000 ms ticks. For example, waitSec 3 gives a 3000 ms
     * timer, and onTick shows whole seconds left by integer division, such as 2400 ms showing 2.
     */
    private void setView() {
        mCountDownTextView.setText(adBean.getWaitSec() + "s 跳过");
        mCountDownTimer = new MyCountDownTimer(adBean.getWaitSec() * 1000, 1000);
        mCountDownTimer.start();
        mCountDownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from calling Finish a second time.
                mCountDownTimer.cancel();
                Finish();
            }
        });

        view_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click while an ad is loaded is reported through ShareBack.getTJKP with the
                // ad id. Only the listed turn types navigate; for any other type the countdown
                // simply keeps running. Each branch cancels the timer and calls Finish before
                // starting its target, so the home page is started first and the target is started
                // on top of it.
                if (adBean != null) {
                    ShareBack.getTJKP(WelcomeActivity.this, adBean.getID() + "");
                    // Type 15 passes turnValue to the circle screen as Circle_ID.
                    if (adBean.getTurnType() == 15) {
                        mCountDownTimer.cancel();
                        Finish();
                        Intent i = new Intent(WelcomeActivity.this, CircleHomeActivity.class);
                        i.putExtra("Circle_ID",adBean.getTurnValue());
                        startActivity(i);
                    } else if (adBean.getTurnType() == 16) {
                        mCountDownTimer.cancel();
                        Finish();
                        // Type 16 builds a TopicBean whose only field set is the title, taken from
                        // turnValue.
                        TopicBean bean = new TopicBean();
                        bean.setTitle(adBean.getTurnValue());
                        Intent i = new Intent(WelcomeActivity.this, TopictDetailsActivity.class);
                        i.putExtra("topic", bean);
                        startActivity(i);
                    } else if (adBean.getTurnType() == 1) {
                        mCountDownTimer.cancel();
                        Finish();
                        Intent i = new Intent(WelcomeActivity.this, LSYNewsDetailsActivity.class);
                        i.putExtra("url", "http://www.news-site.example/Second/news.html?id=" + adBean.getTurnValue() + "&userGuid=" + userGuid);
                        i.putExtra("shareurl", adBean.getShareHref());
                        i.putExtra("remark", adBean.getShareRemark());
                        i.putExtra("title", adBean.getShareTitle());
                        i.putExtra("id", adBean.getTurnValue());
                        i.putExtra("imgs", adBean.getShareImg());
                        startActivity(i);
                    } else if (adBean.getTurnType() == 6) {
                        mCountDownTimer.cancel();
                        Finish();
                        Intent i = new Intent(WelcomeActivity.this, LSYNewsDetailsActivity.class);
                        i.putExtra("url", adBean.getTurnValue());
                        i.putExtra("shareurl", adBean.getShareHref());
                        i.putExtra("remark", adBean.getShareRemark());
                        i.putExtra("title", adBean.getShareTitle());
                        i.putExtra("imgs", adBean.getShareImg());
                        startActivity(i);
                    } else if (adBean.getTurnType() == 2) {
                        mCountDownTimer.cancel();
                        Finish();
                        Intent i = new Intent(WelcomeActivity.this, LSYNewsDetailsActivity.class);
                        i.putExtra("url", "http://www.news-site.example/Second/news.html?id=" + adBean.getTurnValue() + "&userGuid=" + userGuid);
                        i.putExtra("shareurl", adBean.getShareHref());
                        i.putExtra("remark", adBean.getShareRemark());
                        i.putExtra("title", adBean.getShareTitle());
                        i.putExtra("id", adBean.getTurnValue());
                        i.putExtra("imgs", adBean.getShareImg());
                        startActivity(i);
                    } else if (adBean.getTurnType() == 3) {
                        mCountDownTimer.cancel();
                        Finish();
                        Intent i = new Intent(WelcomeActivity.this, LSYNewsDetailsActivity.class);
                        i.putExtra("url", "http://www.news-site.example/Second/news.html?id=" + adBean.getTurnValue() + "&userGuid=" + userGuid);
                        i.putExtra("shareurl", adBean.getShareHref());
                        i.putExtra("remark", adBean.getShareRemark());
                        i.putExtra("title", adBean.getShareTitle());
                        i.putExtra("id", adBean.getTurnValue());
                        i.putExtra("imgs", adBean.getShareImg());
                        startActivity(i);
                    } else if (adBean.getTurnType() == 4) {
                        mCountDownTimer.cancel();
                        Finish();
                        // Type 4 passes turnValue as the activity id.
                        Intent i = new Intent(WelcomeActivity.this, LSYActivityDetailsActivity.class);
                        i.putExtra("act_id", adBean.getTurnValue());
                        startActivity(i);
                    } else if (adBean.getTurnType() == 8) {
                        mCountDownTimer.cancel();
                        Finish();
                        Intent i = new Intent(WelcomeActivity.this, WebActivity.class);
                        // Unlike the news branches, this URL takes userGuid, lonCode and latCode
                        // from SharePreUtil, not from the userGuid field, and always sends
                        // IsIOS=1.
                        i.putExtra("url", "http://www.news-site.example/Second/shopInfo.html?id=" + adBean.getTurnValue() +
                                "&userGuid=" + SharePreUtil.get("userGuid") +
                                "&IsIOS=1&lonCode=" + SharePreUtil.get("lonCode")
                                + "&latCode=" + SharePreUtil.get("latCode"));
                        i.putExtra("title", adBean.getShareTitle());
                        startActivity(i);
                    } else if (adBean.getTurnType() == 10) {
                        mCountDownTimer.cancel();
                        Finish();
                        Intent i = new Intent(WelcomeActivity.this, ActiveOtherActivity.class);
                        i.putExtra("classID", adBean.getTurnValue());
                        // The "tab" preference is set to tab2 before ActiveOtherActivity starts.
                        SharePreUtil.put("tab","tab2");
                        startActivity(i);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is still null if no event arrived before destruction; cancelling it stops
        // onFinish from opening the home page after this screen is gone.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the network callback's posts can touch views. Type 5 starts the
     * ad countdown. Type 6 hides the skip label and waits 2000 ms, after which onFinish opens the
     * home page; its ticks still update the invisible label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent pInfo) {
        if (pInfo.getType() == 5) {
            setView();
        } else if (pInfo.getType() == 6) {
            mCountDownTextView.setVisibility(View.INVISIBLE);
            mCountDownTimer = new MyCountDownTimer(2000, 1000);
            mCountDownTimer.start();
        }
    }

    /**
     * Posts the ad code with a token that is the MD5 of the code followed by Connector.Public_key.
     * Every outcome handled here ends in exactly one event: ResultCode "1" with a non-zero wait
     * posts 5, and a zero wait, any other code, a JSONException or a network error posts 6.
     */
    private void getAD() {
        AndroidNetworking.post("http://www.news-site.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.MAINAD)
                .addBodyParameter("token", MD5_16_32.MD5(Connector.MAINAD + Connector.Public_key))
                .setTag("48")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("interfaceadad", "getDataAD" + response);
                        try {
                            String result = response.getString("ResultCode");
                            if (result.equals("1")) {
                                // The label is made visible before parsing; a later type 6 event
                                // hides it again.
                                mCountDownTextView.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                // ResultMessage is re-serialised to a string so Gson can map it
                                // onto ADbean.
                                adBean = gson.fromJson(String.valueOf(response.getJSONObject("ResultMessage")), ADbean.class);
                                // The image is loaded only for a non-null, non-empty URL;
                                // otherwise the layout's own picture stays.
                                if (adBean.getImgURL() != null && !adBean.getImgURL().equals("")) {
                                    ImageLoader.getInstance().displayImage(adBean.getImgURL(), view_picture, AppConfig.iconDefRoundOptions);
                                }
                                // A wait of 0 would give a zero-length countdown, so it takes the
                                // fixed 2-second path instead.
                                if (adBean.getWaitSec() != 0) {
                                    EventBus.getDefault().post(new MessageEvent(5, ""));
                                } else {
                                    EventBus.getDefault().post(new MessageEvent(6, ""));
                                }
                            } else {
                                EventBus.getDefault().post(new MessageEvent(6, ""));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            EventBus.getDefault().post(new MessageEvent(6, ""));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("name", "getMessage==" + anError.getMessage());
                        EventBus.getDefault().post(new MessageEvent(6, ""));
                    }
                });
    }

    /**
     * Drives both the ad wait and the 2-second fallback. It writes the remaining whole seconds to
     * the skip label and hands over to the home page when time runs out.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The last tick can leave 1 on the label when less than one interval remained, so 0 is
            // written explicitly before leaving.
            mCountDownTextView.setText("0s 跳过");
            Finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCountDownTextView.setText((millisUntilFinished / 1000) + "s 跳过");
        }
    }

    /*
     * 定位：定位实现
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Builds a log text from the fix and its error-type details. Only a GPS fix sends its
         * coordinates to the server; network and offline results are logged but not posted.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 获取卫星数
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 获取海拔高度信息，单位米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 获取方向信息，单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());// 获取地址信息
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                // Coordinates are in bd09ll, the type chosen in initLocation; longitude is passed
                // first.
                postLocation(location.getLongitude(), location.getLatitude());

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());// 获取地址信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());// 运营商信息
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");

            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            // The POI list can be null, so its size and entries are appended only when present.
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            Log.i("BaiduLocationApiDem", sb.toString());
        }

        /**
         * Hotspot connection messages are ignored.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Must run before mLocationClient.start(), since the options are applied to the client here. A
     * scan span of 0 requests a single fix, so onReceiveLocation and any GPS post happen once per
     * splash.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//定位模式：低功耗
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        option.setScanSpan(0);//0 即仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//不需要GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * Reads userGuid from the preferences again instead of using the field. The first argument is
     * sent as longitude and the second as latitude. The token is the MD5 of the code, then
     * userGuid, then the public key. The response and any error are only logged.
     */
    private void postLocation(double jingdu, double weidu) {
        SharedPreferences user = getSharedPreferences("user_info", MODE_PRIVATE);
        String userGuid = user.getString("userGuid", "");
        AndroidNetworking.post("http://www.news-site.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.PostLocation)
                .addBodyParameter("userGuid", userGuid)
                .addBodyParameter("longitude", jingdu + "")
                .addBodyParameter("latitude", weidu + "")
                .addBodyParameter("token", MD5_16_32.MD5(Connector.PostLocation + userGuid + Connector.Public_key))
                .setTag(Connector.PostLocation)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("interface", "getData" + response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("name", "getMessage==" + anError.getMessage());
                    }
                });
    }

    /**
     * Common exit for the skip button, the timer end and the ad click branches: it opens the home
     * page and closes the splash so back does not return to it.
     */
    public void Finish() {
        Intent intent = new Intent(WelcomeActivity.this, LSYHomePageActivity.class);
        startActivity(intent);
        finish();
    }
}
