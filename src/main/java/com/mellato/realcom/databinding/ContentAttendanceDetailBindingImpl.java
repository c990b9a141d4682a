/*
 * Builds ContentAttendanceDetailBinding from an existing view tree: mapBindings fills an 18-slot
 * array using the id table, and the constructor casts those slots into the superclass fields. The
 * layout declares no variables or expressions. After construction, the methods only set, test and
 * clear the single dirty bit in mDirtyFlags, and executeBindings writes nothing to the views.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentAttendanceDetailBindingImpl extends ContentAttendanceDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included, so mapBindings gets null for them.
        sIncludes = null;
        // Each id receives a slot from 1 to 17, and slot 0 stays for the root LinearLayout;
        // together that gives the 18 slots requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.day_tv, 1);
        sViewsWithIds.put(com.mellato.realcom.R.id.date_tv, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.timezone_tv, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.timezone_change_tv, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.group_name_tv, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.attachment_view, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.icon_module_iv, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.module_name_tv, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.goto_module_btn, 9);
        sViewsWithIds.put(com.mellato.realcom.R.id.teacher_avatar_iv, 10);
        sViewsWithIds.put(com.mellato.realcom.R.id.teacher_name_tv, 11);
        sViewsWithIds.put(com.mellato.realcom.R.id.teacher_num_tv, 12);
        sViewsWithIds.put(com.mellato.realcom.R.id.teacher_signature_iv, 13);
        sViewsWithIds.put(com.mellato.realcom.R.id.teacher_note_tv, 14);
        sViewsWithIds.put(com.mellato.realcom.R.id.learner_recycler, 15);
        sViewsWithIds.put(com.mellato.realcom.R.id.download_as_pdf_view, 16);
        sViewsWithIds.put(com.mellato.realcom.R.id.download_as_pdf_btn, 17);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentAttendanceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ContentAttendanceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Arguments go in superclass parameter order, not slot order: dateTv
        // takes bindings[2] and dayTv takes bindings[1], because date sorts before day even though
        // day_tv has the lower slot.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[17]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The root carries no mapped id, so it is taken from slot 0, and its tag is cleared once
        // it has been found.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; setting it and calling requestRebind schedules a bind
                // pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work only while bit 0 is set, that is, between invalidateAll and
            // executeBindings.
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
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bind pass consists only of clearing the flag under the lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
