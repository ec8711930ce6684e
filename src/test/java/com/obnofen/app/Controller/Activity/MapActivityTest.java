/*
 * Checks that tapping the address on activity 201's details opens the map screen titled with the
 * activity's name, with exactly one marker at its coordinates and the map centred there. It also
 * checks that the back button finishes the screen.
 */
package com.obnofen.app.Controller.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends ServerTest {

    @Test
    public void activityAddressOpensMapWithOneMarkerAtItsPlaceAndTitle() {
        Intent i = LSYTouPiaoDetailsActivityTest.fromDetails("201", R.id.addressTxt);
        assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
        MapActivity a = Robolectric.buildActivity(MapActivity.class, i).setup().get();
        assertEquals("亲子手工课", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        BaiduMap map = ((MapView) a.findViewById(R.id.main_bdmap)).getMap();
        assertEquals(1, map.getOverlays().size());
        LatLng p = map.getOverlays().get(0).getPosition();
        // A 1e-9 tolerance means the coordinates must arrive essentially unchanged from the server
        // data.
        assertEquals(39.91, p.latitude, 1e-9);
        assertEquals(116.657, p.longitude, 1e-9);
        // The map's centre must be the marker itself.
        assertEquals(p, map.getMapStatus().target);
        a.findViewById(R.id.back).performClick();
        assertEquals(true, a.isFinishing());
    }
}
