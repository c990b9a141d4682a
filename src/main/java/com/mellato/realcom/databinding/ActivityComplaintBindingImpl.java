/*
 * Binds the complaint screen, whose layout includes content_complaint as a child binding. The
 * include table puts that child binding in slot 1 and the toolbar in slot 2, with the root
 * CoordinatorLayout in slot 0. The child is registered as local field 0. Invalidation, pending
 * checks, the lifecycle owner and execution are all passed on to the child, and a change the child
 * reports sets bit 0x1 here.
 */
package com.mellato.realcom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mellato.realcom.BR;
import com.mellato.realcom.R;

public class ActivityComplaintBindingImpl extends ActivityComplaintBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table is sized for three slots. setIncludes(0, ...) records that the include sits
        // directly under the view in slot 0 and that its binding is stored in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[]{"content_complaint"},
            new int[]{1},
            new int[]{R.layout.content_complaint});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    private final CoordinatorLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ActivityComplaintBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityComplaintBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included content binding.
        super(bindingComponent, root, 1
            , (ContentComplaintBinding) bindings[1]
            , (Toolbar) bindings[2]
            );
        // This must follow super because content is assigned there. Registering it routes the
        // child's change notifications to onFieldChange as local field 0.
        setContainedBinding(this.content);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks this binding fully dirty, while bit 0x1 is set separately when the
                // content binding reports a change.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so one full rebind refreshes both bindings.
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
        // Pending is reported when either this binding or the included one has work left.
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that both bindings share one lifecycle owner.
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContent((ContentComplaintBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(ContentComplaintBinding Content, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) marks this binding dirty. Any other field id
            // returns false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Clears this binding's flag and then runs the child's pending bindings.
        executeBindingsOn(content);
    }
}
