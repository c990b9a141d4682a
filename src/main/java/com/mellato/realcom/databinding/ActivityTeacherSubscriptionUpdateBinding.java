/*
 * Gives typed access to the activity_teacher_subscription_update layout: its toolbar plus the
 * binding of the included content layout. The inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_teacher_subscription_update, and the shorter ones fill in
 * DataBindingUtil.getDefaultComponent(). Callers reach the included layout's views through
 * content's own fields, since content is a binding rather than a view.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

/**
 * Typed handle on activity_teacher_subscription_update: the included content binding, 1 view found by id.
 */
public abstract class ActivityTeacherSubscriptionUpdateBinding extends ViewDataBinding {
  @NonNull
  public final ContentTeacherSubscriptionUpdateBinding content;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A subclass supplies the toolbar and the already-built content binding. Both are stored once in
   * final fields.
   */
  protected ActivityTeacherSubscriptionUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ContentTeacherSubscriptionUpdateBinding content, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityTeacherSubscriptionUpdateBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityTeacherSubscriptionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated layout is added to root. Otherwise
    // it is returned detached, and root only shapes its layout parameters.
    return ViewDataBinding.<ActivityTeacherSubscriptionUpdateBinding>inflateInternal(inflater, R.layout.activity_teacher_subscription_update, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTeacherSubscriptionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityTeacherSubscriptionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach getRoot() or set it as content.
    return ViewDataBinding.<ActivityTeacherSubscriptionUpdateBinding>inflateInternal(inflater, R.layout.activity_teacher_subscription_update, null, false, component);
  }

  public static ActivityTeacherSubscriptionUpdateBinding bind(@NonNull View view) {
    // Fills in the default binding component for the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityTeacherSubscriptionUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding registered for this layout on the given view and narrows it
    // to this type.
    return (ActivityTeacherSubscriptionUpdateBinding)bind(component, view, R.layout.activity_teacher_subscription_update);
  }
}
