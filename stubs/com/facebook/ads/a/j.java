package com.facebook.ads.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdError;
import com.facebook.ads.a.b.s;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK's internal com.facebook.ads.a.j, written from the
 * project's calls: the native ads loader. {@link #a()} posts {@link #d} on {@link #c} (the main
 * looper); when it runs, {@link #e_3} gets {@code count} ad data items built from the placement id,
 * or an error when the placement id is null or empty. Nothing goes to the network.
 */
public final class j {
    /** Whether a load is pending. */
    public boolean b;

    /** The handler the load result is posted on. */
    public final Handler c = new Handler(Looper.getMainLooper());

    /** Delivers the pending load result. */
    public final Runnable d = this::deliver;

    /** Told of the load result, or null. */
    public a_2 e_3;

    private final String placementId;
    private final int count;

    public j(Context context, String placementId, f_2 placementType, d_2 adsType, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    /** Starts a load; a load already pending is replaced. */
    public void a() {
        b = true;
        c.removeCallbacks(d);
        c.post(d);
    }

    private void deliver() {
        if (!b) {
            return;
        }
        b = false;
        if (e_3 == null) {
            return;
        }
        if (placementId == null || placementId.isEmpty()) {
            e_3.a(new c_2(new AdError("Invalid placement id")));
            return;
        }
        List<s> ads = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            ads.add(new s(placementId, index));
        }
        e_3.a(ads);
    }

    /** Told of the result of a load. */
    public interface a_2 {
        /** The load returned these ads. */
        void a(List<s> ads);

        /** The load failed. */
        void a(c_2 error);
    }
}
