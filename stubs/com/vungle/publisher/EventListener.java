package com.vungle.publisher;

/**
 * Stand-in for the Vungle Publisher SDK's EventListener, written from the project's calls.
 */
public interface EventListener {
    void onAdEnd(boolean wasSuccessfulView);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
