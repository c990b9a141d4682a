/*
 * Exposes final references to the ten id-bearing views of content_schedule_livedetail (an
 * ImageView, seven TextViews and two Buttons), plus static factories that inflate the layout or
 * wrap an existing tree. All factories end in inflateInternal or bind with
 * R.layout.content_schedule_livedetail. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to their deprecated counterparts. No variables are
 * declared, so the views are the binding's only content.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

/**
 * Typed handle on content_schedule_livedetail: 10 views found by id.
 */
public abstract class ContentScheduleLivedetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView end;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView start;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button watchNow;

  /**
   * Views arrive in alphabetical field order. Seven are TextViews and two are Buttons, so two of
   * the same kind swapped by mistake still compile and fill the wrong fields.
   */
  protected ContentScheduleLivedetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, TextView desc, TextView duration, TextView end,
      TextView name, TextView price, TextView start, Button submit, TextView title,
      Button watchNow) {
    // _localFieldCount sizes the base class's observed-field table;
    // ContentScheduleLivedetailBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.desc = desc;
    this.duration = duration;
    this.end = end;
    this.name = name;
    this.price = price;
    this.start = start;
    this.submit = submit;
    this.title = title;
    this.watchNow = watchNow;
  }

  @NonNull
  public static ContentScheduleLivedetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // returned root itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentScheduleLivedetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentScheduleLivedetailBinding>inflateInternal(inflater, R.layout.content_schedule_livedetail, root, attachToRoot, component);
  }

  @NonNull
  public static ContentScheduleLivedetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentScheduleLivedetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout_ attributes yield no layout parameters.
    return ViewDataBinding.<ContentScheduleLivedetailBinding>inflateInternal(inflater, R.layout.content_schedule_livedetail, null, false, component);
  }

  public static ContentScheduleLivedetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentScheduleLivedetailBinding bind(@NonNull View view, @Nullable Object component) {
    // view must already be the root of a content_schedule_livedetail tree; nothing is inflated,
    // and the cast relies on the library returning this type for that layout.
    return (ContentScheduleLivedetailBinding)bind(component, view, R.layout.content_schedule_livedetail);
  }
}
