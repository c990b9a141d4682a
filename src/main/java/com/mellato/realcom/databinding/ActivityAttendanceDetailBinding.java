/*
 * Abstract view binding for the activity_attendance_detail layout, exposing the included content
 * binding and the toolbar as final fields. Every inflate and bind overload ends in a
 * ViewDataBinding helper keyed by R.layout.activity_attendance_detail. The overloads without a
 * component argument first supply DataBindingUtil.getDefaultComponent() and then delegate.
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

public abstract class ActivityAttendanceDetailBinding extends ViewDataBinding {
  @NonNull
  public final ContentAttendanceDetailBinding content;

  @NonNull
  public final Toolbar toolbar;

  protected ActivityAttendanceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ContentAttendanceDetailBinding content, Toolbar toolbar) {
    // _localFieldCount sizes the base class's table of observed fields; the concrete subclass
    // passes 1, for the included content.
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityAttendanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityAttendanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root; with false,
    // root is used only for layout params.
    return ViewDataBinding.<ActivityAttendanceDetailBinding>inflateInternal(inflater, R.layout.activity_attendance_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAttendanceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityAttendanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false leave the root view detached and without parent layout params, so the
    // caller must attach it to a parent.
    return ViewDataBinding.<ActivityAttendanceDetailBinding>inflateInternal(inflater, R.layout.activity_attendance_detail, null, false, component);
  }

  public static ActivityAttendanceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityAttendanceDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding found for view was made for this layout.
    return (ActivityAttendanceDetailBinding)bind(component, view, R.layout.activity_attendance_detail);
  }
}
