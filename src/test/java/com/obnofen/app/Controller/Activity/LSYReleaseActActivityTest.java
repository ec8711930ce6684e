/*
 * Tests publishing an activity from the release screen. pickTime taps a time field, presses "确定"
 * in the picker it opens without changing anything, and returns the field's text. settings opens
 * the settings screen (request 1000), fills phone, capacity, sign-up end and two checkboxes,
 * saves, and hands the result back. The first test publishes from "my activities", checks every
 * field the server receives, then checks that the list shows the new title after returning. The
 * second test checks that incomplete forms give "请完善信息" and upload nothing.
 */
package com.obnofen.app.Controller.Activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnofen.app.Controller.Mine.LSYMyActActivity;
import com.obnofen.app.Controller.Mine.WebActivityTest;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obnofen.app.Fragement.MyNotificationFragementTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LSYReleaseActActivityTest extends ServerTest {

    /**
     * Depth-first search for the first Button labelled "确定"; it returns null when there is none.
     */
    private static View okButton(View v) {
        if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = okButton(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    private static String pickTime(Activity a, int id) {
        a.findViewById(id).performClick();
        // The tap just opened the picker, so the latest dialog is that picker.
        okButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the settings screen the release screen opens and hands its result back. */
    private static void settings(LSYReleaseActActivity a) {
        a.findViewById(R.id.setting).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // receiveResult finds the pending request by the intent that was started, so r.intent is
        // passed back below rather than a new intent.
        assertEquals(1000, r.requestCode);
        LSYActSettingActivity s = Robolectric.buildActivity(LSYActSettingActivity.class, r.intent).setup().get();
        type(s, R.id.telEdit, "13800138000");
        type(s, R.id.numEdit, "30");
        pickTime(s, R.id.endTimeTxt);
        ((CheckBox) s.findViewById(R.id.img1)).setChecked(true);
        ((CheckBox) s.findViewById(R.id.img3)).setChecked(true);
        // nav_right saves the settings and sets the result that is then delivered to the release
        // screen.
        s.findViewById(R.id.nav_right).performClick();
        shadowOf(a).receiveResult(r.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private void assertBlocked(LSYReleaseActActivity a) {
        // Counting toasts proves that this tap raised a new one, not an earlier toast with the
        // same text.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.right).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filledActivityIsUploadedWithItsCoverAndShowsInMyActivitiesOnReturn() throws Exception {
        // The picker is prepared to return cover.png; ImgFile is later expected to end in
        // "_cover.png".
        WebActivityTest.putImage("cover.png");
        login();
        // Counted first, so the new upload is found at index before.
        int before = server.list("activities").size();
        ActivityController<LSYMyActActivity> mine = Robolectric.buildActivity(LSYMyActActivity.class).setup();
        mine.get().findViewById(R.id.nav_right).performClick();
        // The release screen is opened from nav_right of "my activities", so restarting that
        // screen later shows whether the upload reached its list.
        LSYReleaseActActivity a = Robolectric.buildActivity(LSYReleaseActActivity.class, shadowOf(mine.get()).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.banner).performClick();
        WebActivityTest.pick(a);
        assertNotNull(((ImageView) a.findViewById(R.id.banner_img)).getDrawable());
        type(a, R.id.act_name, "周末徒步");
        type(a, R.id.miaoshu, "运河边徒步十公里");
        type(a, R.id.fee, "20");
        type(a, R.id.address, "运河公园");
        type(a, R.id.city, "通州");
        String begin = pickTime(a, R.id.begin_time);
        String end = pickTime(a, R.id.end_time);
        // Keeping the picker's default must give today's date in yyyy-MM-dd HH:mm form.
        assertTrue(begin, begin.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(begin, begin.startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd ").format(new java.util.Date())));
        settings(a);
        a.findViewById(R.id.right).performClick();
        // The screen finishes only after a successful upload, so waiting for that also waits for
        // the server.
        waitFor(a::isFinishing);
        assertEquals("发布成功,您发布的活动正在审核中...", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.list("activities").size());
        JsonObject act = server.list("activities").get(before).getAsJsonObject();
        // UserGuid must be the GUID of the user signed in by login(). The other values are what
        // was typed, picked or set in settings.
        String[][] want = {{"Title", "周末徒步"}, {"Remark", "运河边徒步十公里"}, {"Price", "20"}, {"Address", "运河公园"},
                {"CityName", "通州"}, {"BeginTime", begin}, {"EndTime", end}, {"Tel", "13800138000"}, {"MaxCount", "30"},
                {"IsName", "1"}, {"IsTel", "0"}, {"IsGender", "1"}, {"IsMarry", "0"}, {"UserGuid", GUID}};
        for (String[] w : want) assertEquals(w[0], w[1], act.get(w[0]).getAsString());
        // SignEndTime comes from the settings screen's default pick, so only its format is
        // checked.
        assertTrue(act.get("SignEndTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(act.get("ImgFile").getAsString().endsWith("_cover.png"));
        // Pausing and restarting "my activities" makes it reload; texts joins each row's texts
        // followed by "|".
        mine.pause().stop().restart().start().resume();
        ListView list = mine.get().findViewById(R.id.listView);
        waitFor(() -> texts(list).contains("周末徒步|"));
    }

    @Test
    public void missingCoverFieldOrSettingsBlocksRelease() throws Exception {
        WebActivityTest.putImage("cover.png");
        int before = server.list("activities").size();
        LSYReleaseActActivity a = Robolectric.buildActivity(LSYReleaseActActivity.class).setup().get();
        type(a, R.id.act_name, "周末徒步");
        type(a, R.id.miaoshu, "运河边徒步十公里");
        type(a, R.id.fee, "20");
        type(a, R.id.address, "运河公园");
        type(a, R.id.city, "通州");
        pickTime(a, R.id.begin_time);
        pickTime(a, R.id.end_time);
        // Everything except the cover is filled, settings included, so this first block is due to
        // the missing cover.
        settings(a);
        assertBlocked(a);
        a.findViewById(R.id.banner).performClick();
        WebActivityTest.pick(a);
        // After a cover is picked, a fee of a single space blocks again, so blank text counts as
        // missing.
        type(a, R.id.fee, " ");
        assertBlocked(a);
        // This screen has a cover and most fields, but no city and no settings.
        LSYReleaseActActivity noSettings = Robolectric.buildActivity(LSYReleaseActActivity.class).setup().get();
        noSettings.findViewById(R.id.banner).performClick();
        WebActivityTest.pick(noSettings);
        type(noSettings, R.id.act_name, "周末徒步");
        type(noSettings, R.id.miaoshu, "运河边徒步十公里");
        type(noSettings, R.id.fee, "20");
        type(noSettings, R.id.address, "运河公园");
        pickTime(noSettings, R.id.begin_time);
        pickTime(noSettings, R.id.end_time);
        assertBlocked(noSettings);
        assertFalse(a.isFinishing() || noSettings.isFinishing());
        // None of the blocked attempts added an activity on the server.
        assertEquals(before, server.list("activities").size());
    }
}
