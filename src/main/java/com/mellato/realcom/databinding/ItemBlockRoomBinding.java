/*
 * Exposes the four id-bearing views of item_block_room as final non-null fields, and offers static
 * factories to inflate that layout or bind to an inflated copy of it. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). Every path ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.item_block_room.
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
 * Typed handle on item_block_room: 4 views found by id.
 */
public abstract class ItemBlockRoomBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUnblock;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textRole;

  /**
   * The subclass passes the views in this parameter order with a local field count of 0. Swapping
   * the two TextViews would still compile but would wire textName and textRole to each other's
   * views.
   */
  protected ItemBlockRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnUnblock, ImageView imgProfile, TextView textName, TextView textRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUnblock = btnUnblock;
    this.imgProfile = imgProfile;
    this.textName = textName;
    this.textRole = textRole;
  }

  @NonNull
  public static ItemBlockRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemBlockRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only supplies layout parameters unless attachToRoot is true; in that case the inflated
    // row is also added to it.
    return ViewDataBinding.<ItemBlockRoomBinding>inflateInternal(inflater, R.layout.item_block_room, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBlockRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemBlockRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with a null parent, so the root gets no parent layout parameters and the
    // caller must attach it.
    return ViewDataBinding.<ItemBlockRoomBinding>inflateInternal(inflater, R.layout.item_block_room, null, false, component);
  }

  public static ItemBlockRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ItemBlockRoomBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBlockRoomBinding)bind(component, view, R.layout.item_block_room);
  }
}
