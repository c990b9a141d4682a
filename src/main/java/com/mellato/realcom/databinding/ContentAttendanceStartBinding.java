/*
 * Gives typed, final access to the sixteen views of the content_attendance_start layout and offers
 * factories to inflate or bind it. The overloads that omit a component take
 * DataBindingUtil.getDefaultComponent(). Each factory finishes in inflateInternal or the base bind
 * with R.layout.content_attendance_start. A concrete subclass resolves the views and passes them
 * to the protected constructor, which assigns every field exactly once.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ContentAttendanceStartBinding extends ViewDataBinding {
  @NonNull
  public final Button changeSignatureBtn;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView dayTv;

  @NonNull
  public final TextView moduleNameTv;

  @NonNull
  public final Switch moduleSwitch;

  @NonNull
  public final EditText noteEt;

  @NonNull
  public final TextInputLayout noteTil;

  @NonNull
  public final LinearLayout selectModuleLl;

  @NonNull
  public final RelativeLayout selectTimeRl;

  @NonNull
  public final Button signNowBtn;

  @NonNull
  public final LinearLayout signatureView;

  @NonNull
  public final ImageView signatureViewIv;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView timezoneChangeTv;

  @NonNull
  public final TextView timezoneTv;

  /**
   * The views must be supplied in alphabetical field order. Several neighbours share a type, such
   * as the three Button views or the six TextView views, so a wrong order would compile and
   * silently bind the wrong view.
   */
  protected ContentAttendanceStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button changeSignatureBtn, TextView dateTv, TextView dayTv, TextView moduleNameTv,
      Switch moduleSwitch, EditText noteEt, TextInputLayout noteTil, LinearLayout selectModuleLl,
      RelativeLayout selectTimeRl, Button signNowBtn, LinearLayout signatureView,
      ImageView signatureViewIv, Button submitBtn, TextView timeTv, TextView timezoneChangeTv,
      TextView timezoneTv) {
    // _localFieldCount is forwarded so that the base class can size its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.changeSignatureBtn = changeSignatureBtn;
    this.dateTv = dateTv;
    this.dayTv = dayTv;
    this.moduleNameTv = moduleNameTv;
    this.moduleSwitch = moduleSwitch;
    this.noteEt = noteEt;
    this.noteTil = noteTil;
    this.selectModuleLl = selectModuleLl;
    this.selectTimeRl = selectTimeRl;
    this.signNowBtn = signNowBtn;
    this.signatureView = signatureView;
    this.signatureViewIv = signatureViewIv;
    this.submitBtn = submitBtn;
    this.timeTv = timeTv;
    this.timezoneChangeTv = timezoneChangeTv;
    this.timezoneTv = timezoneTv;
  }

  @NonNull
  public static ContentAttendanceStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentAttendanceStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root contributes only layout parameters and the returned view is
    // not attached to it.
    return ViewDataBinding.<ContentAttendanceStartBinding>inflateInternal(inflater, R.layout.content_attendance_start, root, attachToRoot, component);
  }

  @NonNull
  public static ContentAttendanceStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentAttendanceStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the view is returned detached and without
    // parent layout parameters.
    return ViewDataBinding.<ContentAttendanceStartBinding>inflateInternal(inflater, R.layout.content_attendance_start, null, false, component);
  }

  public static ContentAttendanceStartBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentAttendanceStartBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding by layout id; the cast assumes that view was inflated
    // from content_attendance_start.
    return (ContentAttendanceStartBinding)bind(component, view, R.layout.content_attendance_start);
  }
}
