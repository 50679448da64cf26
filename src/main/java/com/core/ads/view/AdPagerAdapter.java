package com.core.ads.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.core.ads.NativeAd;
import com.core.ads.NativeAdPool;

import java.util.ArrayList;

/**
 * The pages of an AdCarouselView: one view a native ad, made and released through the pool. In
 * page mode 1 page 0 is empty, so scrolling back to it swipes the ads away.
 */
public final class AdPagerAdapter extends PagerAdapter {

    private final AdCarouselView carousel;
    private final ArrayList<NativeAd> ads;
    private final NativeAdPool pool;
    private final int itemLayout;

    public AdPagerAdapter(AdCarouselView carousel, ArrayList<NativeAd> ads, NativeAdPool pool, int itemLayout) {
        this.carousel = carousel;
        this.ads = ads;
        this.pool = pool;
        this.itemLayout = itemLayout;
    }

    /**
     * 1 in page mode 1, else 0. Every ad position is shifted by this count.
     */
    private int emptyPages() {
        return carousel.pageMode == 1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        return ads.size() + emptyPages();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // In page mode 1 with 3 ads the count is 4. Position 0 is the blank page and position 2
        // shows ads[1].
        View page = position < emptyPages() ? new View(container.getContext())
                : pool.createView(ads.get(position - emptyPages()), itemLayout, carousel.adListener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        container.removeView(page);
        // Every page goes back to the pool, the blank placeholder included.
        pool.release(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
