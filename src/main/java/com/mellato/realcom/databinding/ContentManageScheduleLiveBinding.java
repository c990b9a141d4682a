/*
 * Exposes typed references to the fourteen views of content_manage_schedule_live: an avatar, nine
 * text labels, three action buttons and a RecyclerView. Inflate overloads build the views and
 * binding through ViewDataBinding.inflateInternal with this layout id. Bind overloads wrap views
 * that already exist. Overloads missing a component use DataBindingUtil.getDefaultComponent(), and
 * those that take one are deprecated. The root view has no field here; the subclass keeps it
 * privately and passes the fourteen views, in field order, to the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;

/**
 * Typed handle on content_manage_schedule_live: 14 views found by id.
 */
public abstract class ContentManageScheduleLiveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button deleteAction;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView duration;

  @NonNull
  public final Button editAction;

  @NonNull
  public final TextView end;

  @NonNull
  public final TextView expTime;

  @NonNull
  public final Button liveAction;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalPurchase;

  /**
   * Nine of the fourteen parameters are TextViews and three are Buttons. Passing them in the wrong
   * order still compiles but wires each field to the wrong view, so order must match the field
   * list.
   */
  protected ContentManageScheduleLiveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, Button deleteAction, TextView desc, TextView duration,
      Button editAction, TextView end, TextView expTime, Button liveAction, TextView name,
      TextView price, RecyclerView recyclerView, TextView start, TextView title,
      TextView totalPurchase) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.deleteAction = deleteAction;
    this.desc = desc;
    this.duration = duration;
    this.editAction = editAction;
    this.end = end;
    this.expTime = expTime;
    this.liveAction = liveAction;
    this.name = name;
    this.price = price;
    this.recyclerView = recyclerView;
    this.start = start;
    this.title = title;
    this.totalPurchase = totalPurchase;
  }

  @NonNull
  public static ContentManageScheduleLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentManageScheduleLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true, and returns the
    // binding for this layout id.
    return ViewDataBinding.<ContentManageScheduleLiveBinding>inflateInternal(inflater, R.layout.content_manage_schedule_live, root, attachToRoot, component);
  }

  @NonNull
  public static ContentManageScheduleLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentManageScheduleLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller is responsible for placing the
    // root view.
    return ViewDataBinding.<ContentManageScheduleLiveBinding>inflateInternal(inflater, R.layout.content_manage_schedule_live, null, false, component);
  }

  public static ContentManageScheduleLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentManageScheduleLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects this binding class when the library returns or creates the binding,
    // which makes the cast valid.
    return (ContentManageScheduleLiveBinding)bind(component, view, R.layout.content_manage_schedule_live);
  }
}
