/*
 * Hides a FloatingActionButton when the content under it scrolls down and shows it again when the
 * content scrolls up. CoordinatorLayout drives this behavior through nested scroll callbacks. It
 * first asks onStartNestedScroll whether to follow the scroll, then reports each step to
 * onNestedScroll.
 */
package com.mellato.realcom.handler.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * This two-argument constructor lets the behavior be created when a layout names the class in
     * its behavior attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {}

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes) {
        // A purely vertical scroll is accepted. Other axes defer to the base behavior, which
        // decides whether to follow them.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content moved down, so the button hides only while it is
        // visible.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // Keep the view INVISIBLE rather than GONE so it still receives nested scroll events.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // Upward scrolling brings back a button that is hidden or INVISIBLE.
            child.show();
        }
    }
}
