/*
 * Exposes a final reference to the single id-bearing view of content_select_bank, a RecyclerView,
 * plus static factories that inflate the layout or wrap an existing tree. Every factory ends in
 * inflateInternal or bind with R.layout.content_select_bank. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() on to the deprecated ones.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;

/**
 * Typed handle on content_select_bank: 1 view found by id.
 */
public abstract class ContentSelectBankBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected ContentSelectBankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    // _localFieldCount sizes the base class's observed-field table; ContentSelectBankBindingImpl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ContentSelectBankBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ContentSelectBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentSelectBankBinding>inflateInternal(inflater, R.layout.content_select_bank, root, attachToRoot, component);
  }

  @NonNull
  public static ContentSelectBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentSelectBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout_ attributes yield no layout parameters.
    return ViewDataBinding.<ContentSelectBankBinding>inflateInternal(inflater, R.layout.content_select_bank, null, false, component);
  }

  public static ContentSelectBankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentSelectBankBinding bind(@NonNull View view, @Nullable Object component) {
    // view must already be the root of a content_select_bank tree; its RecyclerView is reused, not
    // inflated.
    return (ContentSelectBankBinding)bind(component, view, R.layout.content_select_bank);
  }
}
