/*
 * Fullscreen adapter contract: FullAdManager loads implementations by reflection and shows one for
 * a tag when isValid.
 */
package com.core.ads;

import android.content.Context;

public interface FullAd {

    void destroy(Context context);

    void load(Context context, String id);

    void show(String tag);

    boolean isValid(String tag);
}
