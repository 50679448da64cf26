/*
 * An activity that starts the SDK in onCreate and, in showAds, requests a banner, a fullscreen ad,
 * a video and a native ad. Every SDK callback is printed, so a run's output shows what the SDK
 * reported to the game and in which order. When a native ad view comes back, it becomes the
 * content view and is clicked.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.client.ClientNativeAd;
import com.android.client.R;
import com.android.client.ads.NativeAdManager;
import com.core.SdkCallback;
import com.core.ads.AdManager;
import com.core.common.SdkEnv;

/**
 * The README's example: a game's activity that starts the SDK and shows each kind of ad.
 */
public class GameActivity extends Activity implements SdkCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, with this activity as both the host and the SdkCallback
        // whose methods print below.
        SdkEnv.init(this, this);
    }

    public void showAds() {
        AdManager ads = AdManager.getInstance();
        ads.showBanner(4);
        ads.showFull("default");
        ads.showVideo(100);
        // The result can be null, which the lines below handle by printing none and skipping the
        // click.
        View nativeAd = NativeAdManager.createNativeAd("menu", 2, R.layout.native_ad_common,
                new ClientNativeAd.NativeAdClickListener() {
                    @Override
                    public void onNativeAdClicked(ClientNativeAd ad) {
                        System.out.println("game: native ad clicked: " + ad.nativeAd.getTitle());
                    }
                });
        System.out.println("game: native ad view: " + (nativeAd == null ? "none" : nativeAd.getTag()));
        if (nativeAd != null) {
            // The view is attached first, so the click that follows acts on a view that is on
            // screen.
            setContentView(nativeAd);
            // Simulates a tap on the native ad view.
            nativeAd.performClick();
        }
    }

    /**
     * Each callback only prints. Nothing here changes state, so the run's output is the whole
     * record of what happened.
     */
    @Override public void onInitialized() { System.out.println("game: SDK initialized"); }
    @Override public void onReceiveReward(boolean success, int coins) { System.out.println("game: reward " + success + " for " + coins); }
    @Override public void onReceiveServerExtra(String str) { System.out.println("game: server data " + str); }
    @Override public void onPaymentCanceled(int feeId) { System.out.println("game: payment canceled " + feeId); }
    @Override public void onPaymentSystemValid() { System.out.println("game: payment system valid"); }
    @Override public void onPaymentSuccess(int feeId) { System.out.println("game: paid " + feeId); }
    @Override public void onPaymentFail(int feeId) { System.out.println("game: not paid " + feeId); }
    @Override public void onPaymentSystemError(int code, String reason) { System.out.println("game: payment error " + reason); }
}
