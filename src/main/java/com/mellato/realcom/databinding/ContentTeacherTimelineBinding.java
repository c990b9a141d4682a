/*
 * Exposes the views of the content_teacher_timeline layout as final, non-null fields, and offers
 * static factories that create that layout or attach to an inflated copy of it. Every inflate path
 * ends in ViewDataBinding.inflateInternal with R.layout.content_teacher_timeline. Every bind path
 * ends in ViewDataBinding's bind with that same layout id. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the ones that take it. The fields are set
 * once, in the protected constructor, which the concrete binding calls after it has mapped the
 * view tree, so they stay fixed for the life of the binding.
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
 * Typed handle on content_teacher_timeline: 18 views found by id.
 */
public abstract class ContentTeacherTimelineBinding extends ViewDataBinding {
  @NonNull
  public final Button addCatalog;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final Button bookingBtn;

  @NonNull
  public final Button btnLoad;

  @NonNull
  public final TextView nameTv;

  /**
   * Filled from slot 0 of the concrete binding's mapped view array, which holds the layout root.
   * The other seventeen fields come from the id-mapped slots 1 to 17.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noData;

  @NonNull
  public final TextView noteTv;

  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final RecyclerView recyclerViewCatalog;

  @NonNull
  public final RecyclerView recyclerViewPhotos;

  @NonNull
  public final RecyclerView recyclerViewTimeline;

  @NonNull
  public final Button scheduleBtn;

  @NonNull
  public final TextView studyTv;

  @NonNull
  public final Button subscriptionBtn;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView totalConsulTv;

  @NonNull
  public final Button viewGetConnected;

  /**
   * Receives views the subclass has already looked up, and the subclass must pass them in exactly
   * this parameter order. Several parameters share a type (seven Buttons, six TextViews, three
   * RecyclerViews), so a swapped argument still compiles but wires the wrong view. The concrete
   * binding passes 0 for _localFieldCount, so no observable fields are tracked.
   */
  protected ContentTeacherTimelineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button addCatalog, TextView addressTv, Button bookingBtn,
      Button btnLoad, TextView nameTv, NestedScrollView nestedScrollView, TextView noData,
      TextView noteTv, ProgressBar progressLoad, RecyclerView recyclerViewCatalog,
      RecyclerView recyclerViewPhotos, RecyclerView recyclerViewTimeline, Button scheduleBtn,
      TextView studyTv, Button subscriptionBtn, TabLayout tabs, TextView totalConsulTv,
      Button viewGetConnected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCatalog = addCatalog;
    this.addressTv = addressTv;
    this.bookingBtn = bookingBtn;
    this.btnLoad = btnLoad;
    this.nameTv = nameTv;
    this.nestedScrollView = nestedScrollView;
    this.noData = noData;
    this.noteTv = noteTv;
    this.progressLoad = progressLoad;
    this.recyclerViewCatalog = recyclerViewCatalog;
    this.recyclerViewPhotos = recyclerViewPhotos;
    this.recyclerViewTimeline = recyclerViewTimeline;
    this.scheduleBtn = scheduleBtn;
    this.studyTv = studyTv;
    this.subscriptionBtn = subscriptionBtn;
    this.tabs = tabs;
    this.totalConsulTv = totalConsulTv;
    this.viewGetConnected = viewGetConnected;
  }

  @NonNull
  public static ContentTeacherTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the inflated tree. When attachToRoot is true the tree is
    // also added to root as a child, as with LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentTeacherTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentTeacherTimelineBinding>inflateInternal(inflater, R.layout.content_teacher_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static ContentTeacherTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentTeacherTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the tree is created detached and gets no parent layout
    // parameters. The caller must add getRoot() to a container itself.
    return ViewDataBinding.<ContentTeacherTimelineBinding>inflateInternal(inflater, R.layout.content_teacher_timeline, null, false, component);
  }

  public static ContentTeacherTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentTeacherTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from content_teacher_timeline; the cast relies on the
    // layout id given here matching that view.
    return (ContentTeacherTimelineBinding)bind(component, view, R.layout.content_teacher_timeline);
  }
}
