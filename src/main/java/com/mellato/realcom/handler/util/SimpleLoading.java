/*
 * Full-screen loading overlay that is inflated once, added over the activity's content, then
 * toggled with show and hide. The show overloads differ in whether a message appears and whether
 * tapping the dim background dismisses the overlay.
 */
package com.mellato.realcom.handler.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellato.realcom.R;

public class SimpleLoading {

    LayoutInflater inflater;
    Activity activity;
    RelativeLayout loading, layout;
    RelativeLayout.LayoutParams layoutParams;
    TextView msgTv;
    View dimBg;

    /**
     * Each instance adds its own overlay to the activity at construction, with the message hidden.
     */
    public SimpleLoading(Activity activity) {
        this.activity = activity;

        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        inflater = LayoutInflater.from(this.activity);
        layout = (RelativeLayout) inflater.inflate(R.layout.loading_util, null, false);
        loading = layout.findViewById(R.id.loading);
        msgTv = layout.findViewById(R.id.msg);
        dimBg = layout.findViewById(R.id.dimBg);

        msgTv.setVisibility(View.GONE);
        this.activity.addContentView(layout, layoutParams);
    }

    public void show() {
        loading.setVisibility(View.VISIBLE);
        // A null listener still leaves the dim view clickable, because View.setOnClickListener
        // marks the view clickable, so taps are absorbed without closing the overlay.
        dimBg.setOnClickListener(null);
        msgTv.setVisibility(View.GONE);
    }

    public void show(String msg) {
        show();
        msgTv.setVisibility(View.VISIBLE);
        msgTv.setText(msg);
    }

    public void show(boolean canHide) {
        loading.setVisibility(View.VISIBLE);
        if (canHide) {
            // With canHide, a tap on the dim background hides the loading view, the same as
            // hide().
            dimBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading.setVisibility(View.GONE);
                }
            });
        } else {
            dimBg.setOnClickListener(null);
        }
        msgTv.setVisibility(View.GONE);
    }

    public void show(String msg, boolean canHide) {
        show(canHide);
        msgTv.setVisibility(View.VISIBLE);
        msgTv.setText(msg);
    }

    /**
     * Any dismiss listener set by show(true) stays in place until the next show call replaces it.
     */
    public void hide() {
        loading.setVisibility(View.GONE);
    }
}
