// Stand-in for com.klinker.android.peekview.PeekViewActivity (PeekView; the served 1.2.3 is built on
// android.support): an AndroidX AppCompatActivity that shows a peek over its content while the finger
// stays down, and dismisses it when the finger lifts.
package com.klinker.android.peekview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.klinker.android.peekview.callback.OnPeek;

public class PeekViewActivity extends AppCompatActivity {
    private View peek;
    private OnPeek peekCallbacks;

    /** Shows the given peek layer over the activity's content. */
    public void showPeek(View peekLayer, OnPeek callbacks) {
        removePeek();
        peek = peekLayer;
        peekCallbacks = callbacks;
        ((ViewGroup) findViewById(android.R.id.content)).addView(peekLayer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callbacks.shown();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (peek != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removePeek();
        }
        return handled;
    }

    private void removePeek() {
        if (peek == null) return;
        ((ViewGroup) peek.getParent()).removeView(peek);
        OnPeek callbacks = peekCallbacks;
        peek = null;
        peekCallbacks = null;
        callbacks.dismissed();
    }
}
