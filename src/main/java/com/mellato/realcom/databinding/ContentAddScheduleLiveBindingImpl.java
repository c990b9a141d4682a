/*
 * Fills the fields of ContentAddScheduleLiveBinding from the views of its layout and keeps the
 * dirty-flag bookkeeping that the base class drives. The layout has no variables, expressions or
 * includes. The constructor therefore does the real work, and the later methods only set or clear
 * one flag bit.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentAddScheduleLiveBindingImpl extends ContentAddScheduleLiveBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included here, so mapBindings receives null for them.
        sIncludes = null;
        // Slots 1 to 11 are the views with ids, and slot 0 is the root LinearLayout. That is why
        // 12 slots are requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.input_layout_title, 1);
        sViewsWithIds.put(com.mellato.realcom.R.id.title, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.input_layout_desc, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.desc, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.input_layout_price, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.price, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.dateBtn, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.dateStart, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.timeBtn, 9);
        sViewsWithIds.put(com.mellato.realcom.R.id.timeRange, 10);
        sViewsWithIds.put(com.mellato.realcom.R.id.submit, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentAddScheduleLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ContentAddScheduleLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The casts follow the superclass parameter order: dateBtn takes
        // bindings[7] because dateBtn was mapped to 7, and title takes bindings[2].
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[2]
            );
        // The root has no mapped id, so it comes from slot 0. Its tag is cleared once it has been
        // located.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0, the only flag, and schedules a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only from invalidateAll until the next executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the lock is the whole binding step; no view values are
            // written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
