/*
 * Exposes eleven views of item_chat_other as final non-null fields, plus static factories that
 * inflate that layout or wrap an inflated copy of it. Compared with the item_chat_me binding, it
 * has a VideoView where that one has a video thumbnail image, and it has no message-status image.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() and delegate. As a
 * result, all inflate calls reach ViewDataBinding.inflateInternal and all bind calls reach
 * ViewDataBinding's bind, with R.layout.item_chat_other.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

import com.hugomatilla.audioplayerview.AudioPlayerView;

/**
 * Typed handle on item_chat_other: 11 views found by id.
 */
public abstract class ItemChatOtherBinding extends ViewDataBinding {
  @NonNull
  public final AudioPlayerView audioView;

  @NonNull
  public final ImageView imgAttachment;

  @NonNull
  public final TextView textAudioName;

  @NonNull
  public final TextView textDocumentName;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTime;

  /**
   * A VideoView, where item_chat_me exposes imgVideoThumbnail as an ImageView, so code shared
   * between the two row types cannot treat these fields alike.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final LinearLayout viewAttachment;

  @NonNull
  public final LinearLayout viewAudioContent;

  @NonNull
  public final LinearLayout viewDocument;

  @NonNull
  public final FrameLayout viewVideoContent;

  /**
   * Views arrive in this parameter order along with the local field count. Four TextViews and
   * three LinearLayouts share types, so an argument swapped by mistake still compiles but wires
   * the wrong view.
   */
  protected ItemChatOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioPlayerView audioView, ImageView imgAttachment, TextView textAudioName,
      TextView textDocumentName, TextView textMessage, TextView textTime, VideoView videoView,
      LinearLayout viewAttachment, LinearLayout viewAudioContent, LinearLayout viewDocument,
      FrameLayout viewVideoContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioView = audioView;
    this.imgAttachment = imgAttachment;
    this.textAudioName = textAudioName;
    this.textDocumentName = textDocumentName;
    this.textMessage = textMessage;
    this.textTime = textTime;
    this.videoView = videoView;
    this.viewAttachment = viewAttachment;
    this.viewAudioContent = viewAudioContent;
    this.viewDocument = viewDocument;
    this.viewVideoContent = viewVideoContent;
  }

  @NonNull
  public static ItemChatOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemChatOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and also receives the inflated view as a child when
    // attachToRoot is true.
    return ViewDataBinding.<ItemChatOtherBinding>inflateInternal(inflater, R.layout.item_chat_other, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemChatOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the root to a container.
    return ViewDataBinding.<ItemChatOtherBinding>inflateInternal(inflater, R.layout.item_chat_other, null, false, component);
  }

  public static ItemChatOtherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ItemChatOtherBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from item_chat_other for the cast to hold.
    return (ItemChatOtherBinding)bind(component, view, R.layout.item_chat_other);
  }
}
