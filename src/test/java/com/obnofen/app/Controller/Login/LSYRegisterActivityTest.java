/*
 * Exercises phone registration in LSYRegisterActivity against the stub server. requestCode opens a
 * fresh screen, asks for an SMS code, checks the countdown label and reads the code the server
 * generated. register then fills all fields and submits on the same screen. The tests cover a
 * successful sign-up that stores the user GUID and closes, and the Mine tab afterwards. They also
 * cover server refusals for a taken phone or a wrong code, and local field checks that show a
 * toast without calling the server.
 */
package com.obnofen.app.Controller.Login;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnofen.app.Controller.LSYHomePageActivity;
import com.obnofen.app.Fragement.MineFragment;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static com.obnofen.app.Fragement.IFPlazaFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LSYRegisterActivityTest extends ServerTest {

    /**
     * Replaced by each requestCode call; register and fill act on whichever screen was built last.
     */
    private LSYRegisterActivity activity;

    private void fill(String phone, String code, String pwd) {
        ((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.code)).setText(code);
        ((EditText) activity.findViewById(R.id.pwd_et)).setText(pwd);
    }

    /**
     * The code field stays empty, so only the phone number is validated for the send request.
     */
    private String requestCode(String phone) {
        activity = Robolectric.buildActivity(LSYRegisterActivity.class).setup().get();
        fill(phone, "", "");
        activity.findViewById(R.id.sendCode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The label switching to a countdown shows the send button has started its timer.
        assertTrue(((TextView) activity.findViewById(R.id.sendCode)).getText().toString().endsWith("s后重新获取"));
        // The stub server records the code it issued for this phone, standing in for reading the
        // SMS.
        return server.smsCode(phone);
    }

    private void register(String phone, String code, String pwd) {
        fill(phone, code, pwd);
        // Resetting lets the later toast checks match only what this submission produced.
        ShadowToast.reset();
        activity.findViewById(R.id.next_linear).performClick();
    }

    @Test
    public void smsCodeThenRegisterSavesUserGuidAndCloses() {
        // requestCode runs first as an argument, so the screen exists before register fills it.
        register("13900001111", requestCode("13900001111"), "abc123");
        waitFor(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The newest user is the last entry in the users list.
        JsonObject u = server.list("users").get(server.list("users").size() - 1).getAsJsonObject();
        assertEquals("13900001111", u.get("userTel").getAsString());
        // The password is stored as the MD5 of the typed text, not as plain text.
        assertEquals(StubServer.md5("abc123"), u.get("userPwd").getAsString());
        assertEquals(u.get("userGuid").getAsString(), activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userGuid", ""));
    }

    @Test
    public void registeredUserSeesTheirNameAndZeroCountsOnTheMineTab() {
        register("13900004444", requestCode("13900004444"), "abc123");
        waitFor(activity::isFinishing);
        // openTab fills this one-element array with the home screen's controller, so the test can
        // drive its lifecycle afterwards.
        ActivityController<LSYHomePageActivity>[] home = new ActivityController[1];
        View v = openTab(home, false, R.id.tab5, MineFragment.class);
        waitFor(() -> text(v, R.id.user_level).equals("LV1 新手居民"));
        settle(1000); // onResume asks twice
        // A pause and resume makes the tab ask for the user again, after which the generated name
        // is expected to appear.
        home[0].pause().resume();
        waitFor(() -> text(v, R.id.user_name).equals("用户4444"));
        assertEquals("0 0 0", text(v, R.id.tv01) + " " + text(v, R.id.tv02) + " " + text(v, R.id.tv03));
        // The home screen is torn down so its lifecycle does not reach past this test.
        home[0].pause().stop().destroy();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void takenPhoneAndWrongCodeAreRefusedAndScreenStays() {
        int users = server.list("users").size();
        register("13800138000", requestCode("13800138000"), "abc123");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // Kept because the next requestCode replaces the activity field with a new screen.
        LSYRegisterActivity takenPhone = activity;
        requestCode("13900002222");
        register("13900002222", "000000", "abc123");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(takenPhone.isFinishing());
        assertFalse(activity.isFinishing());
        // Neither refused attempt may add a user or store a GUID.
        assertEquals(users, server.list("users").size());
        assertEquals("", activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userGuid", ""));
    }

    @Test
    public void fieldChecksShowToastsAndSendNothing() {
        int users = server.list("users").size();
        activity = Robolectric.buildActivity(LSYRegisterActivity.class).setup().get();
        // Ten digits is one too few, so sending a code is refused locally and the button keeps its
        // label.
        fill("1380013800", "", "");
        activity.findViewById(R.id.sendCode).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.sendCode)).getText().toString());
        // A number starting with 2 is refused even with a code and password filled in.
        register("23800138000", "123456", "abc123");
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        register("13900003333", "", "abc123");
        assertEquals("请填写手机验证码", ShadowToast.getTextOfLatestToast());
        // A password of a single space is treated as missing.
        register("13900003333", "123456", " ");
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
        // No code was issued for the short number.
        assertNull(server.smsCode("1380013800"));
        assertEquals(users, server.list("users").size());
        assertFalse(activity.isFinishing());
    }
}
