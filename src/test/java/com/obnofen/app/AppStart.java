/*
 * Drives a cold start under Robolectric. It starts StubServer, launches the welcome screen with a
 * launcher intent, accepts the first-run dialog, and waits for the splash countdown to appear. It
 * then advances the main looper a second at a time until the welcome screen starts its next
 * activity. That activity must be the home page, which is built, given time to load, and dumped.
 * Each screen's visible texts are printed along the way.
 */
package com.obnofen.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnofen.app.Controller.LSYHomePageActivity;
import com.obnofen.app.Controller.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher screen as a phone would, against the stand-in backend, and prints
 * what each screen shows. `mvn -q test -Dtest=AppStart`; fails if the home page is not reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built, so requests made during setup reach
        // it.
        StubServer server = StubServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The first-run dialog is shown during setup, so right afterwards it is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("first-run dialog", dialog);
        print("首次启动对话框", dialog.getWindow().getDecorView());
        System.out.println("> 同意");
        // text3 is the control tapped to accept.
        dialog.findViewById(R.id.text3).performClick();
        TextView countDown = (TextView) welcome.findViewById(R.id.start_skip_count_down);
        ServerTest.waitFor(() -> countDown.getVisibility() == View.VISIBLE);
        print("启动广告", welcome.getWindow().getDecorView());
        Intent next;
        // Robolectric records started activities instead of launching them. Each pass advances the
        // simulated clock by one second and prints the countdown, until an intent has been
        // recorded.
        while ((next = shadowOf(welcome).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("  " + countDown.getText());
        }
        assertEquals(LSYHomePageActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is used to build the home page, since Robolectric does not start it.
        LSYHomePageActivity home = Robolectric.buildActivity(LSYHomePageActivity.class, next).setup().get();
        // The home page is printed only after ServerTest.settle(3000), so content loaded from the
        // server can appear in the dump.
        ServerTest.settle(3000);
        print("首页", home.getWindow().getDecorView());
        server.stop();
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen + " ==");
        printTexts(root);
    }

    private static void printTexts(View v) {
        // A hidden container ends the walk for its whole subtree, so its visible children are not
        // printed either.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, and newlines become spaces so each text takes one output line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
