// Stand-in for com.klinker.android.peekview.builder.PeekViewOptions (PeekView): size of the peek and
// the colour laid over the content behind it (the stand-in tints rather than blurs).
package com.klinker.android.peekview.builder;

import android.graphics.Color;

public class PeekViewOptions {
    float widthPercent = .6f;
    float heightPercent = .5f;
    boolean fullScreenPeek;
    boolean blurBackground = true;
    int blurOverlayColor = Color.parseColor("#99000000");

    public PeekViewOptions setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
        return this;
    }

    public PeekViewOptions setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
        return this;
    }

    public PeekViewOptions setFullScreenPeek(boolean fullScreenPeek) {
        this.fullScreenPeek = fullScreenPeek;
        return this;
    }

    public PeekViewOptions setBlurBackground(boolean blurBackground) {
        this.blurBackground = blurBackground;
        return this;
    }

    public PeekViewOptions setBlurOverlayColor(int blurOverlayColor) {
        this.blurOverlayColor = blurOverlayColor;
        return this;
    }
}
