/*
 * Exposes the views of the content_attendance_detail layout as final typed fields and provides
 * factories that either inflate that layout or bind a view already built from it. A concrete
 * subclass gathers the seventeen views and passes them to the protected constructor. The public
 * overloads add the default component from DataBindingUtil and funnel into inflateInternal or the
 * base bind, always with R.layout.content_attendance_detail. The fields are assigned once and
 * never reassigned, so a maintainer who adds a view to the layout also needs a new field and
 * constructor parameter here.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;

public abstract class ContentAttendanceDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout attachmentView;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView dayTv;

  @NonNull
  public final Button downloadAsPdfBtn;

  @NonNull
  public final RelativeLayout downloadAsPdfView;

  @NonNull
  public final Button gotoModuleBtn;

  @NonNull
  public final TextView groupNameTv;

  @NonNull
  public final ImageView iconModuleIv;

  @NonNull
  public final RecyclerView learnerRecycler;

  @NonNull
  public final TextView moduleNameTv;

  @NonNull
  public final ImageView teacherAvatarIv;

  @NonNull
  public final TextView teacherNameTv;

  @NonNull
  public final TextView teacherNoteTv;

  @NonNull
  public final TextView teacherNumTv;

  @NonNull
  public final ImageView teacherSignatureIv;

  @NonNull
  public final TextView timezoneChangeTv;

  @NonNull
  public final TextView timezoneTv;

  /**
   * Parameters follow alphabetical field order, and the subclass depends on that sequence. Many
   * neighbours share a type, for example the ten TextView views, so a misordered argument would
   * compile and only show up as the wrong view.
   */
  protected ContentAttendanceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout attachmentView, TextView dateTv, TextView dayTv,
      Button downloadAsPdfBtn, RelativeLayout downloadAsPdfView, Button gotoModuleBtn,
      TextView groupNameTv, ImageView iconModuleIv, RecyclerView learnerRecycler,
      TextView moduleNameTv, ImageView teacherAvatarIv, TextView teacherNameTv,
      TextView teacherNoteTv, TextView teacherNumTv, ImageView teacherSignatureIv,
      TextView timezoneChangeTv, TextView timezoneTv) {
    // The local field count sizes the base class's table of observed fields. The concrete subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentView = attachmentView;
    this.dateTv = dateTv;
    this.dayTv = dayTv;
    this.downloadAsPdfBtn = downloadAsPdfBtn;
    this.downloadAsPdfView = downloadAsPdfView;
    this.gotoModuleBtn = gotoModuleBtn;
    this.groupNameTv = groupNameTv;
    this.iconModuleIv = iconModuleIv;
    this.learnerRecycler = learnerRecycler;
    this.moduleNameTv = moduleNameTv;
    this.teacherAvatarIv = teacherAvatarIv;
    this.teacherNameTv = teacherNameTv;
    this.teacherNoteTv = teacherNoteTv;
    this.teacherNumTv = teacherNumTv;
    this.teacherSignatureIv = teacherSignatureIv;
    this.timezoneChangeTv = timezoneChangeTv;
    this.timezoneTv = timezoneTv;
  }

  @NonNull
  public static ContentAttendanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentAttendanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. When it is false, root only
    // lends layout parameters.
    return ViewDataBinding.<ContentAttendanceDetailBinding>inflateInternal(inflater, R.layout.content_attendance_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ContentAttendanceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that passes no parent and uses the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentAttendanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the view is created detached and without
    // parent layout parameters.
    return ViewDataBinding.<ContentAttendanceDetailBinding>inflateInternal(inflater, R.layout.content_attendance_detail, null, false, component);
  }

  public static ContentAttendanceDetailBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentAttendanceDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by layout id; the cast holds only if view was inflated from
    // content_attendance_detail.
    return (ContentAttendanceDetailBinding)bind(component, view, R.layout.content_attendance_detail);
  }
}
