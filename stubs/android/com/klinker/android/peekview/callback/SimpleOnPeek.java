// Stand-in for com.klinker.android.peekview.callback.SimpleOnPeek (PeekView): OnPeek with empty
// shown/dismissed, so callers override only onInflated.
package com.klinker.android.peekview.callback;

public abstract class SimpleOnPeek implements OnPeek {
    @Override
    public void shown() {
    }

    @Override
    public void dismissed() {
    }
}
