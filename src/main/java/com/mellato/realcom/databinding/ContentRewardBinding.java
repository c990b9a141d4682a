/*
 * Exposes final references to the four id-bearing views of content_reward (a Button, a TextView, a
 * ProgressBar and a RecyclerView), plus static factories that inflate the layout or wrap an
 * existing tree. Every factory ends in inflateInternal or bind with R.layout.content_reward. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated
 * ones.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;

/**
 * Typed handle on content_reward: 4 views found by id.
 */
public abstract class ContentRewardBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLoad;

  @NonNull
  public final TextView point;

  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final RecyclerView recyclerViewHistory;

  /**
   * Arguments follow alphabetical field order, and no two parameters accept each other's types, so
   * swapping two of them is caught at compile time.
   */
  protected ContentRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLoad, TextView point, ProgressBar progressLoad, RecyclerView recyclerViewHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoad = btnLoad;
    this.point = point;
    this.progressLoad = progressLoad;
    this.recyclerViewHistory = recyclerViewHistory;
  }

  @NonNull
  public static ContentRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root; with false,
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentRewardBinding>inflateInternal(inflater, R.layout.content_reward, root, attachToRoot, component);
  }

  @NonNull
  public static ContentRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout_ attributes yield no layout parameters; the caller
    // attaches the returned root.
    return ViewDataBinding.<ContentRewardBinding>inflateInternal(inflater, R.layout.content_reward, null, false, component);
  }

  public static ContentRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentRewardBinding bind(@NonNull View view, @Nullable Object component) {
    // view must already be the root of a content_reward tree; its existing views are reused, not
    // inflated.
    return (ContentRewardBinding)bind(component, view, R.layout.content_reward);
  }
}
