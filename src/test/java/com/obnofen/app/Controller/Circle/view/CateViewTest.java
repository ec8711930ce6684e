/*
 * Checks the category column of CircleMoreActivity: after the first load, the first of three
 * categories is highlighted and one circle is listed. Tapping another category moves the highlight
 * to it and reloads the circle list for it. rows renders every adapter row fresh and joins each
 * name with its background colour. One string comparison therefore covers both the labels and
 * which row is selected.
 */
package com.obnofen.app.Controller.Circle.view;

import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.app.Controller.Circle.CircleMoreActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CateViewTest extends ServerTest {

    /** Each category row as "name:background colour". */
    static String rows(ListView cates) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < cates.getCount(); i++) {
            // A null convertView makes the adapter build a new row, so the read reflects the
            // adapter's current selection and not a recycled view.
            android.view.View row = cates.getAdapter().getView(i, null, cates);
            // Masking with 0xFFFFFF drops the alpha byte, so opaque white 0xFFFFFFFF prints as
            // "ffffff". toHexString does not pad, so a colour with leading zero bytes would print
            // shorter.
            int color = ((GradientDrawable) row.getBackground()).getColor().getDefaultColor();
            b.append(((TextView) row.findViewById(R.id.name)).getText()).append(':')
                    .append(Integer.toHexString(color & 0xFFFFFF)).append(' ');
        }
        // trim removes the space appended after the last row.
        return b.toString().trim();
    }

    @Test
    public void tappedCategoryIsHighlightedAndItsCirclesLoad() {
        CircleMoreActivity activity = Robolectric.buildActivity(CircleMoreActivity.class).setup().get();
        CateView cates = activity.findViewById(R.id.cateView);
        ListView circles = activity.findViewById(R.id.listView);
        // Both lists load asynchronously, so the first comparison must wait until the categories
        // and the first category's circle are present.
        waitFor(() -> cates.getCount() == 3 && circles.getCount() == 1);
        assertEquals("生活:ffffff 兴趣:f0f0f0 同城:f0f0f0", rows(cates));
        // Position 1 is the second category. The highlight is expected to move at once, before its
        // circles arrive.
        cates.performItemClick(null, 1, 1);
        assertEquals("生活:f0f0f0 兴趣:ffffff 同城:f0f0f0", rows(cates));
        waitFor(() -> circles.getCount() == 2);
        cates.performItemClick(null, 2, 2);
        waitFor(() -> circles.getCount() == 1);
        assertEquals("生活:f0f0f0 兴趣:f0f0f0 同城:ffffff", rows(cates));
    }
}
