/*
 * Finds the views of an inflated layout once and keeps them as typed fields of the superclass. The
 * static table gives each of eleven view ids a slot from 1 to 11. mapBindings walks the view tree
 * and fills a 12-slot array, with the root at slot 0, and the private constructor casts each slot
 * into the superclass constructor. No variables or observed fields are bound, so the only state is
 * mDirtyFlags: invalidateAll raises it and requests a rebind, executeBindings lowers it, and
 * hasPendingBindings reports it.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemChatOtherBindingImpl extends ItemChatOtherBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indexes into the array that mapBindings returns, and slot 0 is kept for
        // the root. A view added here needs the next free number, and the count passed to
        // mapBindings must rise from 12 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.viewAttachment, 1);
        sViewsWithIds.put(com.mellato.realcom.R.id.imgAttachment, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.viewVideoContent, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.videoView, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.viewAudioContent, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.audioView, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.textAudioName, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.viewDocument, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.textDocumentName, 9);
        sViewsWithIds.put(com.mellato.realcom.R.id.textMessage, 10);
        sViewsWithIds.put(com.mellato.realcom.R.id.textTime, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemChatOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemChatOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass's parameter order, not slot order, so slot 6 (audioView)
        // comes first. Picking a wrong index throws ClassCastException or hands over the wrong
        // view.
        super(bindingComponent, root, 0
            , (com.hugomatilla.audioplayerview.AudioPlayerView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.VideoView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the flag set so that the first scheduled rebind runs executeBindings once.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
