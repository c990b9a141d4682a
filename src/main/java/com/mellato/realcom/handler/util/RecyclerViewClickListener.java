/*
 * Callback that reports a clicked item view together with its position.
 */
package com.mellato.realcom.handler.util;

import android.view.View;

public interface RecyclerViewClickListener {

    void onClick(View view, int position);
}
