/*
 * Robolectric tests of the native, banner and carousel ads built from the test config after a full
 * SDK start. Each test starts through TestSdk.start and reads the shown views by their tags.
 * Clicks on native ads are collected through one shared listener, so a test can count how many
 * clicks reached the game.
 */
package com.android.client.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.client.ClientNativeAd;
import com.android.client.R;
import com.core.TestSdk;
import com.core.ads.AdManager;
import com.core.ads.AdNetwork;
import com.core.ads.BannerAd;
import com.core.ads.BannerManager;
import com.core.ads.FullAd;
import com.core.ads.NativeAd;
import com.core.ads.view.AdCarouselView;
import com.core.ads.view.NativeAdView;
import com.core.AppConfig;
import com.core.SdkCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    private Activity activity;
    /**
     * Filled by clickListener, with one entry for each click that reached the game.
     */
    private final List<ClientNativeAd> clicks = new ArrayList<>();
    private final ClientNativeAd.NativeAdClickListener clickListener = new ClientNativeAd.NativeAdClickListener() {
        @Override
        public void onNativeAdClicked(ClientNativeAd ad) {
            clicks.add(ad);
        }
    };

    @Before
    public void start() throws Exception {
        activity = TestSdk.start(new TestSdk.Calls());
        TestSdk.idle();
    }

    private static String text(View view, String tag) {
        return ((TextView) view.findViewWithTag(tag)).getText().toString();
    }

    /**
     * Reads the colour of the top-left pixel of the image view's bitmap; comparing it with the
     * same pixel of the source file tells which image was set.
     */
    private static int pixel(View view, String tag) {
        return ((BitmapDrawable) ((ImageView) view.findViewWithTag(tag)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void ourNativeAdShowsItsAppAndOpensTheStoreOnce() {
        View view = NativeAdManager.createNativeAd("menu", 1, R.layout.native_ad_common, clickListener);
        assertTrue(view instanceof NativeAdView);
        // the apps take turns: find the one shown
        AppConfig.AppInfo app = AppConfig.getInstance().apps.get(text(view, "ad_action").equals("Racer") ? 11 : 12);
        assertEquals(app.name, text(view, "ad_action"));
        assertEquals(app.action, text(view, "ad_subtitle"));
        assertEquals(app.desc, text(view, "ad_desc"));
        // the icon shows in the icon view, the banner in the large image view
        String images = "src/test/resources/server/" + app.name.toLowerCase();
        assertEquals(BitmapFactory.decodeFile(images + "_icon.png").getPixel(0, 0), pixel(view, "ad_icon"));
        assertEquals(BitmapFactory.decodeFile(images + "_banner.png").getPixel(0, 0), pixel(view, "ad_image"));

        // A click must start exactly one store activity whose uri ends in the app's link, and must
        // call the game's listener once with the "our" ad.
        view.performClick();
        String opened = shadowOf(activity).getNextStartedActivity().getData().toString();
        assertTrue(opened.equals("market://details?id=com.example.racer") || opened.equals("http://example.com/puzzle"));
        assertTrue(opened.endsWith(app.getLink()));
        assertEquals(1, clicks.size());
        assertEquals("our", clicks.get(0).nativeAd.getTitle());

        // After release the view must have no click listener left, so it no longer opens the
        // store.
        AdManager.releaseView("menu", view);
        assertFalse(view.hasOnClickListeners());
    }

    @Test
    public void hasAdAndCreateNativeAdAgreePerStyle() {
        // On the menu tag, styles 1 to 3 have ads and style 4 has none; an unknown tag has no ad
        // of style 2.
        assertTrue(AdManager.hasAd("menu", 1));
        assertTrue(AdManager.hasAd("menu", 2));
        assertTrue(AdManager.hasAd("menu", 3));
        assertFalse(AdManager.hasAd("menu", 4));
        assertFalse(AdManager.hasAd("no such tag", 2));

        // style 3 takes no "our" ad, style 1 nothing else
        View notOurs = NativeAdManager.createNativeAd("menu", 3, R.layout.native_ad_common, null);
        // Each view is tagged with its provider's name.
        assertEquals("facebook", notOurs.getTag());
        // releasing the view unregisters it from its ad
        assertTrue(notOurs.hasOnClickListeners());
        AdManager.releaseView("menu", notOurs);
        assertFalse(notOurs.hasOnClickListeners());
        assertEquals("our", NativeAdManager.createNativeAd("menu", 1, R.layout.native_ad_common, null).getTag());
        assertNull(NativeAdManager.createNativeAd("no such tag", 2, R.layout.native_ad_common, null));
    }

    @Test
    public void bannerViewsRotateThroughTheOrder() {
        List<Object> order = Arrays.asList("facebook", "admob", "our");
        // The first call may start anywhere in the order, and each later call must move one step,
        // wrapping around: starting at admob (index 1), the next three are our, facebook, admob.
        int first = order.indexOf(AdManager.obtainBannerView("menu", 2, R.layout.native_ad_common, null).getTag());
        for (int i = 1; i < 4; i++) {
            assertEquals(order.get((first + i) % 3), AdManager.obtainBannerView("menu", 2, R.layout.native_ad_common, null).getTag());
        }
    }

    @Test
    public void carouselCountsPerStyleAndScrollsBackInPageModeOne() {
        AdCarouselView all = (AdCarouselView) NativeAdManager.createScrollNativeAd("menu", 2,
                R.layout.native_ad_common, R.layout.native_ad_scroller_view, null, null);
        ViewPager pager = (ViewPager) all.findViewWithTag("view_pager");
        // page mode 1 ("hide"): an empty page before the max_count ads
        assertEquals(4, pager.getAdapter().getCount());
        AdCarouselView ours = (AdCarouselView) NativeAdManager.createScrollNativeAd("menu", 1,
                R.layout.native_ad_common, R.layout.native_ad_scroller_view, null, null);
        // Style 1 on its own yields a count of 3, one less than all styles together.
        assertEquals(3, ((ViewPager) ours.findViewWithTag("view_pager")).getAdapter().getCount());

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.addView(all);
        // Once attached, the pager starts on page 1, the first ad, and not on the empty page.
        assertEquals(1, pager.getCurrentItem());
        TestSdk.idle();
        // Six seconds of main-looper time must be enough for the carousel to scroll back to the
        // empty page 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void scrollAdShowsMovesAndHides() {
        // With 25, the expected top margin is 25% of the screen height: on an 800 px high screen
        // that is 200 px.
        new ShowScrollAdTask("menu", 0, 25).run();
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        View view = decor.findViewWithTag("native_scroll_menu");
        assertTrue(view instanceof AdCarouselView);
        int screenHeight = com.core.common.SdkEnv.env().screenHeight;
        assertEquals((int) (25 * (screenHeight / 100f)), ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin);

        // The 200 by 100 layout gives the view a size that positioning uses. Each expected margin
        // is the percentage point less half the size, 100/2 = 50 from the top and 200/2 = 100 from
        // the left, so the view is centred on that point.
        view.layout(0, 0, 200, 100);
        new PositionScrollAdTask(50, view, 50).run();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals((int) (50 * (screenHeight / 100f)) - 50, params.topMargin);
        assertEquals((int) (50 * (com.core.common.SdkEnv.env().screenWidth / 100f)) - 100, params.leftMargin);

        // Hiding must remove the view, found by its tag native_scroll_menu, from the decor.
        new HideScrollAdTask("menu").run();
        assertNull(decor.findViewWithTag("native_scroll_menu"));
    }

    @Test
    public void destroyAllReachesEveryProvider() {
        final List<String> reached = new ArrayList<>();
        AdManager ads = AdManager.getInstance();
        // Each kind of provider gets one fake under a test tag, and its destroy records that kind.
        // The expected list also fixes the order: banners, then full ads, then videos.
        ads.banners.banners.put("test", new ArrayList<BannerAd>(Arrays.asList(new BannerAd() {
            public void init(Context context, String id, BannerManager manager) { }
            public void destroy(Context context) { reached.add("banner"); }
            public boolean isReady() { return false; }
            public View getView() { return null; }
        })));
        HashMap<String, FullAd> bundle = new HashMap<>();
        bundle.put("test", new FullAd() {
            public void destroy(Context context) { reached.add("full"); }
            public void load(Context context, String id) { }
            public void show(String tag) { }
            public boolean isValid(String tag) { return false; }
        });
        // Full ads are held per tag, then per provider key.
        ads.fullAds.adsByTag.put("test", bundle);
        ads.videoAds.map.put("test", new ArrayList<AdNetwork>(Arrays.asList(new AdNetwork() {
            public void init(Activity a, String id, SdkCallback callback) { }
            public void show(int rewardId) { }
            public boolean isAvailable() { return false; }
            public void onResume(Activity a) { }
            public void destroy(Activity a) { reached.add("video"); }
        })));

        NativeAdManager.destroyAll(activity);
        assertEquals(Arrays.asList("banner", "full", "video"), reached);
    }

    @Test
    public void nativeAdViewShowsTheGreenActionOnlyInGreenStyle() {
        // Binds an "our" ad of app 11 twice: once in green style and once plain.
        NativeAd ad = new com.android.our.OurNativeAd("our", "menu", com.core.AppConfig.getInstance().apps.get(11));
        View green = NativeAdView.bind(activity, R.layout.native_ad_common, true, ad, null);
        // Green style hides the plain action while keeping its space (INVISIBLE, not GONE) and
        // shows the name in ac_action_green; plain style does the reverse.
        assertEquals(View.INVISIBLE, green.findViewWithTag("ad_action").getVisibility());
        assertEquals(View.VISIBLE, green.findViewWithTag("ac_action_green").getVisibility());
        assertEquals("Racer", text(green, "ac_action_green"));

        View plain = NativeAdView.bind(activity, R.layout.native_ad_common, false, ad, null);
        assertEquals(View.VISIBLE, plain.findViewWithTag("ad_action").getVisibility());
        assertEquals(View.INVISIBLE, plain.findViewWithTag("ac_action_green").getVisibility());
        assertEquals("Racer", text(plain, "ad_action"));
    }
}
