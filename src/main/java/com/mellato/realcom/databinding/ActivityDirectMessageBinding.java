/*
 * Gives typed access to the direct message screen's app bar, toolbar, RecyclerView and loading
 * overlay. It also has inflate and bind factories for R.layout.activity_direct_message, which use
 * the default DataBindingComponent unless one is supplied.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityDirectMessageBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    
    public final RecyclerView recyclerChatRoom;
    
    public final Toolbar toolbar;
    
    public final RelativeLayout viewLoading;
    
    /**
     * The parameter order is appBar, recyclerChatRoom, toolbar, viewLoading. The subclass must
     * pass its casts in this sequence, which differs from the order of the id slots.
     */
    protected ActivityDirectMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , RecyclerView recyclerChatRoom
        , Toolbar toolbar
        , RelativeLayout viewLoading
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.recyclerChatRoom = recyclerChatRoom;
        this.toolbar = toolbar;
        this.viewLoading = viewLoading;
    }
    /**
     * Uses the default component. When attachToRoot is true, the inflated layout is added to root.
     */
    public static ActivityDirectMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDirectMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates R.layout.activity_direct_message, and the cast holds because
        // that layout resolves to this class.
        return (ActivityDirectMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_direct_message, root, attachToRoot, component);
    }
    public static ActivityDirectMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDirectMessageBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and a false attachToRoot mean the caller adds the root view itself.
        return (ActivityDirectMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_direct_message, null, false, component);
    }
    public static ActivityDirectMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDirectMessageBinding bind(View view, Object component) {
        // The cast assumes the view was inflated from activity_direct_message.
        return (ActivityDirectMessageBinding)bind(component, view, R.layout.activity_direct_message);
    }
}
