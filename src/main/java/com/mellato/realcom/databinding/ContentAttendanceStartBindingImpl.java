/*
 * Builds the content_attendance_start binding by locating its sixteen id'd views in one walk of
 * the view tree and passing them to the parent's typed fields. The root LinearLayout stays
 * private. No variables or expressions are bound, so the dirty-flag cycle only marks one pending
 * bit at construction and clears it when executeBindings runs. Flag access is held under the
 * instance lock.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentAttendanceStartBindingImpl extends ContentAttendanceStartBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root,
        // and the sixteen ids take slots 1 through 16.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.day_tv, 1);
        sViewsWithIds.put(com.mellato.realcom.R.id.date_tv, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.timezone_tv, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.timezone_change_tv, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.select_time_rl, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.time_tv, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.module_switch, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.select_module_ll, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.module_name_tv, 9);
        sViewsWithIds.put(com.mellato.realcom.R.id.note_til, 10);
        sViewsWithIds.put(com.mellato.realcom.R.id.note_et, 11);
        sViewsWithIds.put(com.mellato.realcom.R.id.sign_now_btn, 12);
        sViewsWithIds.put(com.mellato.realcom.R.id.signature_view, 13);
        sViewsWithIds.put(com.mellato.realcom.R.id.signature_view_iv, 14);
        sViewsWithIds.put(com.mellato.realcom.R.id.change_signature_btn, 15);
        sViewsWithIds.put(com.mellato.realcom.R.id.submit_btn, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentAttendanceStartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 17 is the root slot plus the sixteen id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ContentAttendanceStartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example,
        // change_signature_btn is registered at slot 15, so bindings[15] is cast to Button and
        // passed first, and date_tv at slot 2 comes second. A cast that does not match the view's
        // real class throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Switch) bindings[7]
            , (android.widget.EditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.Button) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The root view keeps slot 0, and no typed field exposes it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then records this binding on the root, so a
        // later bind call on that view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 (0x1) is the only flag. It stays set, making hasPendingBindings true,
                // until executeBindings clears it.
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
        // Stores nothing and reports every variable id as accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are declared, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
