/*
 * Provides typed access to the block-users screen's app bar, RecyclerView, toolbar and loading
 * overlay, with the same field set as the direct message binding. Its inflate and bind factories
 * target R.layout.activity_dm_block_users and use the default DataBindingComponent unless a
 * component is passed.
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

public abstract class ActivityDmBlockUsersBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    
    public final RecyclerView recyclerChatRoom;
    
    public final Toolbar toolbar;
    
    public final RelativeLayout viewLoading;
    
    /**
     * The parameters arrive in the order appBar, recyclerChatRoom, toolbar, viewLoading, and the
     * final fields are set once here.
     */
    protected ActivityDmBlockUsersBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    public static ActivityDmBlockUsersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDmBlockUsersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates R.layout.activity_dm_block_users and returns its binding. The
        // cast holds because that layout resolves to this class.
        return (ActivityDmBlockUsersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_dm_block_users, root, attachToRoot, component);
    }
    public static ActivityDmBlockUsersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDmBlockUsersBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so the caller must attach the returned root view.
        return (ActivityDmBlockUsersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_dm_block_users, null, false, component);
    }
    public static ActivityDmBlockUsersBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDmBlockUsersBinding bind(View view, Object component) {
        // The static bind looks up the binding for the view under
        // R.layout.activity_dm_block_users. The cast assumes the view came from that layout.
        return (ActivityDmBlockUsersBinding)bind(component, view, R.layout.activity_dm_block_users);
    }
}
