/*
 * Tests the location picker that posts the chosen place on EventBus. The test class subscribes
 * around each test and keeps the last MsgEvent in posted. tap sends an ACTION_UP at an offset from
 * the map's centre and drains the main looper, so the address lookup result is handled before the
 * assertions. The cases are a found address that is confirmed and posted, a tapped point whose
 * address has not arrived yet, and a point with no address.
 */
package com.obnofen.app.Controller.Activity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.obnofen.app.Bean.Address;
import com.obnofen.app.Bean.event.MsgEvent;
import com.obnofen.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapSelectActivityTest {
    /**
     * Stays null unless an event was posted during the current test.
     */
    private MsgEvent posted;

    @Subscribe
    public void onEvent(MsgEvent event) {
        posted = event;
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // EventBus.getDefault() is process-wide, so unregistering keeps earlier test instances
        // from receiving later tests' events.
        EventBus.getDefault().unregister(this);
    }

    /** Opened as the web page's OpenMap does without a place: empty title, the current location. */
    private MapSelectActivity open(String lat, String lon) {
        Intent i = new Intent().putExtra("title", "").putExtra("LonCode", lon).putExtra("LatCode", lat);
        return Robolectric.buildActivity(MapSelectActivity.class, i).setup().get();
    }

    private static BaiduMap tap(MapSelectActivity a, float dx, float dy) {
        MapView v = a.findViewById(R.id.main_bdmap);
        // Only an ACTION_UP is sent, at pixel offsets from the view's centre.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() / 2f + dx, v.getHeight() / 2f + dy, 0));
        // Draining the looper runs queued main-thread work, such as the lookup callback, before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return v.getMap();
    }

    @Test
    public void tapFindsAddressAndConfirmPostsIt() {
        MapSelectActivity a = open("39.9087", "116.3975");
        BaiduMap map = tap(a, 40, 30);
        // The address expected back for the first tapped point; it shows both as the title and as
        // a toast.
        String title = "北京市北京市东城区东长安街1号";
        assertEquals(title, ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        assertEquals(title, ShadowToast.getTextOfLatestToast());
        // A second tap moves the marker rather than adding one, so one overlay remains, east and
        // south of the starting coordinates.
        tap(a, -20, 0);
        assertEquals(1, map.getOverlays().size());
        LatLng p = map.getOverlays().get(0).getPosition();
        assertTrue(p.longitude > 116.3975 && p.latitude < 39.9087);

        a.findViewById(R.id.right).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, posted.getType());
        Address address = (Address) posted.getObject();
        assertEquals(title, address.getTitle());
        // The posted coordinates are the marker's, turned into strings by concatenation, so they
        // must match exactly.
        assertEquals(p.latitude + "", address.getLatCode());
        assertEquals(p.longitude + "", address.getLonCode());
    }

    @Test
    public void newPointWithoutItsAddressYetIsNotPostedAndClosingEndsTheLookup() {
        // The controller is kept so the screen can be destroyed later in the test.
        ActivityController<MapSelectActivity> c = Robolectric.buildActivity(MapSelectActivity.class,
                new Intent().putExtra("title", "").putExtra("LonCode", "116.3975").putExtra("LatCode", "39.9087")).setup();
        MapSelectActivity a = c.get();
        tap(a, 0, 0);
        MapView v = a.findViewById(R.id.main_bdmap);
        // A second ACTION_UP at the top-left corner picks a new point whose address is still
        // pending when confirm is tapped.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        a.findViewById(R.id.right).performClick();
        // Confirming while the new point's address is missing posts nothing.
        assertNull(posted);
        // Toasts are cleared, then the screen is destroyed and the looper drained; a lookup result
        // arriving after destroy must not show a toast.
        ShadowToast.reset();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapWithoutAddressKeepsTitleEmptyAndConfirmIsBlocked() {
        // A point for which the lookup finds no address.
        MapSelectActivity a = open("45.0", "100.0");
        tap(a, 0, 0);
        assertEquals("没有检测到结果", ShadowToast.getTextOfLatestToast());
        // With no address, the title stays empty and confirm only shows "请选择位置" without closing or
        // posting.
        assertEquals("", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        a.findViewById(R.id.right).performClick();
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(posted);
    }
}
