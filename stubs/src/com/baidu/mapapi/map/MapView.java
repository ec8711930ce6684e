// Stand-in for the Baidu map SDK's MapView (not served): a plain view holding a BaiduMap; a tap is
// turned into the point at that spot around the map's centre and sent to the map's click listener.
// onResume, onPause and onDestroy have no native map to resume, pause or free, and do nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            MapStatus s = map.getMapStatus();
            double degPerPx = 360 / (256 * Math.pow(2, s.zoom));
            map.clickListener.onMapClick(new LatLng(s.target.latitude - (e.getY() - getHeight() / 2f) * degPerPx,
                    s.target.longitude + (e.getX() - getWidth() / 2f) * degPerPx));
        }
        return true;
    }
}
