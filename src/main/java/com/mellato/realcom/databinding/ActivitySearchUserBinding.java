/*
 * Gives typed access to the five views of the activity_search_user layout. It can inflate that
 * layout fresh or attach to a view already inflated from it. Every inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_search_user,
 * and the shorter overloads supply DataBindingUtil.getDefaultComponent(). A concrete subclass
 * finds the views and passes them to the protected constructor, which stores them in final fields,
 * so they are fixed for the life of the binding.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;

import br.com.mauker.materialsearchview.MaterialSearchView;

/**
 * Typed handle on activity_search_user: 5 views found by id.
 */
public abstract class ActivitySearchUserBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerUser;

  @NonNull
  public final MaterialSearchView searchView;

  @NonNull
  public final TextView textLabelEmpty;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Subclasses call this once they have found the views; each view is stored as given.
   * _localFieldCount tells ViewDataBinding how many observed local fields to track.
   */
  protected ActivitySearchUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView recyclerUser, MaterialSearchView searchView,
      TextView textLabelEmpty, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerUser = recyclerUser;
    this.searchView = searchView;
    this.textLabelEmpty = textLabelEmpty;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated layout is added to root. Otherwise
    // it comes back detached, and root only informs its layout parameters.
    return ViewDataBinding.<ActivitySearchUserBinding>inflateInternal(inflater, R.layout.activity_search_user, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root with attachToRoot false, so the result is detached and the caller must add
    // getRoot() to a parent or use it as content.
    return ViewDataBinding.<ActivitySearchUserBinding>inflateInternal(inflater, R.layout.activity_search_user, null, false, component);
  }

  public static ActivitySearchUserBinding bind(@NonNull View view) {
    // Fills in the default binding component for the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivitySearchUserBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding registered for activity_search_user on this view and narrows
    // it to this type.
    return (ActivitySearchUserBinding)bind(component, view, R.layout.activity_search_user);
  }
}
