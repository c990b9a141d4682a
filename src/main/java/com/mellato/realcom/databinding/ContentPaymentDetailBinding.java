/*
 * Exposes final, non-null references to the thirteen id-bearing views of content_payment_detail,
 * with static factories that inflate that layout or wrap a tree already inflated. Each factory
 * ends in ViewDataBinding.inflateInternal or bind with R.layout.content_payment_detail. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() on to their deprecated
 * counterparts. The class declares no variables, and a subclass supplies the views once through
 * the constructor.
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

import com.mellato.realcom.R;

/**
 * Typed handle on content_payment_detail: 13 views found by id.
 */
public abstract class ContentPaymentDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView adminFee;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView copy;

  @NonNull
  public final TextView expTime;

  @NonNull
  public final Button howToPay;

  @NonNull
  public final TextView refCode;

  @NonNull
  public final Button selectOtherPayment;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView statusImg;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final TextView tranCode;

  @NonNull
  public final TextView tranDesc;

  /**
   * Views arrive in alphabetical field order, not layout order. Ten of them are TextViews, so two
   * swapped arguments still compile and silently fill the wrong fields.
   */
  protected ContentPaymentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adminFee, TextView amount, TextView channel, TextView copy, TextView expTime,
      Button howToPay, TextView refCode, Button selectOtherPayment, TextView status,
      ImageView statusImg, TextView totalAmount, TextView tranCode, TextView tranDesc) {
    // _localFieldCount sizes the base class's table of observed fields;
    // ContentPaymentDetailBindingImpl passes 0 because it watches none.
    super(_bindingComponent, _root, _localFieldCount);
    this.adminFee = adminFee;
    this.amount = amount;
    this.channel = channel;
    this.copy = copy;
    this.expTime = expTime;
    this.howToPay = howToPay;
    this.refCode = refCode;
    this.selectOtherPayment = selectOtherPayment;
    this.status = status;
    this.statusImg = statusImg;
    this.totalAmount = totalAmount;
    this.tranCode = tranCode;
    this.tranDesc = tranDesc;
  }

  @NonNull
  public static ContentPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentPaymentDetailBinding>inflateInternal(inflater, R.layout.content_payment_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ContentPaymentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout_ attributes are not turned into layout parameters; the
    // caller attaches the returned root.
    return ViewDataBinding.<ContentPaymentDetailBinding>inflateInternal(inflater, R.layout.content_payment_detail, null, false, component);
  }

  public static ContentPaymentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentPaymentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // No inflation happens here: view must already be the root of a content_payment_detail tree,
    // and the cast relies on the library returning a binding of this type for that layout.
    return (ContentPaymentDetailBinding)bind(component, view, R.layout.content_payment_detail);
  }
}
