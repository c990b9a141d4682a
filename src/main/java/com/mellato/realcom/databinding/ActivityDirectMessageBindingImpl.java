/*
 * Builds the concrete binding for the direct message screen. Four id-bearing views are mapped to
 * slots 1 to 4 and the root ConstraintLayout to slot 0. The constructor casts these slots into the
 * order the ActivityDirectMessageBinding constructor expects, then marks the binding dirty. With
 * no variables or observed fields, executing the bindings only clears the flag.
 */
package com.mellato.realcom.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;
import com.google.android.material.appbar.AppBarLayout;

public class ActivityDirectMessageBindingImpl extends ActivityDirectMessageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots follow this table, not the constructor's parameter order. For example, the
        // RecyclerView is slot 3 but is the second argument, and the toolbar is slot 2 but is the
        // third.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.recycler_chat_room, 3);
        sViewsWithIds.put(R.id.view_loading, 4);
    }
    private final ConstraintLayout rootLayout;

    /**
     * The initial value of -1 keeps the binding pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityDirectMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has five slots: the root plus four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityDirectMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (RecyclerView) bindings[3]
            , (Toolbar) bindings[2]
            , (RelativeLayout) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, which will only reset the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns true for every variableId and keeps nothing, because the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the dirty flag, since nothing is bound to the views.
            mDirtyFlags = 0;
        }
    }
}
