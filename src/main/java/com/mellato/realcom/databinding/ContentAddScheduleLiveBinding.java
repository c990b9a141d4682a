/*
 * Holds typed references to the views of the content_add_schedule_live layout and offers static
 * factories that inflate or bind that layout. Every factory ends in inflateInternal or the base
 * bind with R.layout.content_add_schedule_live. The overloads without a component argument fill it
 * in from DataBindingUtil.getDefaultComponent(). A subclass supplies the concrete views through
 * the constructor, so the final fields are set once and never change.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ContentAddScheduleLiveBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dateBtn;

  @NonNull
  public final TextView dateStart;

  @NonNull
  public final EditText desc;

  @NonNull
  public final TextInputLayout inputLayoutDesc;

  @NonNull
  public final TextInputLayout inputLayoutPrice;

  @NonNull
  public final TextInputLayout inputLayoutTitle;

  @NonNull
  public final EditText price;

  @NonNull
  public final Button submit;

  @NonNull
  public final LinearLayout timeBtn;

  @NonNull
  public final TextView timeRange;

  @NonNull
  public final EditText title;

  /**
   * Views arrive in alphabetical field order, and a subclass must pass them in exactly this
   * sequence. Neighbouring parameters of the same type, such as the three EditText views or the
   * three TextInputLayout views, would otherwise be swapped without any error.
   */
  protected ContentAddScheduleLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout dateBtn, TextView dateStart, EditText desc, TextInputLayout inputLayoutDesc,
      TextInputLayout inputLayoutPrice, TextInputLayout inputLayoutTitle, EditText price,
      Button submit, LinearLayout timeBtn, TextView timeRange, EditText title) {
    // _localFieldCount tells the base class how many observable fields to track. The concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.dateBtn = dateBtn;
    this.dateStart = dateStart;
    this.desc = desc;
    this.inputLayoutDesc = inputLayoutDesc;
    this.inputLayoutPrice = inputLayoutPrice;
    this.inputLayoutTitle = inputLayoutTitle;
    this.price = price;
    this.submit = submit;
    this.timeBtn = timeBtn;
    this.timeRange = timeRange;
    this.title = title;
  }

  @NonNull
  public static ContentAddScheduleLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentAddScheduleLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view comes back
    // unattached. With true, the view is added to root.
    return ViewDataBinding.<ContentAddScheduleLiveBinding>inflateInternal(inflater, R.layout.content_add_schedule_live, root, attachToRoot, component);
  }

  @NonNull
  public static ContentAddScheduleLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentAddScheduleLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the view gets no layout parameters from a
    // parent and is not attached anywhere.
    return ViewDataBinding.<ContentAddScheduleLiveBinding>inflateInternal(inflater, R.layout.content_add_schedule_live, null, false, component);
  }

  public static ContentAddScheduleLiveBinding bind(@NonNull View view) {
    // For a view that was already inflated from this layout; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentAddScheduleLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind works from the layout id, and the cast assumes that view really came from
    // content_add_schedule_live.
    return (ContentAddScheduleLiveBinding)bind(component, view, R.layout.content_add_schedule_live);
  }
}
