/*
 * Exposes typed references to the eleven views of content_learner_timeline: text labels, two
 * buttons, a progress bar, two recycler lists, tabs and the scrolling container. Static inflate
 * overloads create the views and the binding together through ViewDataBinding.inflateInternal with
 * this layout id. The bind overloads attach a binding to a view tree that already exists.
 * Overloads that omit a component supply DataBindingUtil.getDefaultComponent(), and those that
 * take one are marked deprecated. The concrete subclass looks up each view and passes them, in
 * field order, to the protected constructor.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Typed handle on content_learner_timeline: 11 views found by id.
 */
public abstract class ContentLearnerTimelineBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressTv;

  @NonNull
  public final Button btnLoad;

  @NonNull
  public final TextView nameTv;

  /**
   * Unlike the other fields, this one is the layout's root, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noData;

  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final RecyclerView recyclerViewPhotos;

  @NonNull
  public final RecyclerView recyclerViewTimeline;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView totalConsulTv;

  @NonNull
  public final Button viewDirectMessage;

  /**
   * Callers must pass views in exactly this order. Several arguments share a type, such as the two
   * RecyclerViews and four TextViews, so a swap still compiles but wires a field to the wrong
   * view.
   */
  protected ContentLearnerTimelineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addressTv, Button btnLoad, TextView nameTv,
      NestedScrollView nestedScrollView, TextView noData, ProgressBar progressLoad,
      RecyclerView recyclerViewPhotos, RecyclerView recyclerViewTimeline, TabLayout tabs,
      TextView totalConsulTv, Button viewDirectMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressTv = addressTv;
    this.btnLoad = btnLoad;
    this.nameTv = nameTv;
    this.nestedScrollView = nestedScrollView;
    this.noData = noData;
    this.progressLoad = progressLoad;
    this.recyclerViewPhotos = recyclerViewPhotos;
    this.recyclerViewTimeline = recyclerViewTimeline;
    this.tabs = tabs;
    this.totalConsulTv = totalConsulTv;
    this.viewDirectMessage = viewDirectMessage;
  }

  @NonNull
  public static ContentLearnerTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload, so both share one
    // inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentLearnerTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true, and returns the
    // binding the library creates for this layout id.
    return ViewDataBinding.<ContentLearnerTimelineBinding>inflateInternal(inflater, R.layout.content_learner_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static ContentLearnerTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentLearnerTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to add the root view to a
    // hierarchy.
    return ViewDataBinding.<ContentLearnerTimelineBinding>inflateInternal(inflater, R.layout.content_learner_timeline, null, false, component);
  }

  public static ContentLearnerTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentLearnerTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting is valid because the layout id tells the library which binding class to create or
    // return for the view.
    return (ContentLearnerTimelineBinding)bind(component, view, R.layout.content_learner_timeline);
  }
}
