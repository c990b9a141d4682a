/*
 * Builds the schedule detail binding from a NestedScrollView root and ten id-bearing views. The
 * static table gives each view id a slot in the array that mapBindings fills. The constructor
 * casts the slots into the superclass's parameter order, then tags the root and requests a first
 * rebind. With no variables or expressions, executeBindings only clears the single dirty bit.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentScheduleLivedetailBindingImpl extends ContentScheduleLivedetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 10 are listed here; slot 0 is the root, which needs no entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.avatar, 1);
        sViewsWithIds.put(com.mellato.realcom.R.id.name, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.title, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.desc, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.start, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.end, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.duration, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.price, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.submit, 9);
        sViewsWithIds.put(com.mellato.realcom.R.id.watchNow, 10);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public ContentScheduleLivedetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root's slot plus the ten table entries; it must grow with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ContentScheduleLivedetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters follow alphabetical field order while slots do not: bindings[1] (avatar) goes
        // first, bindings[4] (desc) second and bindings[10] (watchNow) last. Moving a slot in the
        // table means updating its cast here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[10]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the layout-assigned tag from the root once mapping has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
