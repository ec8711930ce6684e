// Stand-in for the Baidu map SDK's BaiduMap (not served): keeps the map status, the overlays and the click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private MapStatus status = new MapStatus.Builder().target(new LatLng(39.915, 116.404)).zoom(12).build();
    private final List<MarkerOptions> overlays = new ArrayList<>();
    OnMapClickListener clickListener;

    /**
     * Does nothing in this stub, unlike the Baidu SDK, which turns the map's my-location layer on
     * or off.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public List<MarkerOptions> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }
}
