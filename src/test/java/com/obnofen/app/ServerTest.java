package com.obnofen.app;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend for each test; the app's requests reach it through the JVM's proxy setting. */
public abstract class ServerTest {
    /** The stand-in's sample user (stubs/data). */
    public static final String GUID = "7d3c2a10-5b1e-4c8f-9a61-0c5e8b2f4a01";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the sample user in, as the app keeps it: userGuid in "user_info". */
    public static void login() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("userGuid", GUID).commit();
    }

    /** Runs the main looper for ms of real time, so that answers still on their way land. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the background requests' answers have made cond true (10 s at most). */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
