/*
 * Drives CircleHomeActivity for one circle ID and reads its list, whose adapter position 0 is the
 * header with the circle's title, owner, type, order tabs and join button. The post rows follow
 * from position 1. open optionally logs in, builds the activity with the Circle_ID extra, and
 * stores the activity and list in fields that row and text then read. Tests check header data,
 * reordering by tab, where taps on posts and on the info area lead, and joining. They also cover
 * what happens logged out and when the server reports an unknown circle.
 */
package com.obnofen.app.Controller.Circle.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.Controller.Mine.WebOtherActivity;
import com.obnofen.app.Controller.WebCurrencyActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleHomeViewTest extends ServerTest {
    /**
     * Set by open; row, and the intent checks through shadowOf(activity), need open to have run
     * first.
     */
    private CircleHomeActivity activity;
    private ListView list;

    /**
     * Login happens before the activity is built, so the screen sees the stored user when it is
     * created.
     */
    private View open(String id, boolean login) {
        if (login) login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleHomeActivity.class).putExtra("Circle_ID", id);
        activity = Robolectric.buildActivity(CircleHomeActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.listView);
        // The header is rendered once here and its views are polled later, so the test sees the
        // text the activity fills in after the load.
        return list.getAdapter().getView(0, null, list);
    }

    private String row(int position) {
        // position + 1 skips the header, so row(0) is the first post.
        return ((TextView) list.getAdapter().getView(position + 1, null, list).findViewById(R.id.news_title)).getText().toString();
    }

    private String text(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    @Test
    public void headerAndPostsShowAndOrderTabsReload() {
        // Index 4 is the fifth stored post.
        server.list("posts").get(4).getAsJsonObject().remove("Imgs"); // 505, the video post: no image list
        View header = open("402", true);
        // At least three adapter entries means the header plus two posts.
        waitFor(() -> text(header, R.id.title).equals("摄影爱好者") && list.getAdapter().getCount() >= 3);
        assertEquals("圈主:小林", text(header, R.id.qz));
        assertEquals("兴趣", text(header, R.id.circleType));
        assertEquals("清晨的运河", row(0));
        assertEquals("日落延时视频", row(1));
        // The rb2 tab asks for another order. The video post is expected to move to the top and
        // the tab's indicator image to become visible.
        header.findViewById(R.id.rb2).performClick();
        waitFor(() -> row(0).equals("日落延时视频"));
        assertEquals(View.VISIBLE, header.findViewById(R.id.zhishi2Img).getVisibility());

        // Adapter position 2 is the second post row. Its tap is expected to open
        // WebCurrencyActivity with a detail URL for post 502 and the user GUID.
        list.getAdapter().getView(2, null, list).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebCurrencyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Connector.LuntanXiangQing + "?id=502&userGuid=" + GUID, intent.getStringExtra("url"));
        header.findViewById(R.id.infoView).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebOtherActivity.class.getName(), intent.getComponent().getClassName());
        // The info link carries the circle ID and the user GUID, and the owner ID travels
        // separately in the "oner" extra.
        assertEquals("http://www.newsapp.example/Second/groupInfo.html?id=402&userGuid=" + GUID, intent.getStringExtra("url"));
        assertEquals("11", intent.getStringExtra("oner"));
    }

    @Test
    public void joinSendsAndHidesTheButtonLoggedOutAsksForLogin() {
        View header = open("402", true);
        waitFor(() -> text(header, R.id.title).equals("摄影爱好者"));
        assertEquals(View.VISIBLE, header.findViewById(R.id.addcircle).getVisibility());
        header.findViewById(R.id.addcircle).performClick();
        waitFor(() -> header.findViewById(R.id.addcircle).getVisibility() == View.GONE);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // The stub server's members list must now hold a row for this circle and user, as compact
        // JSON.
        assertTrue(server.list("members").toString().contains("{\"CircleID\":\"402\",\"userGuid\":\"" + GUID + "\"}"));

        // Clearing user_info logs the user out before the second circle is opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
        View header2 = open("403", false);
        waitFor(() -> text(header2, R.id.title).equals("跑步团"));
        header2.findViewById(R.id.addcircle).performClick();
        // A logged-out join tap is expected to open the login screen instead of sending a request.
        assertEquals(LSYLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The member count is expected to stay where the first join left it.
        assertEquals(2, server.list("members").size());
    }

    @Test
    public void unknownCircleShowsServerMessage() {
        open("999", false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("圈子不存在", ShadowToast.getTextOfLatestToast());
        // Subtracting header and footer views leaves the data rows, which must be zero when the
        // circle does not exist.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
