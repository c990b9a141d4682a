// Stand-in for com.klinker.android.peekview.builder.Peek (PeekView): a long press on the view it is
// applied to inflates the layout, hands it to onInflated and shows it over the activity until the
// finger lifts.
package com.klinker.android.peekview.builder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.klinker.android.peekview.PeekViewActivity;
import com.klinker.android.peekview.callback.OnPeek;

public class Peek {
    private final int layoutRes;
    private final OnPeek callbacks;
    private PeekViewOptions options = new PeekViewOptions();

    private Peek(int layoutRes, OnPeek callbacks) {
        this.layoutRes = layoutRes;
        this.callbacks = callbacks;
    }

    public static Peek into(int layoutRes, OnPeek callbacks) {
        return new Peek(layoutRes, callbacks);
    }

    public Peek with(PeekViewOptions options) {
        this.options = options;
        return this;
    }

    public void applyTo(final PeekViewActivity activity, final View view) {
        final Runnable longPress = new Runnable() {
            @Override
            public void run() {
                show(activity);
            }
        };
        final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        v.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                            v.removeCallbacks(longPress);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.removeCallbacks(longPress);
                        break;
                }
                return false;
            }
        });
    }

    private void show(PeekViewActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        FrameLayout layer = new FrameLayout(activity);
        // This stub only lays a tint over the content; the library blurs the content behind the
        // peek.
        if (options.blurBackground) layer.setBackgroundColor(options.blurOverlayColor);
        View peekView = LayoutInflater.from(activity).inflate(layoutRes, layer, false);
        FrameLayout.LayoutParams params = options.fullScreenPeek
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams((int) (content.getWidth() * options.widthPercent),
                        (int) (content.getHeight() * options.heightPercent), Gravity.CENTER);
        layer.addView(peekView, params);
        callbacks.onInflated(peekView);
        activity.showPeek(layer, callbacks);
    }
}
