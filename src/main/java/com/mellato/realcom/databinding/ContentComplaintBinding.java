/*
 * Gives typed access to the four views of the content_complaint layout: avatar image, name label,
 * complaint text field and submit button. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.content_complaint, and the
 * short forms supply DataBindingUtil.getDefaultComponent(). A concrete subclass finds the views
 * and passes them to the protected constructor, which fixes them in final fields.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

/**
 * Typed handle on content_complaint: 4 views found by id.
 */
public abstract class ContentComplaintBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final EditText complaintEt;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button submit;

  /**
   * Subclasses pass the views they found; each is stored as given for the life of the binding.
   */
  protected ContentComplaintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, EditText complaintEt, TextView name, Button submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.complaintEt = complaintEt;
    this.name = name;
    this.submit = submit;
  }

  @NonNull
  public static ContentComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the layout is added to root. Otherwise it comes
    // back detached.
    return ViewDataBinding.<ContentComplaintBinding>inflateInternal(inflater, R.layout.content_complaint, root, attachToRoot, component);
  }

  @NonNull
  public static ContentComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root, so the result has no parent until the caller attaches getRoot().
    return ViewDataBinding.<ContentComplaintBinding>inflateInternal(inflater, R.layout.content_complaint, null, false, component);
  }

  public static ContentComplaintBinding bind(@NonNull View view) {
    // Fills in the default binding component for the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentComplaintBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding registered for content_complaint on this view and narrows it
    // to this type.
    return (ContentComplaintBinding)bind(component, view, R.layout.content_complaint);
  }
}
