/*
 * Abstract view binding for activity_chat_attachment_preview that holds 19 non-null view
 * references, including a PhotoView, a VideoView, an AudioPlayerView, an EditText and an
 * ImageButton. The protected constructor passes the binding component, root and local field count
 * to ViewDataBinding, then stores each view argument in the field of the same name. Each inflate
 * and bind overload resolves through R.layout.activity_chat_attachment_preview. The overloads
 * without a component argument supply DataBindingUtil.getDefaultComponent() before delegating.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.hugomatilla.audioplayerview.AudioPlayerView;

public abstract class ActivityChatAttachmentPreviewBinding extends ViewDataBinding {
  /**
   * audioView is typed as the AudioPlayerView class imported from the hugomatilla audioplayerview
   * library, not an Android SDK widget.
   */
  @NonNull
  public final AudioPlayerView audioView;

  @NonNull
  public final EditText editMessage;

  @NonNull
  public final ImageView imgAttachment;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgPlay;

  /**
   * Typed as PhotoView rather than ImageView, so code that uses imgPreview can reach that
   * library's zoom API.
   */
  @NonNull
  public final PhotoView imgPreview;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final ImageButton imgSend;

  @NonNull
  public final TextView textAttachmentName;

  @NonNull
  public final TextView textAudioName;

  @NonNull
  public final TextView textRoomName;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final LinearLayout viewAttachment;

  @NonNull
  public final LinearLayout viewAudioContent;

  @NonNull
  public final View viewLineTopMessage;

  @NonNull
  public final View viewLineTopRoom;

  @NonNull
  public final RelativeLayout viewLoading;

  @NonNull
  public final FrameLayout viewToolbar;

  @NonNull
  public final FrameLayout viewVideoContent;

  protected ActivityChatAttachmentPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioPlayerView audioView, EditText editMessage,
      ImageView imgAttachment, ImageView imgBack, ImageView imgPlay, PhotoView imgPreview,
      ImageView imgRotate, ImageButton imgSend, TextView textAttachmentName, TextView textAudioName,
      TextView textRoomName, VideoView videoView, LinearLayout viewAttachment,
      LinearLayout viewAudioContent, View viewLineTopMessage, View viewLineTopRoom,
      RelativeLayout viewLoading, FrameLayout viewToolbar, FrameLayout viewVideoContent) {
    // The base constructor must run first, as Java requires, before any of the view fields below
    // are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioView = audioView;
    this.editMessage = editMessage;
    this.imgAttachment = imgAttachment;
    this.imgBack = imgBack;
    this.imgPlay = imgPlay;
    this.imgPreview = imgPreview;
    this.imgRotate = imgRotate;
    this.imgSend = imgSend;
    this.textAttachmentName = textAttachmentName;
    this.textAudioName = textAudioName;
    this.textRoomName = textRoomName;
    this.videoView = videoView;
    this.viewAttachment = viewAttachment;
    this.viewAudioContent = viewAudioContent;
    this.viewLineTopMessage = viewLineTopMessage;
    this.viewLineTopRoom = viewLineTopRoom;
    this.viewLoading = viewLoading;
    this.viewToolbar = viewToolbar;
    this.viewVideoContent = viewVideoContent;
  }

  @NonNull
  public static ActivityChatAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, which does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityChatAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated hierarchy is added to root; with
    // false, root is used only for layout params.
    return ViewDataBinding.<ActivityChatAttachmentPreviewBinding>inflateInternal(inflater, R.layout.activity_chat_attachment_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, passing the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityChatAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result is detached and its root layout params are not resolved
    // against any parent.
    return ViewDataBinding.<ActivityChatAttachmentPreviewBinding>inflateInternal(inflater, R.layout.activity_chat_attachment_preview, null, false, component);
  }

  public static ActivityChatAttachmentPreviewBinding bind(@NonNull View view) {
    // Uses the default component; the view is expected to come from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityChatAttachmentPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that the binding returned for view was made for
    // activity_chat_attachment_preview.
    return (ActivityChatAttachmentPreviewBinding)bind(component, view, R.layout.activity_chat_attachment_preview);
  }
}
