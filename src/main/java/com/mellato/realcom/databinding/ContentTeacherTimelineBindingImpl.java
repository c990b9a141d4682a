/*
 * Concrete binding for content_teacher_timeline that resolves its view references once and keeps
 * only a dirty flag. The constructor has ViewDataBinding.mapBindings walk the inflated tree into
 * an 18-slot array, using sViewsWithIds to place each id-bearing view in its slot. It then hands
 * the slots, cast to their view types, to the parent constructor. With no variables or observable
 * fields, a bind cycle only sets and clears mDirtyFlags: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentTeacherTimelineBindingImpl extends ContentTeacherTimelineBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array from mapBindings. Slot 0 is kept for the
        // root, so ids start at 1, and the highest slot, 17, sets the array size of 18 used below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.nameTv, 1);
        sViewsWithIds.put(com.mellato.realcom.R.id.studyTv, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.addressTv, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.totalConsulTv, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.noteTv, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.scheduleBtn, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.bookingBtn, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.subscriptionBtn, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.viewGetConnected, 9);
        sViewsWithIds.put(com.mellato.realcom.R.id.tabs, 10);
        sViewsWithIds.put(com.mellato.realcom.R.id.addCatalog, 11);
        sViewsWithIds.put(com.mellato.realcom.R.id.recyclerViewTimeline, 12);
        sViewsWithIds.put(com.mellato.realcom.R.id.recyclerViewPhotos, 13);
        sViewsWithIds.put(com.mellato.realcom.R.id.recyclerViewCatalog, 14);
        sViewsWithIds.put(com.mellato.realcom.R.id.noData, 15);
        sViewsWithIds.put(com.mellato.realcom.R.id.progressLoad, 16);
        sViewsWithIds.put(com.mellato.realcom.R.id.btnLoad, 17);
    }

    public ContentTeacherTimelineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the slot count: the root plus seventeen id-mapped views. Adding a view with an id
        // needs a new entry above and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ContentTeacherTimelineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[8]
            , (com.google.android.material.tabs.TabLayout) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[9]
            );
        // Clears whatever tag the root view carried from inflation.
        this.nestedScrollView.setTag(null);
        // Records this binding on the root view, so a later lookup or bind on that view finds this
        // instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use, so setting it marks everything dirty and replaces
                // the all-ones initial value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, and only executeBindings sets it back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, since no field holds a variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock that invalidateAll uses is all a rebind does here;
            // after it, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
