/*
 * Tests ChangePsdActivity, where phone, old password and new password are typed and the right
 * button submits them. submit builds a fresh screen for each attempt and returns it. A correct old
 * password stores the MD5 of the new one on the stub server and closes the screen. A wrong one
 * shows the server's message and keeps the screen open. An empty field shows its own toast and the
 * progress dialog stays hidden.
 */
package com.obnofen.app.Controller.Mine;

import android.widget.EditText;

import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChangePsdActivityTest extends ServerTest {

    /**
     * Each call builds a new screen, so the earlier field values cannot carry over.
     */
    private ChangePsdActivity submit(String phone, String oldPsd, String newPsd) {
        ChangePsdActivity activity = Robolectric.buildActivity(ChangePsdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) activity.findViewById(R.id.oldpsdEdit)).setText(oldPsd);
        ((EditText) activity.findViewById(R.id.newpsdEdit)).setText(newPsd);
        activity.findViewById(R.id.nav_right).performClick();
        return activity;
    }

    @Test
    public void sampleUserChangesPasswordAndScreenCloses() {
        ChangePsdActivity activity = submit("13800138000", "123456", "654321");
        waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The first stored user is the sample user whose phone is used here.
        assertEquals(StubServer.md5("654321"),
                server.list("users").get(0).getAsJsonObject().get("userPwd").getAsString());
    }

    @Test
    public void wrongOldPasswordShowsServerMessageAndStays() {
        ChangePsdActivity activity = submit("13800138000", "000000", "654321");
        // The server's answer arrives asynchronously, so the check waits for any toast first.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldShowsItsToastAndSendsNothing() {
        ChangePsdActivity activity = submit("13800138000", "", "654321");
        assertEquals("请输入原密码！", ShadowToast.getTextOfLatestToast());
        // mDialog is shown while a request runs, so a hidden dialog shows validation stopped
        // before sending.
        assertFalse(activity.mDialog.isShowing());
        activity = submit("13800138000", "123456", "");
        assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mDialog.isShowing());
    }
}
