package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.a.b.s;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK's NativeAd, written from the project's calls. It
 * wraps loaded ad data ({@link #d}); registered views report clicks to {@link #b} until
 * {@link #e()} unregisters them. Images are not downloaded.
 */
public class NativeAd implements Ad {
    /** The call to action text. */
    public String a;

    /** Told of clicks on the registered views, or null. */
    public AdListener b;

    /** The impression listener, or null; nothing is shown here, so it is never told. */
    public ImpressionListener c;

    /** The ad data, or null once destroyed. */
    public s d;

    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, s data) {
        this.d = data;
        this.a = data.q();
    }

    /** A new ad with the same data as {@code other} and no listeners or registered views. */
    public NativeAd(NativeAd other) {
        this.d = other.d;
        this.a = other.a;
    }

    /** Whether the ad holds data. */
    public boolean b() {
        return d != null;
    }

    /** The icon, or null when not loaded. */
    public Image c() {
        return d == null ? null : d.l();
    }

    /** Unregisters the views that {@link #a(View, List)} registered. */
    public void e() {
        unregisterViews();
    }

    /** Adds {@code root} and all its descendants to {@code out}. */
    public void a(ArrayList<View> out, View root) {
        out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                a(out, group.getChildAt(i));
            }
        }
    }

    /**
     * Registers {@code clickables} (views under {@code root}) so a click on any of them tells
     * {@link #b}; views registered before are unregistered first.
     */
    public void a(View root, List<View> clickables) {
        unregisterViews();
        for (View view : clickables) {
            view.setOnClickListener(v -> {
                if (b != null) {
                    b.a();
                }
            });
            registered.add(view);
        }
    }

    /** Destroy: registered views are unregistered and the data and listeners are dropped. */
    @Override
    public void a() {
        unregisterViews();
        b = null;
        c = null;
        d = null;
    }

    /** Shows {@code image} in {@code view} as a plain color; nothing is downloaded. */
    public static void a(Image image, ImageView view) {
        if (image != null) {
            view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }

    private void unregisterViews() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }

    /** Which media a native ad load fetches. */
    public enum b_2 {
        ICON,
        IMAGE;

        /** All media. */
        public static final EnumSet<b_2> d = EnumSet.allOf(b_2.class);
    }

    /** An ad image, known only by its url. */
    public static final class Image {
        /** The image url. */
        public final String a;

        public Image(String url) {
            this.a = url;
        }
    }
}
