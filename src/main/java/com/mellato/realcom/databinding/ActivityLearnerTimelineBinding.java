/*
 * Typed handle on the activity_learner_timeline layout, with seven plain views and the included
 * content binding as public final fields, all set by the protected constructor that
 * ActivityLearnerTimelineBindingImpl calls. The inflate overloads create a new tree through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing one. The variants
 * without a component pass DataBindingUtil.getDefaultComponent() to the deprecated variants, which
 * do the work.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Typed handle on activity_learner_timeline: the included content binding, 7 views found by id.
 */
public abstract class ActivityLearnerTimelineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView background;

  /**
   * This holds the included layout's binding rather than its root view, so the included tree is
   * reached through it, for example with content.getRoot().
   */
  @NonNull
  public final ContentLearnerTimelineBinding content;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarName;

  @NonNull
  public final TextView toolbarTotalConsul;

  /**
   * Field names follow the view ids, so viewA is the AppBarLayout with id viewA.
   */
  @NonNull
  public final AppBarLayout viewA;

  /**
   * Arguments arrive in alphabetical field order, not in slot order;
   * ActivityLearnerTimelineBindingImpl casts each slot to match, for example avatar from slot 4
   * and background from slot 3.
   */
  protected ActivityLearnerTimelineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, ImageView background,
      ContentLearnerTimelineBinding content, ImageView editBtn, Toolbar toolbar,
      TextView toolbarName, TextView toolbarTotalConsul, AppBarLayout viewA) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.background = background;
    this.content = content;
    this.editBtn = editBtn;
    this.toolbar = toolbar;
    this.toolbarName = toolbarName;
    this.toolbarTotalConsul = toolbarTotalConsul;
    this.viewA = viewA;
  }

  @NonNull
  public static ActivityLearnerTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityLearnerTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree to root; false uses root, if given, only for layout
    // parameters.
    return ViewDataBinding.<ActivityLearnerTimelineBinding>inflateInternal(inflater, R.layout.activity_learner_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLearnerTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityLearnerTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLearnerTimelineBinding>inflateInternal(inflater, R.layout.activity_learner_timeline, null, false, component);
  }

  public static ActivityLearnerTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityLearnerTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of this layout, then casts the superclass result.
    return (ActivityLearnerTimelineBinding)bind(component, view, R.layout.activity_learner_timeline);
  }
}
