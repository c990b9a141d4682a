/*
 * Exposes the twelve id-bearing views of item_chat_me as final non-null fields. These are four
 * containers (viewAttachment, viewVideoContent, viewAudioContent, viewDocument), one
 * AudioPlayerView, three ImageViews and four TextViews. The short factories add
 * DataBindingUtil.getDefaultComponent() and delegate, so every inflate reaches
 * ViewDataBinding.inflateInternal and every bind reaches ViewDataBinding's bind, both with
 * R.layout.item_chat_me. The LinearLayout root is not among these fields; the concrete binding
 * keeps it separately.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;

import com.hugomatilla.audioplayerview.AudioPlayerView;

/**
 * Typed handle on item_chat_me: 12 views found by id.
 */
public abstract class ItemChatMeBinding extends ViewDataBinding {
  /**
   * The type comes from the com.hugomatilla audioplayerview library, so that library must be on
   * the classpath for this class to load.
   */
  @NonNull
  public final AudioPlayerView audioView;

  @NonNull
  public final ImageView imgAttachment;

  @NonNull
  public final ImageView imgMessageStatus;

  @NonNull
  public final ImageView imgVideoThumbnail;

  @NonNull
  public final TextView textAudioName;

  @NonNull
  public final TextView textDocumentName;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final LinearLayout viewAttachment;

  @NonNull
  public final LinearLayout viewAudioContent;

  @NonNull
  public final LinearLayout viewDocument;

  @NonNull
  public final FrameLayout viewVideoContent;

  /**
   * The concrete binding passes views in exactly this parameter order with a local field count of
   * 0. Three ImageViews, four TextViews and three LinearLayouts share types, so a swapped argument
   * still compiles but wires the wrong view.
   */
  protected ItemChatMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioPlayerView audioView, ImageView imgAttachment, ImageView imgMessageStatus,
      ImageView imgVideoThumbnail, TextView textAudioName, TextView textDocumentName,
      TextView textMessage, TextView textTime, LinearLayout viewAttachment,
      LinearLayout viewAudioContent, LinearLayout viewDocument, FrameLayout viewVideoContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioView = audioView;
    this.imgAttachment = imgAttachment;
    this.imgMessageStatus = imgMessageStatus;
    this.imgVideoThumbnail = imgVideoThumbnail;
    this.textAudioName = textAudioName;
    this.textDocumentName = textDocumentName;
    this.textMessage = textMessage;
    this.textTime = textTime;
    this.viewAttachment = viewAttachment;
    this.viewAudioContent = viewAudioContent;
    this.viewDocument = viewDocument;
    this.viewVideoContent = viewVideoContent;
  }

  @NonNull
  public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated row, and receives it as a child only when
    // attachToRoot is true.
    return ViewDataBinding.<ItemChatMeBinding>inflateInternal(inflater, R.layout.item_chat_me, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the tree with no parent and attachToRoot false, so the caller must add the root
    // itself.
    return ViewDataBinding.<ItemChatMeBinding>inflateInternal(inflater, R.layout.item_chat_me, null, false, component);
  }

  public static ItemChatMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ItemChatMeBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from item_chat_me; the cast relies on that layout id.
    return (ItemChatMeBinding)bind(component, view, R.layout.item_chat_me);
  }
}
