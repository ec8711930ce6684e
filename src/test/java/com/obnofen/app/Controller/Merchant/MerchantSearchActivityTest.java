/*
 * Checks MerchantSearchActivity's grid: ten shops load first, and a search word, sent by the
 * search button or by the Enter key, narrows the grid to the matching shops. Tapping a result
 * opens WebActivity with the shop's name as title and its info page as URL. shop renders a fresh
 * cell and reads its title.
 */
package com.obnofen.app.Controller.Merchant;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantSearchActivityTest extends ServerTest {

    private static String shop(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void wordFiltersShopsByButtonOrEnterAndTapOpensTheShop() {
        MerchantSearchActivity activity = Robolectric.buildActivity(MerchantSearchActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.girdView);
        EditText edit = activity.findViewById(R.id.editText);
        // The unfiltered list must have loaded before searching, or the count checks below could
        // pass on stale data.
        waitFor(() -> grid.getCount() == 10);
        edit.setText("新华");
        activity.findViewById(R.id.searchImg).performClick();
        waitFor(() -> grid.getCount() == 2);
        assertEquals("老王火锅 花艺工作室", shop(grid, 0) + " " + shop(grid, 1));
        // Spaces around the word are expected to be ignored in the search.
        edit.setText(" 运河 ");
        // Only ACTION_DOWN is sent; the Enter key alone is expected to start the search.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> grid.getCount() == 1);
        assertEquals("运河烧烤", shop(grid, 0));
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("运河烧烤", intent.getStringExtra("title"));
        // Dropping everything from the first '&' keeps the check to the page and shop ID, whatever
        // parameters follow.
        assertEquals("http://www.newsportal.example/Second/shopInfo.html?id=302", intent.getStringExtra("url").replaceAll("&.*", ""));
    }
}
