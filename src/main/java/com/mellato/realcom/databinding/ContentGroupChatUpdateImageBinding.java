/*
 * Gives typed, non-null references to the six views of the content_group_chat_update_image layout:
 * an avatar image, a crop view and four buttons. It also holds the static entry points that
 * produce those references. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * this layout id, and every bind overload goes through the library's lookup for a view that
 * already exists. Overloads that take no component fill in DataBindingUtil.getDefaultComponent().
 * The class only holds the fields; a concrete subclass finds the views and passes them to the
 * protected constructor.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Typed handle on content_group_chat_update_image: 6 views found by id.
 */
public abstract class ContentGroupChatUpdateImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button crop;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final Button replace;

  @NonNull
  public final Button rotate;

  @NonNull
  public final Button submit;

  /**
   * Protected, so a subclass supplies views it has already looked up; _localFieldCount is the
   * number of observable fields that subclass watches, and it goes straight to ViewDataBinding.
   */
  protected ContentGroupChatUpdateImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, Button crop, CropImageView cropImageView,
      Button replace, Button rotate, Button submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.crop = crop;
    this.cropImageView = cropImageView;
    this.replace = replace;
    this.rotate = rotate;
    this.submit = submit;
  }

  @NonNull
  public static ContentGroupChatUpdateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the app-wide default component, so both paths share
    // a single inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentGroupChatUpdateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding the library builds for this layout id.
    return ViewDataBinding.<ContentGroupChatUpdateImageBinding>inflateInternal(inflater, R.layout.content_group_chat_update_image, root, attachToRoot, component);
  }

  @NonNull
  public static ContentGroupChatUpdateImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentGroupChatUpdateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the views detached, so LayoutInflater does
    // not resolve the XML root's layout params against any parent.
    return ViewDataBinding.<ContentGroupChatUpdateImageBinding>inflateInternal(inflater, R.layout.content_group_chat_update_image, null, false, component);
  }

  public static ContentGroupChatUpdateImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContentGroupChatUpdateImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id passed in selects this binding type when the library
    // looks up or creates the binding for the view.
    return (ContentGroupChatUpdateImageBinding)bind(component, view, R.layout.content_group_chat_update_image);
  }
}
