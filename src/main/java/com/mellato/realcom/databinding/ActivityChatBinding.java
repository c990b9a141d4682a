/*
 * Declares typed public references to every id-bearing view of the chat screen layout, plus static
 * factories that produce them. The inflate overloads inflate R.layout.activity_chat, and bind
 * wraps a view hierarchy that is already inflated. Both routes go through ViewDataBinding and use
 * the default DataBindingComponent unless a component is passed. A concrete subclass supplies the
 * views through the protected constructor, and the fields are final once it returns.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;

public abstract class ActivityChatBinding extends ViewDataBinding {
    public final Barrier barrierSendMessage;
    
    public final EditText editMessage;
    
    public final ImageView imgAttachment;
    
    public final ImageView imgBack;
    
    public final ImageView imgGallery;
    
    public final ImageView imgMore;
    
    public final ImageView imgProfile;
    
    public final ImageButton imgSend;
    
    public final RecyclerView recyclerChat;
    
    public final TextView textName;
    
    public final TextView textRole;
    
    public final RelativeLayout viewLoading;
    
    public final RelativeLayout viewLoadingPage;
    
    public final ConstraintLayout viewSendMessage;
    
    public final ConstraintLayout viewToolbar;
    
    /**
     * The parameter order is fixed. ActivityChatBindingImpl passes casts from its bindings array
     * in exactly this sequence, so adding or reordering a view here must be mirrored there.
     * _localFieldCount is the number of observed fields, and the implementation passes 0.
     */
    protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrierSendMessage
        , EditText editMessage
        , ImageView imgAttachment
        , ImageView imgBack
        , ImageView imgGallery
        , ImageView imgMore
        , ImageView imgProfile
        , ImageButton imgSend
        , RecyclerView recyclerChat
        , TextView textName
        , TextView textRole
        , RelativeLayout viewLoading
        , RelativeLayout viewLoadingPage
        , ConstraintLayout viewSendMessage
        , ConstraintLayout viewToolbar
    ) {
        // The superclass records the root and component before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierSendMessage = barrierSendMessage;
        this.editMessage = editMessage;
        this.imgAttachment = imgAttachment;
        this.imgBack = imgBack;
        this.imgGallery = imgGallery;
        this.imgMore = imgMore;
        this.imgProfile = imgProfile;
        this.imgSend = imgSend;
        this.recyclerChat = recyclerChat;
        this.textName = textName;
        this.textRole = textRole;
        this.viewLoading = viewLoading;
        this.viewLoadingPage = viewLoadingPage;
        this.viewSendMessage = viewSendMessage;
        this.viewToolbar = viewToolbar;
    }
    /**
     * Uses the default component. When attachToRoot is true, the inflated hierarchy is added to
     * root.
     */
    public static ActivityChatBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityChatBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates R.layout.activity_chat and returns the binding created for it.
        // The cast holds because that layout resolves to this class.
        return (ActivityChatBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent container, so the root is not attached anywhere.
     */
    public static ActivityChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityChatBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and a false attachToRoot mean the caller must add the returned root view
        // itself.
        return (ActivityChatBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_chat, null, false, component);
    }
    /**
     * Used for a view already inflated from activity_chat, with the default component.
     */
    public static ActivityChatBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityChatBinding bind(View view, Object component) {
        // The static bind looks up the binding for the view under R.layout.activity_chat. The cast
        // assumes the view really came from that layout.
        return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
    }
}
