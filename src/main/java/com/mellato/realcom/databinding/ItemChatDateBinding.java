/*
 * Exposes the single textDate view of item_chat_date, plus static factories that inflate that
 * layout or attach to an inflated copy of it. The short overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate, so every route reaches ViewDataBinding with
 * R.layout.item_chat_date.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

/**
 * Typed handle on item_chat_date: 1 view found by id.
 */
public abstract class ItemChatDateBinding extends ViewDataBinding {
  @NonNull
  public final TextView textDate;

  /**
   * The concrete binding passes the TextView from slot 1 of its mapped array and a local field
   * count of 0.
   */
  protected ItemChatDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textDate = textDate;
  }

  @NonNull
  public static ItemChatDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemChatDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters; with true, the inflated view
    // is also added to root.
    return ViewDataBinding.<ItemChatDateBinding>inflateInternal(inflater, R.layout.item_chat_date, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemChatDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the caller to add the root view to a container.
    return ViewDataBinding.<ItemChatDateBinding>inflateInternal(inflater, R.layout.item_chat_date, null, false, component);
  }

  public static ItemChatDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ItemChatDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from item_chat_date for the cast to this type to hold.
    return (ItemChatDateBinding)bind(component, view, R.layout.item_chat_date);
  }
}
