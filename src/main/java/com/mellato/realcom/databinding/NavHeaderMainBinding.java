/*
 * Wraps the two images and two texts of R.layout.nav_header_main as public final fields, and
 * supplies the inflate and bind factories for that layout. Each factory without a component
 * argument adds DataBindingUtil.getDefaultComponent() and calls the deprecated form that takes
 * one. This way the layout id and component reach ViewDataBinding in one place per entry point.
 * The protected constructor is how the concrete class stores the views.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

/**
 * Typed handle on nav_header_main: 4 views found by id.
 */
public abstract class NavHeaderMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundNav;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView textUser;

  @NonNull
  public final TextView textUserNumber;

  protected NavHeaderMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundNav, ImageView imgUser, TextView textUser, TextView textUserNumber) {
    // The superclass keeps the root, so getRoot() returns it.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundNav = backgroundNav;
    this.imgUser = imgUser;
    this.textUser = textUser;
    this.textUserNumber = textUserNumber;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavHeaderMainBinding>inflateInternal(inflater, R.layout.nav_header_main, root, attachToRoot, component);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<NavHeaderMainBinding>inflateInternal(inflater, R.layout.nav_header_main, null, false, component);
  }

  public static NavHeaderMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static NavHeaderMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over a view already inflated from nav_header_main, without inflating
    // again.
    return (NavHeaderMainBinding)bind(component, view, R.layout.nav_header_main);
  }
}
