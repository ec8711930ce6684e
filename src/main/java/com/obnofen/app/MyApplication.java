/*
 * Sets up process-wide services when the app starts and offers a one-shot location fix. onCreate
 * stores the instance and initialises SharePreUtil and ImageLoader before other code can use them;
 * getLocaltion relies on that stored instance.
 */
package com.obnofen.app;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obnofen.app.utils.SharePreUtil;

public class MyApplication extends Application {
    public static String wx_appid = "YOUR_WX_APPID";
    /**
     * Set in onCreate; getLocaltion reads it, so it must not run before the application is
     * created.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharePreUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    //定位一次，保存经纬度
    public static void getLocaltion() {
        // A new client is made per call and stops itself in its first callback, so each call saves
        // one fix.
        final LocationClient client = new LocationClient(instance);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The same coordinates go under two pairs of keys, stored as strings, e.g. 39.9
                // becomes "39.9".
                SharePreUtil.put("latitude", location.getLatitude() + "");
                SharePreUtil.put("longitude", location.getLongitude() + "");
                SharePreUtil.put("latCode", location.getLatitude() + "");
                SharePreUtil.put("lonCode", location.getLongitude() + "");
                client.stop();
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
        client.start();
    }
}
