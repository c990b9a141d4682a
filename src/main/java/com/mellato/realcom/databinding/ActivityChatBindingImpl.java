/*
 * Builds the concrete binding for the chat screen. mapBindings finds fifteen id-bearing views and
 * places them in slots 1 to 15, with the root ConstraintLayout in slot 0. The constructor casts
 * them in the order the ActivityChatBinding constructor expects, then marks the binding dirty.
 * With no variables or observed fields, each rebind only resets the dirty flag.
 */
package com.mellato.realcom.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;

public class ActivityChatBindingImpl extends ActivityChatBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These indices are the positions that the casts below read. For example,
        // R.id.recycler_chat lands in slot 7 and becomes recyclerChat, and R.id.view_loading_page
        // lands in slot 15 and becomes viewLoadingPage.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_toolbar, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.img_profile, 3);
        sViewsWithIds.put(R.id.text_name, 4);
        sViewsWithIds.put(R.id.text_role, 5);
        sViewsWithIds.put(R.id.img_more, 6);
        sViewsWithIds.put(R.id.recycler_chat, 7);
        sViewsWithIds.put(R.id.view_loading, 8);
        sViewsWithIds.put(R.id.view_send_message, 9);
        sViewsWithIds.put(R.id.edit_message, 10);
        sViewsWithIds.put(R.id.img_send, 11);
        sViewsWithIds.put(R.id.barrier_send_message, 12);
        sViewsWithIds.put(R.id.img_gallery, 13);
        sViewsWithIds.put(R.id.img_attachment, 14);
        sViewsWithIds.put(R.id.view_loading_page, 15);
    }
    private final ConstraintLayout rootLayout;

    /**
     * The initial value of -1 sets every bit, so the binding is pending from construction until
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityChatBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 16 slots: the root plus fifteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing in this layout is observed for changes.
        super(bindingComponent, root, 0
            , (Barrier) bindings[12]
            , (EditText) bindings[10]
            , (ImageView) bindings[14]
            , (ImageView) bindings[2]
            , (ImageView) bindings[13]
            , (ImageView) bindings[6]
            , (ImageView) bindings[3]
            , (ImageButton) bindings[11]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[15]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind, which will just reset the dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, and it marks the whole binding for rebinding.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts every variableId and returns true without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, since no view properties depend on bound data.
            mDirtyFlags = 0;
        }
    }
}
