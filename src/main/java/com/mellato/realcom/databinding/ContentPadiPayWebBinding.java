/*
 * Binds content_padi_pay_web, a layout that exposes no views by id, so the class has no view
 * fields and its root is reachable only through the base class. Inflate overloads go through
 * ViewDataBinding.inflateInternal with this layout id, and bind overloads wrap a view that already
 * exists. Overloads that take no component use DataBindingUtil.getDefaultComponent().
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

/**
 * Typed handle on content_padi_pay_web: 0 views found by id.
 */
public abstract class ContentPadiPayWebBinding extends ViewDataBinding {
  /**
   * No views are passed, only the component, the root and the count of observed fields.
   */
  protected ContentPadiPayWebBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ContentPadiPayWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentPadiPayWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ContentPadiPayWebBinding>inflateInternal(inflater, R.layout.content_padi_pay_web, root, attachToRoot, component);
  }

  @NonNull
  public static ContentPadiPayWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentPadiPayWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attaching leaves the root view detached for the caller to place.
    return ViewDataBinding.<ContentPadiPayWebBinding>inflateInternal(inflater, R.layout.content_padi_pay_web, null, false, component);
  }

  public static ContentPadiPayWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentPadiPayWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id determines the binding class the library returns, which makes this cast valid.
    return (ContentPadiPayWebBinding)bind(component, view, R.layout.content_padi_pay_web);
  }
}
