/*
 * Adds the same pixel gap around every RecyclerView item, read once from a dimension resource when
 * the decoration is built.
 */
package com.mellato.realcom.handler.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same gap on every side of each item of a grid.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        // Resolved once to whole pixels, so a different dimension needs a new decoration.
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every side gets the gap, so neighbours sit twice apart: 8px gives 16px between items and
        // 8px at the edges.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
