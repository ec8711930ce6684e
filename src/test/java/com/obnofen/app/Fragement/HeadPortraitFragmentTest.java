/*
 * Robolectric tests for the news tab shown first on the home screen: tab titles from the server's
 * class list, the weather text, search, the empty view that retries on tap, and the cached class
 * list when offline. home(), unreachable() and tabs() are static because the other fragment tests
 * reuse them. unreachable() changes a system property and the connectivity shadow, so every later
 * request in that test is affected until the port is pointed back.
 */
package com.obnofen.app.Fragement;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.obnofen.app.Controller.LSYHomePageActivity;
import com.obnofen.app.Controller.News.LSYSearchNewsActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadPortraitFragmentTest extends ServerTest {

    static LSYHomePageActivity home() {
        return Robolectric.buildActivity(LSYHomePageActivity.class).setup().get();
    }

    /** Requests fail (the proxy points at a closed port); with network=false the device reports no network too. */
    static void unreachable(boolean network) throws IOException {
        // Binding port 0 lets the OS pick a free port. Closing it at once leaves a port with
        // nothing listening, so connections through a proxy on that port are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        // With network false the active network info is cleared and the device reports no network.
        // With true the device still looks online and only the requests fail.
        if (!network)
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static String tabs(Activity a) {
        TabLayout t = (TabLayout) a.findViewById(R.id.tablayout);
        StringBuilder b = new StringBuilder();
        // A comma follows each title, so no tabs gives an empty string and four tabs end with a
        // trailing comma, as in the expected strings.
        for (int i = 0; i < t.getTabCount(); i++) b.append(t.getTabAt(i).getText()).append(',');
        return b.toString();
    }

    @Test
    public void showsRecommendedAndServerClassesWeatherAndSearch() {
        LSYHomePageActivity a = home();
        TextView weather = (TextView) a.findViewById(R.id.weather);
        waitFor(() -> !tabs(a).isEmpty() && weather.length() > 0);
        assertEquals("推荐,本地,社会,娱乐,", tabs(a));
        assertEquals("18℃\t晴\n霍林郭勒市", weather.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
        a.findViewById(R.id.searchImg).performClick();
        assertEquals(LSYSearchNewsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedClassListShowsEmptyViewAndTapRetries() throws IOException {
        unreachable(true);
        LSYHomePageActivity a = home();
        View empty = a.findViewById(R.id.empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("", tabs(a));
        // Pointing the proxy port back at the test server lets the retries reach it.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        empty.performClick();
        empty.performClick(); // tapped twice: both answers land
        waitFor(() -> !tabs(a).isEmpty());
        // The settle after the first tabs appear gives the second answer time to land too. The
        // final equality then shows that two retries do not duplicate the tabs.
        settle(500);
        assertEquals("推荐,本地,社会,娱乐,", tabs(a));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void offlineFallsBackToCachedClassList() throws IOException {
        // This first screen loads the class list online, so the second one, built with no network,
        // has a cached copy to fall back on.
        LSYHomePageActivity first = home();
        waitFor(() -> !tabs(first).isEmpty());
        unreachable(false);
        LSYHomePageActivity a = home();
        waitFor(() -> !tabs(a).isEmpty());
        assertEquals("推荐,本地,社会,娱乐,", tabs(a));
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void answersAfterLeavingAreDropped() {
        IFPlazaFragmentTest.leaveBeforeAnswers(server, R.id.tab1, HeadPortraitFragment.class);
    }
}
