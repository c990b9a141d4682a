/*
 * Offers typed access to the toolbar and the included content binding of
 * activity_schedule_livedetail, with static factories that either inflate that layout or bind a
 * view already inflated from it. Factories without a component argument use DataBindingUtil's
 * default component and delegate to their deprecated twins, which hand
 * R.layout.activity_schedule_livedetail to ViewDataBinding so it can create the concrete binding.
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
 * Typed handle on activity_schedule_livedetail: the included content binding, 1 view found by id.
 */
public abstract class ActivityScheduleLivedetailBinding extends ViewDataBinding {
  @NonNull
  public final ContentScheduleLivedetailBinding content;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The subclass supplies the content binding and toolbar it located in the inflated tree;
   * _localFieldCount is the number of observed fields the base class tracks.
   */
  protected ActivityScheduleLivedetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ContentScheduleLivedetailBinding content, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityScheduleLivedetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityScheduleLivedetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScheduleLivedetailBinding>inflateInternal(inflater, R.layout.activity_schedule_livedetail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScheduleLivedetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityScheduleLivedetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no parent and attachToRoot false returns the root unattached, and the layout params
    // on its XML root are not applied.
    return ViewDataBinding.<ActivityScheduleLivedetailBinding>inflateInternal(inflater, R.layout.activity_schedule_livedetail, null, false, component);
  }

  public static ActivityScheduleLivedetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityScheduleLivedetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from activity_schedule_livedetail, the id passed
    // here.
    return (ActivityScheduleLivedetailBinding)bind(component, view, R.layout.activity_schedule_livedetail);
  }
}
