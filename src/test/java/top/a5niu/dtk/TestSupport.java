package top.a5niu.dtk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import examserver.ExamServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Starts the exam server's stand-in once, on a free loopback port, and points the app at it.
 */
public final class TestSupport {
    private static ExamServer server;

    /** The running server; call it before the app's first request, which fixes the app's host. */
    public static synchronized ExamServer server() {
        if (server == null) {
            server = start(0);
        }
        return server;
    }

    private static ExamServer start(int port) {
        try {
            ExamServer started = new ExamServer(Paths.get("stubs/server/data"), port);
            System.setProperty("dtk.host", "http://127.0.0.1:" + started.port() + "/api/");
            return started;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the action with the server down, then starts it again on the same port. */
    public static void withServerDown(Runnable action) {
        int port = server().port();
        server.stop();
        try {
            action.run();
        } finally {
            server = start(port);
        }
    }

    /** Runs the main looper until the condition holds, as the phone's UI thread would. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
