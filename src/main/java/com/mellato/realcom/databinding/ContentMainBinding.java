/*
 * Provides typed access to four views of content_main: one FrameLayout and three ViewPagers. The
 * root is not among them and stays reachable only through the base class. Inflate overloads create
 * the views through ViewDataBinding.inflateInternal with this layout id, and bind overloads attach
 * to views that already exist. Overloads without a component substitute
 * DataBindingUtil.getDefaultComponent(). The subclass resolves each view and passes them to the
 * protected constructor.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mellato.realcom.R;

/**
 * Typed handle on content_main: 4 views found by id.
 */
public abstract class ContentMainBinding extends ViewDataBinding {
  /**
   * Refers to the child with id content_frame, not to the root FrameLayout, which the subclass
   * keeps in a separate private field.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final ViewPager viewpagerAchievement;

  @NonNull
  public final ViewPager viewpagerQueue;

  /**
   * The three ViewPager parameters share one type, so a swap here still compiles but attaches the
   * wrong pager to each field.
   */
  protected ContentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentFrame, ViewPager viewpager, ViewPager viewpagerAchievement,
      ViewPager viewpagerQueue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.viewpager = viewpager;
    this.viewpagerAchievement = viewpagerAchievement;
    this.viewpagerQueue = viewpagerQueue;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates content_main under root, attaching only when attachToRoot is true, and returns the
    // matching binding.
    return ViewDataBinding.<ContentMainBinding>inflateInternal(inflater, R.layout.content_main, root, attachToRoot, component);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, for a caller that will add the root view later.
    return ViewDataBinding.<ContentMainBinding>inflateInternal(inflater, R.layout.content_main, null, false, component);
  }

  public static ContentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to return or create for the view, which
    // makes the cast valid.
    return (ContentMainBinding)bind(component, view, R.layout.content_main);
  }
}
