package cn.velnorex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import cn.velnorex.stubs.StubServer;

/** Shared test helper: the server stand-in and waiting for loopj's callbacks (delivered on the main looper while it idles). */
public final class TestUtil {

    private TestUtil() {
    }

    /** The server stand-in, started once per JVM, with the test answers and the logged requests reset. */
    public static StubServer server() {
        StubServer server = StubServer.get();
        server.reset();
        return server;
    }

    /** Idles the main looper until cond is true, up to 10 s; returns whether it became true. */
    public static boolean waitUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > deadline) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits until a request for that path (matched on its last segment) has come and returns it. */
    public static StubServer.Request waitForRequest(String path) {
        StubServer server = StubServer.get();
        if (!waitUntil(() -> server.last(path) != null)) throw new AssertionError("no request for " + path + "; got " + server.requests());
        return server.last(path);
    }
}
