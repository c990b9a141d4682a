/*
 * Connects ItemTouchHelper's drag events to a CallbackItemTouch. Rows may only be dragged
 * vertically and cannot be swiped. Each step the helper reports becomes one itemTouchOnMove call.
 */
package com.mellato.realcom.handler.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag up and down; each move is handed to the callback. No swipe.
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final CallbackItemTouch callbackItemTouch;

    public MyItemTouchHelperCallback(CallbackItemTouch callbackItemTouch) {
        this.callbackItemTouch = callbackItemTouch;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags allow only UP and DOWN, and the swipe flags are 0, so the helper never starts
        // a swipe.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // This class does not touch the adapter, so the callback has to move the data and notify
        // the adapter itself.
        callbackItemTouch.itemTouchOnMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted for every pair of positions.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
