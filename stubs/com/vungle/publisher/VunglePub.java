package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Vungle Publisher SDK's VunglePub, written from the project's calls. One shared
 * instance ({@link #getInstance()}). {@link #init} starts fetching an ad; when the fetch completes
 * on the main looper the ad is playable and listeners get onAdPlayableChanged(true).
 * {@link #playAd()} uses the ad up and reports onAdPlayableChanged(false), onAdStart,
 * onVideoView(true, ...) and onAdEnd(true) on the main looper, then fetches the next ad. Nothing
 * goes to the network or the screen.
 */
public final class VunglePub {
    private static final int VIDEO_MILLIS = 30000;
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean adPlayable;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return instance;
    }

    /** Initializes and starts fetching an ad. */
    public void init(Context context, String appId) {
        // Both arguments are ignored in this stub, whereas the Vungle SDK initializes for the
        // given app ID.
        fetchAd();
    }

    /** Replaces the listeners. */
    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        for (EventListener listener : eventListeners) {
            listeners.add(listener);
        }
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    /** Nothing is on screen, so there is nothing to pause. */
    public void onPause() {
    }

    /** Nothing is on screen, so there is nothing to resume. */
    public void onResume() {
    }

    /** Whether a fetched ad is ready to play. */
    public boolean isAdPlayable() {
        return adPlayable;
    }

    /** Plays the fetched ad, or reports onAdUnavailable on the main looper when there is none. */
    public void playAd() {
        if (!adPlayable) {
            post(() -> {
                for (EventListener listener : listeners) {
                    listener.onAdUnavailable("No ad is ready to play");
                }
            });
            return;
        }
        adPlayable = false;
        post(() -> {
            for (EventListener listener : listeners) {
                listener.onAdPlayableChanged(false);
                listener.onAdStart();
                // Always a full 30-second view here, unlike the Vungle SDK's real durations.
                listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                listener.onAdEnd(true);
            }
            fetchAd();
        });
    }

    private void fetchAd() {
        post(() -> {
            adPlayable = true;
            for (EventListener listener : listeners) {
                listener.onAdPlayableChanged(true);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
