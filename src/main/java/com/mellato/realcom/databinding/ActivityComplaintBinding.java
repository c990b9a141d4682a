/*
 * Provides a typed handle for the complaint screen that holds its toolbar and the nested binding
 * of the included content layout. It also offers inflate and bind factories for
 * R.layout.activity_complaint, which use the default DataBindingComponent unless a component is
 * given.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

public abstract class ActivityComplaintBinding extends ViewDataBinding {
    /**
     * This holds the included layout's own binding rather than a view, and that layout's views are
     * reached through it.
     */
    public final ContentComplaintBinding content;
    
    public final Toolbar toolbar;
    
    /**
     * The subclass passes the content binding and the toolbar in this order, along with one local
     * field for the observed content binding.
     */
    protected ActivityComplaintBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ContentComplaintBinding content
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.toolbar = toolbar;
    }
    public static ActivityComplaintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityComplaintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates R.layout.activity_complaint. When attachToRoot is true, the result is added to
        // root.
        return (ActivityComplaintBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_complaint, root, attachToRoot, component);
    }
    public static ActivityComplaintBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityComplaintBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates without a parent, so the caller attaches the root view itself.
        return (ActivityComplaintBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_complaint, null, false, component);
    }
    public static ActivityComplaintBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityComplaintBinding bind(View view, Object component) {
        // The cast assumes the view was inflated from activity_complaint.
        return (ActivityComplaintBinding)bind(component, view, R.layout.activity_complaint);
    }
}
