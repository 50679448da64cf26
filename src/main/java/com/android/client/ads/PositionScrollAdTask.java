package com.android.client.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.core.common.SdkEnv;

public final class PositionScrollAdTask implements Runnable {

    final View view;
    final int topPercent, leftPercent;

    public PositionScrollAdTask(int top, View view, int left) {
        this.topPercent = top;
        this.view = view;
        this.leftPercent = left;
    }

    @Override
    public void run() {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Percentage of screen height minus half the view height. For example, top 50, screen
        // height 1000 and view height 200 give 400.
        params.topMargin = (int) (topPercent * (SdkEnv.env().screenHeight / 100f)) - view.getHeight() / 2;
        // Percentage of screen width minus half the view width. For example, left 10, screen
        // width 1080 and view width 100 give 58.
        params.leftMargin = (int) (leftPercent * (SdkEnv.env().screenWidth / 100f)) - view.getWidth() / 2;
        view.setLayoutParams(params);
    }
}
