// Stand-in for the Baidu map SDK's GeoCoder (the geocoding service is not reachable): reverse geocoding
// answers, on the main thread, with the nearest place of the small table below within 3 km, else RESULT_NOT_FOUND;
// after destroy() no answer reaches the listener.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private static final String[][] PLACES = {
            {"39.9087", "116.3975", "北京市", "北京市", "东城区", "东长安街", "1号"},
            {"31.2304", "121.4737", "上海市", "上海市", "黄浦区", "人民大道", "200号"},
            {"23.1291", "113.2644", "广东省", "广州市", "越秀区", "府前路", "1号"},
            {"30.2741", "120.1551", "浙江省", "杭州市", "上城区", "解放东路", "18号"},
    };
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        // The 3000 m limit and the lookup in the fixed table stand in for the SDK's online
        // service. With the flat distance below, a point 0.027 degrees of latitude (about 3002 m)
        // from every row already gets RESULT_NOT_FOUND.
        double best = 3000;
        for (String[] p : PLACES) {
            double d = meters(option.location.latitude, option.location.longitude, Double.parseDouble(p[0]), Double.parseDouble(p[1]));
            if (d <= best) {
                best = d;
                result.error = SearchResult.ERRORNO.NO_ERROR;
                ReverseGeoCodeResult.AddressComponent a = result.getAddressDetail();
                a.province = p[2];
                a.city = p[3];
                a.district = p[4];
                a.street = p[5];
                a.streetNumber = p[6];
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}
