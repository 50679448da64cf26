/*
 * Holds the process-wide SDK state in one eagerly built instance: the application context, package
 * name, version code and screen size that init reads once, a weak reference to the top activity, a
 * main-looper handler and the event bus. init must run first, because fixDp and openPlayStore's
 * fallback read its context. After init, activity lifecycle callbacks keep the top activity
 * current and forward resumes and pauses to payment, analytics and each video network. Static
 * helpers post work to the main thread, open store pages and pass events over the bus, either at
 * once or through the handler.
 */
package com.core.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.android.client.ads.PaymentManager;
import com.core.AppConfig;
import com.core.SdkCallback;
import com.core.ServerSync;
import com.core.ads.AdManager;
import com.core.ads.AdNetwork;
import com.core.analytics.AnalyticsManager;
import com.core.platform.PlatformManager;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;

import event.bus.api.EventBus;

/**
 * The SDK's environment: the application, the top activity, the main looper and the event bus.
 * A game starts the SDK with init from its activity.
 */
public final class SdkEnv {

    /**
     * The cache folder, below the files dir or the external storage.
     */
    public static final String CACHE_DIR = "/sdk_cache/";

    private static final SdkEnv instance = new SdkEnv();
    /**
     * Created on first use by handler(), so posting works from any thread once the main looper
     * exists.
     */
    private static Handler handler;

    public Context context;
    public String packageName;
    public int versionCode;
    public int screenWidth, screenHeight;
    public final EventBus bus = new EventBus();

    /**
     * Weak, so the SDK does not keep a finished activity alive; getActivity turns a cleared
     * reference into null.
     */
    private WeakReference<Activity> top;
    /**
     * Remembers the application whose callbacks are registered, so a second init does not register
     * them again and run every resume twice.
     */
    private Application lifecycleApp;

    public static SdkEnv env() {
        return instance;
    }

    /**
     * Starts the SDK: fills the environment, then the cache, config, ads, analytics, payment and
     * server sync, and last tells the callback that it is initialized.
     */
    public static void init(Activity activity, SdkCallback callback) {
        final SdkEnv env = instance;
        env.context = activity.getApplicationContext();
        env.packageName = env.context.getPackageName();
        try {
            // On failure, versionCode keeps its previous value (0 on a first run) and init goes
            // on.
            env.versionCode = env.context.getPackageManager().getPackageInfo(env.packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        env.screenWidth = dm.widthPixels;
        env.screenHeight = dm.heightPixels;
        // Set here directly because the activity calling init is already created, so
        // onActivityCreated will not report it.
        env.top = new WeakReference<>(activity);
        env.followLifecycle(activity.getApplication());

        // Order matters: the cache is made valid before the config loads, the config is loaded
        // before the video networks read config.videoAds, and onInitialized fires only after the
        // server sync has been started.
        SdkCache.cache().makeValid(env.context);
        AppConfig config = AppConfig.getInstance();
        config.loadConfig(env.context);
        AdManager.getInstance().init(env.context);
        AdManager.getInstance().videoAds.init(activity, config.videoAds, callback);
        AnalyticsManager.getInstance().init(env.context);
        PlatformManager.getInstance().init(activity);
        PaymentManager.startPayment(activity, callback);
        ServerSync.getInstance().startSync(callback);
        callback.onInitialized();
    }

    private void followLifecycle(Application app) {
        if (app == null || app == lifecycleApp) {
            return;
        }
        lifecycleApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume makes that activity the top one, then passes it to payment,
                // analytics and every network of every tag.
                top = new WeakReference<>(activity);
                PaymentManager.onResume(activity);
                AnalyticsManager.getInstance().resume(activity);
                for (ArrayList<AdNetwork> networks : AdManager.getInstance().videoAds.map.values()) {
                    for (AdNetwork network : networks) {
                        network.onResume(activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                PaymentManager.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the top one; by then a resumed
                // activity has usually already taken its place.
                if (getActivity() == activity) {
                    top = null;
                }
            }
        });
    }

    /**
     * The activity on top, or null.
     */
    public static Activity getActivity() {
        WeakReference<Activity> ref = instance.top;
        return ref == null ? null : ref.get();
    }

    /**
     * Returns the hex form of the MD5 of the string's UTF-8 bytes: 16 digest bytes give 32
     * lowercase hex characters. The mask turns a negative byte such as -1 into 255, printed as ff.
     * Any exception is rethrown unchecked.
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelay(Runnable task, long delay) {
        handler().postDelayed(task, delay);
    }

    public static void remove(Runnable task) {
        handler().removeCallbacks(task);
    }

    /**
     * Rounds dp times density to the nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5, which
     * becomes 11 px. Needs the context that init sets.
     */
    public static int fixDp(int dp) {
        return (int) (dp * instance.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Opens the store's page of a package, or the link itself when it is a url.
     */
    public static void openPlayStore(String link, String from) {
        SdkLog.log("Env#open store " + link + " from " + from);
        Uri uri = link.startsWith("http://") || link.startsWith("https://")
                ? Uri.parse(link) : Uri.parse("market://details?id=" + link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Activity activity = getActivity();
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                // Starting an activity from the application context rather than from an activity
                // needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                instance.context.startActivity(intent);
            }
        } catch (Exception e) {
            // If starting the activity throws, for example when nothing handles the uri, the
            // exception is only printed and nothing opens.
            e.printStackTrace();
        }
    }

    /**
     * Registers the subscriber's @Subscribe methods on the bus, or unregisters them.
     */
    public static void registerEvent(Object subscriber, boolean register) {
        if (register) {
            instance.bus.register(subscriber);
        } else {
            instance.bus.unregister(subscriber);
        }
    }

    /**
     * Sends the event on the tag, on the main looper when post is true, else at once.
     */
    public static void sendEvent(final Object event, final String tag, boolean post) {
        // With post, the event and tag are captured and delivered later on the main thread, after
        // the caller returns. Without it, subscribers run on the caller's thread before sendEvent
        // returns.
        if (post) {
            post(new Runnable() {
                @Override
                public void run() {
                    instance.bus.post(event, tag);
                }
            });
        } else {
            instance.bus.post(event, tag);
        }
    }
}
