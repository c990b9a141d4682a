/*
 * Gives callers typed access to the item_room views and three ways in: inflate with a parent,
 * inflate without one, or bind to a view that is already inflated. Each overload without a
 * component fetches DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin.
 * That twin is the one that calls ViewDataBinding with R.layout.item_room. The concrete subclass
 * fills the fields through the protected constructor.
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
 * Typed handle on item_room: 6 views found by id.
 */
public abstract class ItemRoomBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMessageStatus;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final TextView textLastUpdate;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTime;

  protected ItemRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgMessageStatus, ImageView imgProfile, TextView textLastUpdate,
      TextView textMessage, TextView textName, TextView textTime) {
    // _localFieldCount is the number of observable fields the binding tracks; ItemRoomBindingImpl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMessageStatus = imgMessageStatus;
    this.imgProfile = imgProfile;
    this.textLastUpdate = textLastUpdate;
    this.textMessage = textMessage;
    this.textName = textName;
    this.textTime = textTime;
  }

  @NonNull
  public static ItemRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params, and the caller adds the view later.
    return ViewDataBinding.<ItemRoomBinding>inflateInternal(inflater, R.layout.item_room, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes get no parent to size against, and the
    // view is left detached.
    return ViewDataBinding.<ItemRoomBinding>inflateInternal(inflater, R.layout.item_room, null, false, component);
  }

  public static ItemRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ItemRoomBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result; the view is expected to be the root of an item_room layout.
    return (ItemRoomBinding)bind(component, view, R.layout.item_room);
  }
}
