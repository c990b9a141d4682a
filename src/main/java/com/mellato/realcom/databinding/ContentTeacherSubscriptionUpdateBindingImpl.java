/*
 * Builds the subscription-update binding from a NestedScrollView root and nine id-bearing views.
 * The static table gives each id a slot in the array that mapBindings fills. The constructor casts
 * the slots into the superclass's parameter order before tagging the root and requesting a first
 * rebind. Without variables or expressions, executeBindings only clears the single dirty bit.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentTeacherSubscriptionUpdateBindingImpl extends ContentTeacherSubscriptionUpdateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 9 are listed; slot 0 is the root, which needs no entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.inputLayoutName, 1);
        sViewsWithIds.put(com.mellato.realcom.R.id.name, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.inputLayoutDesc, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.desc, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.inputLayoutTitle, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.month, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.inputLayoutPrice, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.price, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.submit, 9);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public ContentTeacherSubscriptionUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the root's slot plus the nine table entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ContentTeacherSubscriptionUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot and parameter order differ: bindings[4] (desc) goes first, bindings[3]
        // (inputLayoutDesc) second and bindings[1] (inputLayoutName) third. An EditText slot
        // swapped with another EditText slot would still pass the casts, so the table and this
        // list must change together.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (android.widget.Button) bindings[9]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the layout-assigned tag from the root once mapping has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes last so the first rebind is requested only after every field is set.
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
            // Clearing the bit makes hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
