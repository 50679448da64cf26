package com.core.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.core.SdkCallback;
import com.core.TestSdk;
import com.core.common.SdkCache;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final TestSdk.Calls calls = new TestSdk.Calls();
    private Activity activity;
    /**
     * The singleton, shared with every other test of the run.
     */
    private final AdManager ads = AdManager.getInstance();

    @Before
    public void start() throws Exception {
        activity = TestSdk.start(calls);
        // Runs the ad setup that start posted to the main looper.
        TestSdk.idle();
    }

    private int bannerGravity() {
        // showBanner sets this gravity from the position code.
        return ((FrameLayout.LayoutParams) ads.banners.container.getLayoutParams()).gravity;
    }

    @Test
    public void bannerShowsAtItsPositionAndCloses() {
        // Code 4 is bottom centre.
        ads.showBanner(4);
        TestSdk.idle();
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        assertSame(decor, ads.banners.container.getParent());
        assertSame(ads.banners.banners.get("default").get(0).getView(), ads.banners.container.getChildAt(0));
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, bannerGravity());

        ads.closeBanner();
        TestSdk.idle();
        // closeBanner detaches the container and empties it, so the next show starts from no
        // children.
        assertNull(ads.banners.container.getParent());
        assertEquals(0, ads.banners.container.getChildCount());
    }

    @Test
    public void bannerPositionCodesAndDefaultFallback() {
        // Position codes and their gravity: 1 top left, 3 top centre, 6 top right, 2 bottom left,
        // 7 bottom right, 5 centre; 9 is no code and gets unspecified gravity.
        int[][] codes = {{1, Gravity.LEFT | Gravity.TOP}, {3, Gravity.CENTER_HORIZONTAL | Gravity.TOP},
                {6, Gravity.RIGHT | Gravity.TOP}, {2, Gravity.LEFT | Gravity.BOTTOM},
                {7, Gravity.RIGHT | Gravity.BOTTOM}, {5, Gravity.CENTER}, {9, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY}};
        for (int[] code : codes) {
            // A tag with no banners falls back to "default", so a banner still shows.
            ads.banners.showBanner("no such tag", code[0]);
            assertEquals(code[1], bannerGravity());
            // Still one child after every call: each show replaces the banner instead of adding
            // one.
            assertEquals(1, ads.banners.container.getChildCount());
        }
    }

    @Test
    public void fullscreenShowsTheFirstValidProvider() {
        ads.showFull("default");
        TestSdk.idle();
        // The fade_in enter transition is how the test sees that a provider showed.
        assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void ourFullscreenShowsACachedCoverThatOpensTheStore() {
        // "pause" goes to the app's own ad, which shows a cover image cached from the server.
        ads.showFull("pause");
        TestSdk.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView cover = (ImageView) dialog.getWindow().getDecorView().findViewWithTag("ad_image");
        assertNotNull(cover.getDrawable());
        // A click opens the app's store page and dismisses the dialog.
        cover.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().startsWith("market://details?id=com.example."));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videoRewardsFromANetworkThatPlayed() {
        // The argument comes back as the coins of the reward.
        ads.showVideo(7);
        TestSdk.idle();
        assertTrue(calls.calls.contains("reward true 7"));
    }

    @Test
    public void skippedClosedOrClearedVideosGiveNoReward() {
        com.android.unity.Video unity = new com.android.unity.Video();
        unity.init(activity, "game", calls);
        // The listener that init registered is read from UnityAds, so events can be fired
        // directly.
        IUnityAdsListener unityListener = ReflectionHelpers.getStaticField(UnityAds.class, "listener");
        ReflectionHelpers.setField(unity, "rewardId", 5);
        // A skipped view answers "reward false 5"; after clearCallback the next event must add
        // nothing.
        unityListener.onVideoCompleted("default", true);
        unity.clearCallback();
        unityListener.onVideoCompleted("default", false);

        com.android.vungle.Video vungle = new com.android.vungle.Video();
        vungle.init(activity, "app", calls);
        List<EventListener> vungleListeners = ReflectionHelpers.getField(VunglePub.getInstance(), "listeners");
        ReflectionHelpers.setField(vungle, "rewardId", 6);
        // Not completed, 1000 ms watched of 30000, so the answer is "reward false 6".
        vungleListeners.get(0).onVideoView(false, 1000, 30000);

        assertEquals(Arrays.asList("reward false 5", "reward false 6"),
                calls.calls.stream().filter(c -> c.startsWith("reward")).collect(Collectors.toList()));
    }

    @Test
    public void videoWithNoNetworkAvailableRefusesTheReward() {
        // A separate manager with an empty config and a single network that is never available.
        VideoAdManager videos = new VideoAdManager();
        videos.init(activity, new ConcurrentHashMap<String, ArrayList<Pair<String, String>>>(), calls);
        videos.map.put("default", new ArrayList<AdNetwork>(Arrays.asList(new AdNetwork() {
            public void init(Activity a, String id, SdkCallback c) { }
            // show must not be reached for a network that is not available.
            public void show(int rewardId) { throw new AssertionError("not available"); }
            public boolean isAvailable() { return false; }
            public void onResume(Activity a) { }
            public void destroy(Activity a) { }
        })));
        // With no network available, reward id 3 is refused at once.
        videos.show("level", 3);
        assertTrue(calls.calls.contains("reward false 3"));
    }

    /**
     * A fullscreen provider with fixed validity that counts its shows.
     */
    static final class FakeFull implements FullAd {
        boolean valid;
        int shows;

        FakeFull(boolean valid) { this.valid = valid; }
        public void destroy(Context context) { }
        public void load(Context context, String id) { }
        public void show(String tag) { shows++; }
        public boolean isValid(String tag) { return valid; }
    }

    private static FullAdManager fullAds(FakeFull first, FakeFull second) {
        ConcurrentHashMap<String, ArrayList<Pair<String, String>>> config = new ConcurrentHashMap<>();
        // "level" may show once per day (frequency 1).
        config.put("level", new ArrayList<>(Arrays.asList(new Pair<>("frequency", "1"))));
        HashMap<String, String> orders = new HashMap<>();
        // Provider order per tag; "level" names only "second".
        orders.put("default", "first, second");
        orders.put("level", "second");
        FullAdManager manager = new FullAdManager();
        manager.init(null, config, orders);
        HashMap<String, FullAd> bundle = new HashMap<>();
        bundle.put("first", first);
        bundle.put("second", second);
        // Providers are registered only under "default", so every other tag falls back to this
        // bundle.
        manager.adsByTag.put("default", bundle);
        return manager;
    }

    @Test
    public void fullscreenOrderFallbackAndDailyFrequency() {
        FakeFull invalid = new FakeFull(false), valid = new FakeFull(true);
        FullAdManager manager = fullAds(invalid, valid);
        // first is invalid, so the order moves on to second.
        manager.showAd("default");
        assertEquals(0, invalid.shows);
        assertEquals(1, valid.shows);

        // "level" holds no provider of its own: the "default" bundle shows, once a day
        manager.showAd("level");
        manager.showAd("level");
        assertEquals(2, valid.shows);

        // within the day the count stays; a day later it starts again
        manager = fullAds(invalid, valid);
        manager.showAd("level");
        assertEquals(2, valid.shows);
        // A time 25 hours back, over a full day, written where the frequency is kept, so the day
        // counts as over.
        long dayAgo = System.currentTimeMillis() - 25 * 60 * 60 * 1000L;
        SdkCache.cache().cache("__full_frequency__", String.valueOf(dayAgo).getBytes(), false);
        manager = fullAds(invalid, valid);
        manager.showAd("level");
        assertEquals(3, valid.shows);
    }
}
