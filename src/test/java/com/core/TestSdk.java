package com.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.core.common.SdkEnv;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ConfigServer;

/**
 * Starts the SDK as a game does, against the config server stand-in that the test config's
 * "domain" names, and records what the SDK tells the game.
 */
public final class TestSdk {

    /**
     * Must match the "domain" of the test config asset; GameExampleTest serves on the same port.
     */
    public static final String BASE = "http://127.0.0.1:18931/";
    /**
     * Created once per JVM and never stopped in this class, so every later start reuses it.
     */
    private static ConfigServer server;

    /**
     * Records each callback as a short string that the tests match, such as "reward true 7" or
     * "unpaid 1".
     */
    public static final class Calls implements SdkCallback {
        public final List<String> calls = new CopyOnWriteArrayList<>();

        @Override public void onInitialized() { calls.add("initialized"); }
        @Override public void onReceiveReward(boolean success, int coins) { calls.add("reward " + success + " " + coins); }
        @Override public void onReceiveServerExtra(String str) { calls.add("extra " + str); }
        @Override public void onPaymentCanceled(int feeId) { calls.add("canceled " + feeId); }
        @Override public void onPaymentSystemValid() { calls.add("payment valid"); }
        @Override public void onPaymentSuccess(int feeId) { calls.add("paid " + feeId); }
        @Override public void onPaymentFail(int feeId) { calls.add("unpaid " + feeId); }
        @Override public void onPaymentSystemError(int code, String reason) { calls.add("payment error " + code); }
    }

    /**
     * Starts the SDK on a new activity. The first start of a run syncs with the server; a later
     * one, in a new test's files, downloads the apps' images again. Either way it returns once
     * the images of both apps are cached.
     */
    public static Activity start(final Calls callback) throws Exception {
        // A null server marks the first start of the run.
        final boolean first = server == null;
        if (first) {
            server = new ConfigServer(new File("src/test/resources/server"), 18931);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnv.init(activity, callback);
        if (!first) {
            ServerSync.getInstance().downloadApps(true);
        }
        final AppConfig config = AppConfig.getInstance();
        // Only a sync sends the extra, so it is awaited on the first start alone; every start
        // waits for two app ids counted under 1, 2 and 3.
        waitFor(() -> (!first || callback.calls.stream().anyMatch(c -> c.startsWith("extra")))
                && config.countAppIds(1) == 2 && config.countAppIds(2) == 2 && config.countAppIds(3) == 2);
        return activity;
    }

    public static void idle() {
        // Runs the tasks queued on the main looper, so posted callbacks land before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for 10 s at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            // The short sleep lets background downloads progress between idles.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
