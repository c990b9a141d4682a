/*
 * Concrete binding for the teacher timeline activity layout. The static tables describe where each
 * of the 23 views lands: slot 0 is the coordinator root, slot 1 the included content layout, and
 * slots 2 to 22 the views found by id. The constructor maps the tree into that array, passes each
 * slot to the parent's field, marks content as the single observed child and schedules a first
 * rebind. Each later call for invalidation, pending checks, lifecycle owner and execution is also
 * passed on to content.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTeacherTimelineBindingImpl extends ActivityTeacherTimelineBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 23 is the highest slot index (22) plus one. Adding a view by id needs a new slot here,
        // in the put calls, in the count given to mapBindings and in the constructor's casts.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0, 
            new String[] {"content_teacher_timeline"},
            new int[] {1},
            new int[] {com.mellato.realcom.R.layout.content_teacher_timeline});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put maps a view id to an array slot. The slot order has no link to the
        // constructor's argument order, which follows the parent's field list.
        sViewsWithIds.put(com.mellato.realcom.R.id.viewA, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.collapsing_toolbar, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.background, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.toolbar, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.toolbarName, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.toolbarTotalConsul, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.complaintBtn, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.editBtn, 9);
        sViewsWithIds.put(com.mellato.realcom.R.id.avatar, 10);
        sViewsWithIds.put(com.mellato.realcom.R.id.dimBgCatalog, 11);
        sViewsWithIds.put(com.mellato.realcom.R.id.nestedScrollViewCatalog, 12);
        sViewsWithIds.put(com.mellato.realcom.R.id.title_add, 13);
        sViewsWithIds.put(com.mellato.realcom.R.id.selectImageBtn, 14);
        sViewsWithIds.put(com.mellato.realcom.R.id.imageExample, 15);
        sViewsWithIds.put(com.mellato.realcom.R.id.selectedImage, 16);
        sViewsWithIds.put(com.mellato.realcom.R.id.imageUpload, 17);
        sViewsWithIds.put(com.mellato.realcom.R.id.otherImagetBtn, 18);
        sViewsWithIds.put(com.mellato.realcom.R.id.rotateBtn, 19);
        sViewsWithIds.put(com.mellato.realcom.R.id.catalogName, 20);
        sViewsWithIds.put(com.mellato.realcom.R.id.catalogDesc, 21);
        sViewsWithIds.put(com.mellato.realcom.R.id.catalogSubmit, 22);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first invalidateAll
     * replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityTeacherTimelineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityTeacherTimelineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: only content, at id 0. Each cast picks a slot
        // by view; for example avatar is slot 10 and the toolbar slot 5.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[20]
            , (android.widget.Button) bindings[22]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (com.mellato.realcom.databinding.ContentTeacherTimelineBinding) bindings[1]
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            );
        setContainedBinding(this.content);
        // The root's tag is cleared, then setRootTag stores this binding on root so that binding
        // the same view again finds it.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Content is invalidated too, so a full rebind here also redoes its expressions.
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
        // Pending work in the included layout counts as pending here too, even when this binding's
        // own flags are zero.
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the included layout's bindings observe with the same
        // lifecycle.
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContent((com.mellato.realcom.databinding.ContentTeacherTimelineBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(com.mellato.realcom.databinding.ContentTeacherTimelineBinding ContentObj, int fieldId) {
        // Only field id 0 sets bit 0x1; any other id returns false, so no rebind is requested for
        // it.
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
        // This binding has no expressions of its own, so the pass only clears flags and runs the
        // included binding's pending work.
        executeBindingsOn(content);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

}
