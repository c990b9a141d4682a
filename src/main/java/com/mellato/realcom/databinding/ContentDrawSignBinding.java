/*
 * Gives typed access to the content_draw_sign layout's signature drawing view and its clear and
 * submit buttons. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.content_draw_sign. The shorter overloads fill in
 * DataBindingUtil.getDefaultComponent(). A concrete subclass locates the three views and passes
 * them to the protected constructor, which keeps them in final fields.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

import com.kyanogen.signatureview.SignatureView;

/**
 * Typed handle on content_draw_sign: 3 views found by id.
 */
public abstract class ContentDrawSignBinding extends ViewDataBinding {
  @NonNull
  public final Button clearBtn;

  @NonNull
  public final SignatureView signatureView;

  @NonNull
  public final Button submitBtn;

  /**
   * Subclasses pass the views they found. Each is stored once and never reassigned.
   */
  protected ContentDrawSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button clearBtn, SignatureView signatureView, Button submitBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearBtn = clearBtn;
    this.signatureView = signatureView;
    this.submitBtn = submitBtn;
  }

  @NonNull
  public static ContentDrawSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentDrawSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated layout is added to root. Otherwise
    // it is returned detached, and root only informs its layout parameters.
    return ViewDataBinding.<ContentDrawSignBinding>inflateInternal(inflater, R.layout.content_draw_sign, root, attachToRoot, component);
  }

  @NonNull
  public static ContentDrawSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentDrawSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must place getRoot() in the view tree itself.
    return ViewDataBinding.<ContentDrawSignBinding>inflateInternal(inflater, R.layout.content_draw_sign, null, false, component);
  }

  public static ContentDrawSignBinding bind(@NonNull View view) {
    // Fills in the default binding component for the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentDrawSignBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding registered for content_draw_sign on this view and narrows it
    // to this type.
    return (ContentDrawSignBinding)bind(component, view, R.layout.content_draw_sign);
  }
}
