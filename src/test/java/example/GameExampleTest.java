/*
 * Runs GameActivity under Robolectric against a ConfigServer on port 18931. It waits for app
 * config, calls showAds, prints what appeared, and asserts the banner is inside an attached
 * container.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.core.AppConfig;
import com.core.TestSdk;
import com.core.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.ConfigServer;

/**
 * Runs the README's example under Robolectric, the Android host here, against the config server
 * stand-in, and prints what the game shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExampleTest {

    @Test
    public void theGameStartsTheSdkAndShowsEachAd() throws Exception {
        // Started here, not through TestSdk.start, because the activity's own onCreate initialises
        // the SDK.
        ConfigServer server = new ConfigServer(new File("src/test/resources/server"), 18931);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Waits only for two apps of value 2; no extra callback is awaited.
        TestSdk.waitFor(() -> AppConfig.getInstance().countAppIds(2) == 2);

        game.showAds();
        // Runs tasks posted to the main looper, such as ad load results.
        TestSdk.idle();
        View banner = AdManager.getInstance().banners.banners.get("default").get(0).getView();
        // Counts as shown only when the banner's container itself has a parent.
        boolean bannerShown = banner.getParent() != null && ((View) banner.getParent()).getParent() != null;
        System.out.println("host: banner on screen: " + bannerShown);
        System.out.println("host: fullscreen transition: "
                + (shadowOf(game).getPendingTransitionEnterAnimationResourceId() == android.R.anim.fade_in));
        // Stopped before the assertion, so a failure still frees the port.
        server.stop();
        assertTrue(bannerShown);
    }
}
