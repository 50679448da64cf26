/*
 * Wraps an inflated layout holding a ViewPager of native ads whose pages come from AdPagerAdapter.
 * create inflates the layout, finds the pager by tag, installs the adapter and hooks the scroll
 * listener. Attaching in mode 1 shows page 1 and posts a delayed task that scrolls back to page 0.
 * Scrolling between pages 0 and 1 feeds the offset to ScrollListener, and scrolling past page 1
 * cancels the pending return. Detaching cancels the task and tears down the pages.
 */
package com.core.ads.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.core.ads.NativeAd;
import com.core.ads.NativeAdPool;
import com.core.common.SdkEnv;

import java.util.ArrayList;

public final class AdCarouselView extends FrameLayout {

    private ViewPager pager;
    private ScrollListener scrollListener;
    int pageMode;
    NativeAd.AdLoadListener adListener;

    /**
     * Posted from onAttachedToWindow in mode 1; when it runs, it smoothly scrolls the pager back
     * to the first page.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public final void run() {
            pager.setCurrentItem(0, true);
        }
    };

    private AdCarouselView(Context context) {
        super(context);
    }

    /**
     * The layout resId must contain a ViewPager tagged view_pager; otherwise pager is null and
     * setClipToPadding throws. The adapter gets this view, the ad list, the pool and itemLayout to
     * build its pages.
     */
    public static AdCarouselView create(Context context, NativeAdPool pool, int mode, int itemLayout, int resId, ArrayList<NativeAd> list, NativeAd.AdLoadListener listener,
                                        ScrollListener scrollListener) {
        AdCarouselView view = new AdCarouselView(context);
        LayoutInflater.from(context).inflate(resId, view, true);
        view.pageMode = mode;
        view.adListener = listener;
        view.pager = (ViewPager) view.findViewWithTag("view_pager");
        view.pager.setClipToPadding(false);
        view.pager.setAdapter(new AdPagerAdapter(view, list, pool, itemLayout));
        view.setHideListener(scrollListener);
        return view;
    }

    /**
     * A null listener is ignored, so any earlier listener and page-change hook stay in place.
     */
    public final void setHideListener(ScrollListener listener) {
        if (listener != null) {
            this.scrollListener = listener;
            this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is the left-hand page of the scroll, so 0 means moving between
                    // pages 0 and 1, and halfway across reports onScroll(0.5). Reaching past page
                    // 1 drops the pending return to page 0.
                    if (position == 0) {
                        scrollListener.onScroll(positionOffset);
                    } else if (position > 1) {
                        SdkEnv.remove(autoScrollTask);
                    }
                }

                @Override
                public final void onPageSelected(int position) {
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only mode 1 acts: it shows page 1, clears any earlier posting of autoScrollTask and
        // posts it for 5000 ms, so the carousel slides back to page 0 five seconds after each
        // attach.
        switch (pageMode) {
            case 1:
                pager.setCurrentItem(1);
                SdkEnv.remove(autoScrollTask);
                SdkEnv.postDelay(autoScrollTask, 5000);
                break;
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The listener is dropped before pages are removed so the teardown raises no scroll
        // callbacks, and a pending return to page 0 is cancelled; attaching posts it again.
        SdkEnv.remove(autoScrollTask);
        pager.setOnPageChangeListener(null);
        pager.removeAllViews();
        removeAllViewsInLayout();
        super.onDetachedFromWindow();
    }

    public interface ScrollListener {
        void onScroll(float positionOffset);
    }
}
