/*
 * Singleton entry point for banner, fullscreen, video and native ads. The banner, fullscreen and
 * video show requests are wrapped in Runnables and handed to SdkEnv.post, which later call into
 * BannerManager, FullAdManager or VideoAdManager. init runs once per instance and reads AppConfig:
 * it builds banner adapters per tag by reflection, creates the banner container, initialises
 * FullAdManager and sets up one NativeAdPool per native tag. The static native helpers look up the
 * pool for a tag and choose providers by style: 1 means only "our", 2 means any provider, and 3
 * means every provider except "our".
 */
package com.core.ads;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.core.AppConfig;
import com.core.ads.view.AdCarouselView;
import com.core.common.SdkEnv;
import com.core.common.SdkLog;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class AdManager {

    /**
     * Created in the constructor, but the banner map and container are filled only by init, so
     * showBanner does nothing until init has run.
     */
    public BannerManager banners;
    public FullAdManager fullAds;
    public VideoAdManager videoAds;
    /**
     * Built once when the class loads, and getInstance always returns this object; the public
     * constructor can still make separate instances, each with its own managers.
     */
    private static final AdManager instance;
    /**
     * Set on the first init call so that later calls return without creating adapters or pools a
     * second time.
     */
    private boolean initialized;

    static {
        instance = new AdManager();
    }

    public static void reset() {
    }

    public AdManager() {
        banners = new BannerManager();
        fullAds = new FullAdManager();
        videoAds = new VideoAdManager();
    }

    public static AdManager getInstance() {
        return instance;
    }

    public static void warmUp() {
    }

    /**
     * Posts the show through SdkEnv rather than running it inline.
     */
    public final void showFull(final String tag) {
        // The tag is captured in the Runnable; when it runs, FullAdManager.showAd applies that
        // tag's frequency limit and api order.
        SdkEnv.post(new Runnable() {
            @Override
            public final void run() {
                SdkLog.log("AdMaster#show full " + tag);
                fullAds.showAd(tag);
            }
        });
    }

    public final void closeBanner() {
        // The task calls BannerManager.removeBanners, which detaches the shared container from its
        // parent and empties it.
        SdkEnv.post(new CloseBannerTask(this));
    }

    public final void showBanner(int position) {
        // Uses the "default" banner tag; the position code sets the container's gravity in
        // BannerManager.showBanner.
        SdkEnv.post(new ShowDefaultBannerTask(this, position));
    }

    public final void showBanner(String tag, int position) {
        SdkEnv.post(new ShowBannerTask(this, position, tag));
    }

    public final void showVideo(int rewardId) {
        // Uses the "default" video tag; rewardId is passed through unchanged to
        // VideoAdManager.show.
        SdkEnv.post(new ShowDefaultVideoTask(this, rewardId));
    }

    public final void showVideo(String tag, int rewardId) {
        SdkEnv.post(new ShowVideoTask(this, rewardId, tag));
    }

    /**
     * Treats a provider as available when getLimit() > 0. Style 2 returns true if any provider
     * qualifies, style 1 checks only "our", style 3 checks every provider except "our", and any
     * other style gives false. For example, with providers our=0 and x=2, style 1 is false while
     * styles 2 and 3 are true.
     */
    public static boolean hasAd(String tag, int style) {
        NativeAdPool pool = NativeAdPool.getPool(tag);
        boolean ret = false;
        // getPool creates an empty pool for an unknown tag, so natives stays null until
        // NativeAdPool.init has run for that tag.
        if (pool.natives == null) {
            SdkLog.log("Native#ads is null");
        } else {
            switch (style) {
                case 2:
                    for (String type : pool.natives.keySet()) {
                        NativeProvider provider = pool.natives.get(type);
                        if (provider.getLimit() > 0) {
                            return true;
                        }
                    }
                    break;
                case 1:
                    if (pool.natives.containsKey("our")) {
                        NativeProvider provider = pool.natives.get("our");
                        ret = provider.getLimit() > 0;
                    }
                    break;
                case 3:
                    for (String type : pool.natives.keySet()) {
                        if (type.equals("our")) {
                            continue;
                        }
                        NativeProvider provider = pool.natives.get(type);
                        if (provider.getLimit() > 0) {
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * Round-robins through pool.order starting at the shared pool.cursor and tries each key at
     * most once, returning the first view obtained. For example, with order [a, our, b], cursor 1
     * and style 3: "our" is skipped, b is tried, then a, and the cursor ends at 1 again.
     */
    public static View obtainBannerView(String tag, int style, int layout, NativeAd.AdLoadListener listener) {
        NativeAdPool pool = NativeAdPool.getPool(tag);
        View view = null;
        if (pool.order != null) {
            switch (style) {
                case 3:
                    int count = pool.order.length;
                    while (count > 0) {
                        String key = pool.order[pool.cursor];
                        // The cursor moves forward even when a key is skipped or gives no view, so
                        // the next call starts after the last key inspected.
                        pool.cursor = ++pool.cursor % pool.order.length;
                        if (!key.equals("our")) {
                            view = pool.obtainViewFromPool(key, layout, listener);
                            if (view != null) {
                                return view;
                            }
                        }
                        count--;
                    }
                    break;
                case 2:
                    count = pool.order.length;
                    while (count > 0) {
                        String key = pool.order[pool.cursor];
                        pool.cursor = ++pool.cursor % pool.order.length;
                        view = pool.obtainViewFromPool(key, layout, listener);
                        if (view != null) {
                            return view;
                        }
                        count--;
                    }
                    break;
                case 1:
                    // Style 1 asks only the "our" provider; any other style code leaves view null.
                    view = pool.obtainViewFromPool("our", layout, listener);
                    break;
            }
        }
        return view;
    }

    /**
     * First calls load on every ordered provider, then collects up to pool.showCount ads and wraps
     * them in an AdCarouselView. It returns null when the pool has no order or no ad was ready.
     */
    public static View obtainAdView(String tag, int style, int itemLayout, int carouselLayout, NativeAd.AdLoadListener listener,
                                    AdCarouselView.ScrollListener scrollListener) {
        NativeAdPool pool = NativeAdPool.getPool(tag);
        View result = null;
        if (pool.order != null) {
            // load all providers
            for (String type : pool.order) {
                // natives is assigned before order in NativeAdPool.init, so a non-null order
                // implies that the map exists, although a key may have no provider if reflection
                // failed.
                NativeProvider provider = pool.natives.get(type);
                if (provider != null) {
                    provider.load();
                }
            }

            switch (style) {
                case 1: {
                    int total = pool.showCount;
                    ArrayList<NativeAd> ads = new ArrayList<>();
                    NativeProvider provider = pool.natives.get("our");
                    if (provider != null) {
                        while (total > 0) {
                            // isReady is checked on each of the showCount rounds, so the carousel
                            // may get fewer ads than showCount. For example, with showCount 3 and
                            // only two ready rounds, it gets 2 ads.
                            if (provider.isReady()) {
                                ads.add(provider.getAd());
                            }

                            total--;
                        }
                    }
                    if (ads.size() > 0) {
                        result = AdCarouselView.create(pool.context, pool, pool.pageMode, itemLayout, carouselLayout, ads, listener, scrollListener);
                    }
                    break;
                }
                case 2: {
                    int total = pool.showCount;
                    ArrayList<NativeAd> ads = new ArrayList<>();
                    // Each pass over the order can add one ad per ready provider. A pass that adds
                    // nothing still uses up one unit of total, so the loop stops after at most
                    // showCount empty passes. For example, with showCount 3 and order [a, b] both
                    // always ready, the ads come from a, b, a.
                    while (total > 0) {
                        boolean added = false;
                        for (String type : pool.order) {
                            NativeProvider provider = pool.natives.get(type);
                            if (provider != null && provider.isReady()) {
                                ads.add(provider.getAd());
                                added = true;
                                total--;
                                // This break leaves only the inner for loop; the outer while loop
                                // then ends because total is no longer positive.
                                if (total <= 0) {
                                    break;
                                }
                            }
                        }

                        if (!added) {
                            total--;
                        }
                    }
                    if (ads.size() > 0) {
                        result = AdCarouselView.create(pool.context, pool, pool.pageMode, itemLayout, carouselLayout, ads, listener, scrollListener);
                    }
                    break;
                }
                case 3: {
                    int total = pool.showCount;
                    ArrayList<NativeAd> ads = new ArrayList<>();
                    while (total > 0) {
                        boolean added = false;
                        for (String type : pool.order) {
                            // Same round-robin collection as style 2, except that "our" is
                            // excluded.
                            if (type.equals("our")) {
                                continue;
                            }
                            NativeProvider provider = pool.natives.get(type);
                            if (provider != null && provider.isReady()) {
                                ads.add(provider.getAd());
                                added = true;
                                total--;
                                if (total <= 0) {
                                    break;
                                }
                            }
                        }

                        if (!added) {
                            total--;
                        }
                    }
                    if (ads.size() > 0) {
                        result = AdCarouselView.create(pool.context, pool, pool.pageMode, itemLayout, carouselLayout, ads, listener, scrollListener);
                    }
                    break;
                }
            }
        }
        return result;
    }

    public static void releaseView(String tag, View view) {
        // The tag selects the pool, and pool.release then uses the view's own tag, set when the
        // view was created, to find its provider.
        NativeAdPool pool = NativeAdPool.getPool(tag);
        pool.release(view);
    }

    /**
     * A banner api name is mapped to the class com.android.<api>.Banner, which must implement
     * BannerAd and have a no-argument constructor. Any failure in lookup, construction or init is
     * printed and that api is skipped, so a tag can end up with an empty list.
     */
    public final void init(Context context) {
        if (!initialized) {
            initialized = true;
            AppConfig config = AppConfig.getInstance();
            BannerManager bm = banners;
            ConcurrentHashMap<String, ArrayList<Pair<String, String>>> bannerMap = config.bannerAds;

            for (final String tag : bannerMap.keySet()) {
                ArrayList<Pair<String, String>> apis = bannerMap.get(tag);
                ArrayList<BannerAd> bannerAds = new ArrayList<>();
                for (Pair<String, String> it : apis) {
                    String api = it.first;
                    String uid = it.second;

                    String clazzName = String.format("com.android.%s.Banner", api);
                    Class<? extends BannerAd> clazz = null;
                    BannerAd ba = null;
                    try {
                        SdkLog.log("Banner#create: " + api);
                        clazz = Class.forName(clazzName).asSubclass(BannerAd.class);
                        ba = clazz.newInstance();
                        ba.init(context, uid, bm);
                        bannerAds.add(ba);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The tag is stored even when none of its adapters could be created.
                bm.banners.put(tag, bannerAds);
            }

            if (bm.banners.size() > 0) {
                // The container exists only when at least one banner tag was configured;
                // BannerManager.showBanner returns early while it is null.
                bm.container = new FrameLayout(context);
            }

            fullAds.init(context, config.fullscreenAds, config.adPositions);

            // Pools live in a static map, so these pools stay in place for the life of the process
            // and are shared by every AdManager instance.
            for (String tag : config.nativeAds.keySet()) {
                NativeAdPool pool = NativeAdPool.getPool(tag);
                pool.init(context, tag, config.nativeAds.get(tag));
            }

        }
    }

    /**
     * Runs on whatever SdkEnv.post dispatches to and holds the AdManager whose banners it clears.
     */
    private static final class CloseBannerTask implements Runnable {
        final AdManager adManager;

        CloseBannerTask(AdManager adManager) {
            this.adManager = adManager;
        }

        @Override
        public final void run() {
            SdkLog.log("AdMaster#close banner");
            this.adManager.banners.removeBanners();
        }
    }

    private static final class ShowDefaultBannerTask implements Runnable {
        final int position;
        final AdManager adManager;

        ShowDefaultBannerTask(AdManager adManager, int position) {
            this.adManager = adManager;
            this.position = position;
        }

        @Override
        public final void run() {
            SdkLog.log("AdMaster#show banner " + this.position);
            // Unlike ShowBannerTask, it always asks for the "default" tag, and BannerManager falls
            // back to "default" anyway when a tag is unknown.
            this.adManager.banners.showBanner("default", this.position);
        }
    }

    private static final class ShowBannerTask implements Runnable {
        final int position;
        final String tag;
        final AdManager adManager;

        ShowBannerTask(AdManager adManager, int position, String tag) {
            this.adManager = adManager;
            this.position = position;
            this.tag = tag;
        }

        @Override
        public final void run() {
            SdkLog.log("AdMaster#show banner " + this.position);
            this.adManager.banners.showBanner(this.tag, this.position);
        }
    }

    /**
     * Posted task that shows the "default" video tag for the given reward id.
     */
    private static final class ShowDefaultVideoTask implements Runnable {
        final int rewardId;
        final AdManager adManager;

        ShowDefaultVideoTask(AdManager adManager, int rewardId) {
            this.adManager = adManager;
            this.rewardId = rewardId;
        }

        @Override
        public final void run() {
            SdkLog.log("AdMaster#show video " + this.rewardId);
            // The "default" tag is fixed here; only rewardId comes from the caller.
            this.adManager.videoAds.show("default", this.rewardId);
        }
    }

    /**
     * Posted task that shows a video for a given tag and reward id.
     */
    private static final class ShowVideoTask implements Runnable {
        final int rewardId;
        final String tag;
        final AdManager adManager;

        ShowVideoTask(AdManager adManager, int rewardId, String tag) {
            this.adManager = adManager;
            this.rewardId = rewardId;
            this.tag = tag;
        }

        @Override
        public final void run() {
            SdkLog.log("AdMaster#show video " + this.rewardId);
            // The tag and rewardId are forwarded unchanged; the rewardId is also logged before the
            // call.
            this.adManager.videoAds.show(this.tag, this.rewardId);
        }
    }
}
