/*
 * Tests the order payment screen against the server. open logs in and starts LSYOrderActivity with
 * a fixed card, total 99, quantity 1 and the given order number. payType reads that order's
 * PayType back from the server. One test checks the summary and that radio01 ends in "支付失败" with
 * PayType unchanged. The other checks that radio02 sets PayType to "1" without a toast, and that
 * an unknown order number gives "订单不存在".
 */
package com.obnofen.app.Controller.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Controller.Mine.WebActivityTest;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LSYOrderActivityTest extends ServerTest {

    private LSYOrderActivity open(String orderNum) {
        // login() from ServerTest runs before the activity is built, so the screen starts as a
        // signed-in user.
        login();
        LSYActivity card = new LSYActivity();
        card.setTitle("通州小兵福利卡");
        card.setAddress("升级付费会员，畅想福利");
        card.setPrice("99");
        card.setImgURL("xiaobingka");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSYOrderActivity.class)
                .putExtra("activity", card).putExtra("AllPrice", "99").putExtra("OrderNum", orderNum).putExtra("count", "1");
        return Robolectric.buildActivity(LSYOrderActivity.class, intent).setup().get();
    }

    private static String text(LSYOrderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String payType(String num) {
        // String.valueOf keeps the JSON quoting of the element, so a stored string 0 reads as
        // "\"0\"", which is the form the assertions compare against.
        return String.valueOf(WebActivityTest.find(server, "orders", "OrderNumber", num).get("PayType"));
    }

    @Test
    public void orderShowsCardAndAlipayAnswersUnpaid() throws Exception {
        String num = WebActivityTest.order83();
        LSYOrderActivity a = open(num);
        assertEquals("通州小兵福利卡", text(a, R.id.act_title));
        assertEquals("¥99", text(a, R.id.price));
        assertEquals("数量：1", text(a, R.id.act_name));
        // The time row is hidden for this card order.
        assertEquals(View.GONE, a.findViewById(R.id.act_time).getVisibility());
        a.findViewById(R.id.radio01).performClick();
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed attempt leaves PayType at "0", and the screen stays open for another try.
        assertEquals("\"0\"", payType(num));
        assertFalse(a.isFinishing());
    }

    @Test
    public void weChatGetsPrepayAndUnknownOrderShowsMessage() throws Exception {
        String num = WebActivityTest.order83();
        LSYOrderActivity a = open(num);
        a.findViewById(R.id.radio02).performClick();
        a.findViewById(R.id.submit).performClick();
        // Waiting for both the server change and the closed mDialog means the request has fully
        // finished before the no-toast check.
        waitFor(() -> payType(num).equals("\"1\"") && !a.mDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // An order number the server has no record of; submitting without choosing a method still
        // reaches the server and gets its message.
        LSYOrderActivity unknown = open("20000101000000");
        unknown.findViewById(R.id.submit).performClick();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
