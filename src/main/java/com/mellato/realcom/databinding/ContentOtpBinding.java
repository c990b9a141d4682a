/*
 * Offers typed access to four views of content_otp: an OtpView, two text labels and a resend
 * button. Static inflate overloads create the views and the binding via
 * ViewDataBinding.inflateInternal with this layout id. Bind overloads attach to a tree that
 * already exists. Overloads that lack a component pass DataBindingUtil.getDefaultComponent(). The
 * subclass finds each view and passes them to the protected constructor, which stores them in
 * final fields.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

import com.mukesh.OtpView;

/**
 * Typed handle on content_otp: 4 views found by id.
 */
public abstract class ContentOtpBinding extends ViewDataBinding {
  @NonNull
  public final OtpView otp;

  @NonNull
  public final TextView pleaseNumber;

  @NonNull
  public final TextView pleaseWait;

  @NonNull
  public final Button resend;

  /**
   * The two TextView parameters share a type, so swapping pleaseNumber and pleaseWait would
   * compile but bind each field to the other label.
   */
  protected ContentOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OtpView otp, TextView pleaseNumber, TextView pleaseWait, Button resend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.otp = otp;
    this.pleaseNumber = pleaseNumber;
    this.pleaseWait = pleaseWait;
    this.resend = resend;
  }

  @NonNull
  public static ContentOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates content_otp under root, attaching only if attachToRoot is true, and returns the
    // matching binding.
    return ViewDataBinding.<ContentOtpBinding>inflateInternal(inflater, R.layout.content_otp, root, attachToRoot, component);
  }

  @NonNull
  public static ContentOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent, for a caller that will insert the root view itself.
    return ViewDataBinding.<ContentOtpBinding>inflateInternal(inflater, R.layout.content_otp, null, false, component);
  }

  public static ContentOtpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentOtpBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to return or create, which makes the downcast
    // valid.
    return (ContentOtpBinding)bind(component, view, R.layout.content_otp);
  }
}
