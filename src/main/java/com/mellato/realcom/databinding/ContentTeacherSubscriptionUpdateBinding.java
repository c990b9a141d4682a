/*
 * Exposes final references to the nine id-bearing views of content_teacher_subscription_update
 * (four EditTexts, four Material TextInputLayouts and a Button), plus static factories that
 * inflate the layout or wrap an existing tree. Every factory ends in inflateInternal or bind with
 * R.layout.content_teacher_subscription_update. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to their deprecated counterparts. The binding holds no
 * variables, so reading or filling the text fields is left to the caller.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed handle on content_teacher_subscription_update: 9 views found by id.
 */
public abstract class ContentTeacherSubscriptionUpdateBinding extends ViewDataBinding {
  @NonNull
  public final EditText desc;

  @NonNull
  public final TextInputLayout inputLayoutDesc;

  @NonNull
  public final TextInputLayout inputLayoutName;

  @NonNull
  public final TextInputLayout inputLayoutPrice;

  @NonNull
  public final TextInputLayout inputLayoutTitle;

  @NonNull
  public final EditText month;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText price;

  @NonNull
  public final Button submit;

  /**
   * Views arrive in alphabetical field order. With four EditTexts and four TextInputLayouts, two
   * of the same type swapped by mistake still compile and fill the wrong fields.
   */
  protected ContentTeacherSubscriptionUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText desc, TextInputLayout inputLayoutDesc,
      TextInputLayout inputLayoutName, TextInputLayout inputLayoutPrice,
      TextInputLayout inputLayoutTitle, EditText month, EditText name, EditText price,
      Button submit) {
    // _localFieldCount sizes the base class's observed-field table;
    // ContentTeacherSubscriptionUpdateBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.inputLayoutDesc = inputLayoutDesc;
    this.inputLayoutName = inputLayoutName;
    this.inputLayoutPrice = inputLayoutPrice;
    this.inputLayoutTitle = inputLayoutTitle;
    this.month = month;
    this.name = name;
    this.price = price;
    this.submit = submit;
  }

  @NonNull
  public static ContentTeacherSubscriptionUpdateBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ContentTeacherSubscriptionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentTeacherSubscriptionUpdateBinding>inflateInternal(inflater, R.layout.content_teacher_subscription_update, root, attachToRoot, component);
  }

  @NonNull
  public static ContentTeacherSubscriptionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentTeacherSubscriptionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout_ attributes yield no layout parameters.
    return ViewDataBinding.<ContentTeacherSubscriptionUpdateBinding>inflateInternal(inflater, R.layout.content_teacher_subscription_update, null, false, component);
  }

  public static ContentTeacherSubscriptionUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentTeacherSubscriptionUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // view must already be the root of a content_teacher_subscription_update tree; nothing is
    // inflated, and the cast relies on the library returning this type for that layout.
    return (ContentTeacherSubscriptionUpdateBinding)bind(component, view, R.layout.content_teacher_subscription_update);
  }
}
