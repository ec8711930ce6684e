// Stand-in for the Baidu location SDK's LocationClient (not served; no positioning here): start() delivers,
// on the main thread, one GPS fix read from the system property "stub.location" ("lat,lon"; default Beijing).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        String[] fix = System.getProperty("stub.location", "39.9087,116.3975").split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(fix[0].trim()), Double.parseDouble(fix[1].trim()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
