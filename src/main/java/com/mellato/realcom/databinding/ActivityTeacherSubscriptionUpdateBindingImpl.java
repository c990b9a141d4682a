/*
 * Binds the subscription-update activity layout: a coordinator-layout root, a toolbar, and an
 * included content layout that has its own binding. The static tables tell mapBindings which array
 * slot each view lands in. The private constructor hands those slots to the parent's fields, and
 * the dirty-flag word then decides when executeBindings runs. Invalidation, pending checks, the
 * lifecycle owner and execution are each passed on to the included content binding as well.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTeacherSubscriptionUpdateBindingImpl extends ActivityTeacherSubscriptionUpdateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, 1 the included content layout and 2 the toolbar. The include
        // entry ties slot 1 to its layout under the root at slot 0.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"content_teacher_subscription_update"},
            new int[] {1},
            new int[] {com.mellato.realcom.R.layout.content_teacher_subscription_update});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.toolbar, 2);
    }
    /**
     * -1L sets every bit, so the binding counts as pending until the constructor's invalidateAll
     * narrows the value to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityTeacherSubscriptionUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityTeacherSubscriptionUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.mellato.realcom.databinding.ContentTeacherSubscriptionUpdateBinding) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Registers content as the single observed local field (the count of 1 above, id 0), so
        // its changes reach onFieldChange.
        setContainedBinding(this.content);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; bit 0x1 is set only by onChangeContent.
                mDirtyFlags = 0x2L;
        }
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContent((com.mellato.realcom.databinding.ContentTeacherSubscriptionUpdateBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(com.mellato.realcom.databinding.ContentTeacherSubscriptionUpdateBinding ContentObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared under the lock first. This binding has no expressions of its own, so
        // the only work left is flushing content.
        executeBindingsOn(content);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

}
