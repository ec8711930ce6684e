// Stand-in for the Baidu map SDK's BitmapDescriptor (not served): a marker icon, by drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
