package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.a.i;

/**
 * Stand-in for the Facebook Audience Network SDK's AdView, written from the project's calls. An
 * empty banner view whose controller {@link #a} loads without the network: {@code a.b()} reports
 * {@link AdListener#a(Ad)} on the main looper, {@code a.f()} drops a pending load.
 */
public class AdView extends FrameLayout implements Ad {
    /** The load controller. */
    public final i a = new i(this::onLoaded, null);

    /** Whether a load was started; set by the caller. */
    public boolean b;

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        // The placement id and size are ignored here, while the SDK's AdView uses both for its
        // request and layout.
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Destroy: a pending load is dropped and the listener is no longer told anything. */
    @Override
    public void a() {
        a.f();
        listener = null;
    }

    private void onLoaded() {
        if (listener != null) {
            listener.a(this);
        }
    }
}
