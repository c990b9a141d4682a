/*
 * Exposes the image view and two text views of R.layout.item_user as final fields, and offers
 * inflate and bind entry points for that layout. The overloads without a component look up
 * DataBindingUtil.getDefaultComponent() and delegate to their deprecated counterparts, which are
 * the only ones that call ViewDataBinding. A subclass fills the fields by passing the views it
 * found to the protected constructor.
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
 * Typed handle on item_user: 3 views found by id.
 */
public abstract class ItemUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textRole;

  protected ItemUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgProfile, TextView textName, TextView textRole) {
    // Hands the root and the tracked-field count to ViewDataBinding before the view fields are
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgProfile = imgProfile;
    this.textName = textName;
    this.textRole = textRole;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A parent lets the root resolve its layout_ attributes against it; with attachToRoot false
    // the caller attaches the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUserBinding>inflateInternal(inflater, R.layout.item_user, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the view detached.
    return ViewDataBinding.<ItemUserBinding>inflateInternal(inflater, R.layout.item_user, null, false, component);
  }

  public static ItemUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ItemUserBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns a binding for a view already inflated from item_user rather than inflating a new
    // one.
    return (ItemUserBinding)bind(component, view, R.layout.item_user);
  }
}
