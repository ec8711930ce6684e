/*
 * Robolectric tests for the merchant tab (tab4). open() shows it through openTab and keeps the
 * controller and the shop grid in fields that closeHome() and the helpers rely on, so every test
 * that uses them calls open() first. One test maps each banner page, advert image, class, child
 * class and shop to the screen and url its tap opens. Another checks paging and the order buttons,
 * and another checks late answers. The last builds a CircleAdView on its own from the server's
 * merchantAdverts JSON.
 */
package com.obnofen.app.Fragement;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnofen.app.Bean.AdvertListBean;

import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.LSYHomePageActivity;
import com.obnofen.app.Controller.Merchant.MerchantSearchActivity;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.Controller.Mine.WebOtherActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;
import com.obnofen.app.Fragement.views.CircleAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static com.obnofen.app.Fragement.IFPlazaFragmentTest.pullUp;
import static com.obnofen.app.Fragement.IFPlazaFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantFragmentTest extends ServerTest {
    private ActivityController<LSYHomePageActivity> home;
    private View v;
    private GridView shops;

    private void open() {
        ActivityController<LSYHomePageActivity>[] out = new ActivityController[1];
        v = openTab(out, false, R.id.tab4, MerchantFragment.class);
        home = out[0];
        shops = v.findViewById(R.id.girdView);
    }

    @After
    public void closeHome() {
        if (home != null) home.pause().stop().destroy();
    }

    /**
     * Reads a shop title from a newly built grid cell, so cells outside the visible area can be
     * read too.
     */
    private String shop(int position) {
        return ((TextView) shops.getAdapter().getView(position, null, shops).findViewById(R.id.title)).getText().toString();
    }

    private String tap(View view, int position) {
        while (shadowOf(home.get()).getNextStartedActivity() != null) ;
        if (view instanceof AdapterView) ((AdapterView<?>) view).performItemClick(null, position, position);
        else view.performClick();
        Intent i = shadowOf(home.get()).getNextStartedActivity();
        // Web screens are described by their url and others by the classID extra; String.valueOf
        // turns a missing classID into null. Everything from the first & on is cut, so only the
        // first query parameter stays in the expected strings.
        String url = i.hasExtra("url") ? i.getStringExtra("url") : String.valueOf(i.getExtras().get("classID"));
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + url.replaceAll("&.*", "");
    }

    @Test
    public void merchantTabShowsItsPartsAndEachTapOpensItsPage() {
        open();
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.numBanner)).getChildAt(0);
        ListView ads = v.findViewById(R.id.AdView);
        RecyclerView classes = v.findViewById(R.id.id_recyclerview_horizontal);
        GridView children = v.findViewById(R.id.gridTyeView);
        // Waits for ten shops, two advert rows, four laid-out classes, three child classes and a
        // two-page banner before any tap.
        waitFor(() -> shops.getCount() == 10 && ads.getCount() == 2 && classes.getChildCount() == 4
                && children.getCount() == 3 && banner.getAdapter() != null && banner.getChildCount() == 2);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("甜品小屋", shop(0));

        assertEquals("WebActivity http://www.app-server.example/Second/shopInfo.html?id=301", tap(banner.getChildAt(0), 0));
        assertEquals("ActiveOtherActivity 11", tap(banner.getChildAt(1), 0));
        // One advert row holds several images, and picImg1 and picImg3 of row 0 open different
        // pages.
        View row = ads.getAdapter().getView(0, null, ads);
        assertEquals("WebActivity http://www.newsapp.example/Second/shops.html", tap(row.findViewById(R.id.picImg1), 0));
        assertEquals("WebActivity http://www.app-server.example/Second/shopInfo.html?id=301", tap(row.findViewById(R.id.picImg3), 0));
        assertEquals("WebActivity http://www.app-server.example/Second/shops.html?id=1", tap(classes.getChildAt(0), 0));
        // Unlike the other entries checked here, the last class opens WebOtherActivity.
        assertEquals("WebOtherActivity http://www.app-server.example/Second/shopEdit.html?userGuid=", tap(classes.getChildAt(3), 0));
        assertEquals("WebActivity http://www.app-server.example/Second/shopsChild.html?classID=21", tap(children, 0));
        assertEquals("WebActivity http://www.app-server.example/Second/shopsClass.html?userGuid=", tap(children, 2));
        assertEquals("WebActivity http://www.app-server.example/Second/shopInfo.html?id=303", tap(shops, 5));
        v.findViewById(R.id.searchImg).performClick();
        assertEquals(MerchantSearchActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderTabsReloadAndLoadMoreStopsAtTheLastPage() {
        open();
        waitFor(() -> shops.getCount() == 10);
        // The first page has ten shops and the second page one more. Another pull-up shows the
        // end-of-data toast and the count stays 11.
        pullUp(v.findViewById(R.id.refreshLayout));
        waitFor(() -> shops.getCount() == 11);
        assertEquals("花艺工作室", shop(10));
        pullUp(v.findViewById(R.id.refreshLayout));
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, shops.getCount());

        // rb3 reloads the grid from the first page in another order, which resets paging. The next
        // pull-up reaches 11 again, with a different last shop.
        v.findViewById(R.id.rb3).performClick();
        waitFor(() -> shops.getCount() == 10 && shop(0).equals("家常菜馆"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.zhishi3Img).getVisibility());
        pullUp(v.findViewById(R.id.refreshLayout));
        waitFor(() -> shops.getCount() == 11);
        assertEquals("老王火锅", shop(10));
    }

    @Test
    public void answersAfterLeavingAreDropped() {
        IFPlazaFragmentTest.leaveBeforeAnswers(server, R.id.tab4, MerchantFragment.class);
    }

    @Test
    public void advertRowsShowTheirOwnAdvertWhenTheListChanges() {
        // The view is built from the application context, with no activity. Each round gives it
        // the adverts, measures it 480 pixels wide (a height spec of 0 is UNSPECIFIED, so it picks
        // its own height), lays it out and then reverses the list. The view was last given the
        // reversed order, so row 0 must reflect that list, not the first one.
        CircleAdView ads = new CircleAdView(RuntimeEnvironment.getApplication());
        List<AdvertListBean> list = new Gson().fromJson(server.data.get("merchantAdverts"), new TypeToken<List<AdvertListBean>>() {}.getType());
        for (int i = 0; i < 2; i++) {
            ads.updateView(list);
            ads.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            ads.layout(0, 0, 480, ads.getMeasuredHeight());
            Collections.reverse(list);
        }
        View row = ads.getChildAt(0);
        assertEquals("新店开业", ((TextView) row.findViewById(R.id.titleTxt)).getText().toString());
        assertNull(row.findViewById(R.id.picImg2));
    }
}
