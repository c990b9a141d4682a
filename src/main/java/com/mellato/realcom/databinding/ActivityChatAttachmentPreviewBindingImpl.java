/*
 * Binds the chat attachment preview layout to typed view references through the AndroidX data
 * binding library. The static table gives each of nineteen view ids a slot from 1 to 19 in the
 * array that mapBindings fills, and slot 0 holds the root ConstraintLayout. The private
 * constructor casts each slot to its widget type and passes them to
 * ActivityChatAttachmentPreviewBinding. No variables or observed fields are bound, so a rebind
 * only clears the dirty flag.
 */
package com.mellato.realcom.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.hugomatilla.audioplayerview.AudioPlayerView;

public class ActivityChatAttachmentPreviewBindingImpl extends ActivityChatAttachmentPreviewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is the array index where mapBindings stores the view with that id, and it
        // must match the cast in the private constructor. For example, R.id.video_view goes to
        // slot 9, which is cast to VideoView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_toolbar, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.img_rotate, 3);
        sViewsWithIds.put(R.id.view_attachment, 4);
        sViewsWithIds.put(R.id.img_attachment, 5);
        sViewsWithIds.put(R.id.text_attachment_name, 6);
        sViewsWithIds.put(R.id.img_preview, 7);
        sViewsWithIds.put(R.id.view_video_content, 8);
        sViewsWithIds.put(R.id.video_view, 9);
        sViewsWithIds.put(R.id.img_play, 10);
        sViewsWithIds.put(R.id.view_audio_content, 11);
        sViewsWithIds.put(R.id.audio_view, 12);
        sViewsWithIds.put(R.id.text_audio_name, 13);
        sViewsWithIds.put(R.id.view_line_top_message, 14);
        sViewsWithIds.put(R.id.img_send, 15);
        sViewsWithIds.put(R.id.edit_message, 16);
        sViewsWithIds.put(R.id.view_line_top_room, 17);
        sViewsWithIds.put(R.id.text_room_name, 18);
        sViewsWithIds.put(R.id.view_loading, 19);
    }
    private final ConstraintLayout rootLayout;

    /**
     * The initial value of -1 sets every bit, so the binding counts as pending from construction
     * until executeBindings first resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityChatAttachmentPreviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 20 slots: slot 0 for the root and slots 1 to 19 for the mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityChatAttachmentPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AudioPlayerView) bindings[12]
            , (EditText) bindings[16]
            , (ImageView) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[10]
            , (PhotoView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageButton) bindings[15]
            , (TextView) bindings[6]
            , (TextView) bindings[13]
            , (TextView) bindings[18]
            , (VideoView) bindings[9]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[11]
            , (View) bindings[14]
            , (View) bindings[17]
            , (RelativeLayout) bindings[19]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[8]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag from inflation before setRootTag(root) attaches this binding to
        // the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a rebind, so hasPendingBindings returns true until
        // executeBindings runs.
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
    public boolean setVariable(int variableId, Object variable)  {
        // No layout variables exist here. The method stores nothing and returns true for every
        // variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never reports a change that would need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no bound expressions, executing the bindings only resets the flag and writes
        // nothing to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
