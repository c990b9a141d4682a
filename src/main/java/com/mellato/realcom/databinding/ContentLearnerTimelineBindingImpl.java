/*
 * Builds ContentLearnerTimelineBinding from an inflated view tree by collecting its views into an
 * indexed array in one pass and casting each slot into the matching superclass field. The root
 * NestedScrollView occupies slot 0 and becomes the nestedScrollView field itself. Construction
 * ends by tagging the root and scheduling a first rebind. With no variables or observed fields,
 * the dirty flag is the only state a bind pass touches.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentLearnerTimelineBindingImpl extends ContentLearnerTimelineBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots begin at 1 because mapBindings always puts the root at slot 0, so the root's id
        // needs no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.nameTv, 1);
        sViewsWithIds.put(com.mellato.realcom.R.id.addressTv, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.totalConsulTv, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.viewDirectMessage, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.tabs, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.recyclerViewTimeline, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.recyclerViewPhotos, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.noData, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.progressLoad, 9);
        sViewsWithIds.put(com.mellato.realcom.R.id.btnLoad, 10);
    }

    public ContentLearnerTimelineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at index 0 plus the ten ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ContentLearnerTimelineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order. For example, btnLoad is second but
        // R.id.btnLoad was given slot 10, so it reads bindings[10]. The root at slot 0 fills the
        // nestedScrollView parameter.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        // Resets the root's tag once mapBindings has used the tree, leaving the tag slot empty for
        // app code.
        this.nestedScrollView.setTag(null);
        // Records this binding on the root, so later lookups for that view return this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single dirty bit and asks for a rebind on the next frame rather than
                // binding synchronously.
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
        // Reports success for any variable id while storing nothing, since the layout declares no
        // variables.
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
            // Resetting the flags under the lock is all a bind pass does; there are no expressions
            // to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
