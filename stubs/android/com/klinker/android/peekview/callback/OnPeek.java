// Stand-in for com.klinker.android.peekview.callback.OnPeek (PeekView): the peek's life-cycle callbacks.
package com.klinker.android.peekview.callback;

import android.view.View;

public interface OnPeek {
    void shown();

    void onInflated(View rootView);

    void dismissed();
}
