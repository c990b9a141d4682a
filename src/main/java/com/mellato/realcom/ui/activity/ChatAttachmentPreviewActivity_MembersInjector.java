/*
 * Sets the three dependencies of a ChatAttachmentPreviewActivity. create or the constructor stores
 * the providers. injectMembers then reads each provider once. It sends the view-model factory to
 * BaseActivity_MembersInjector and writes the image and Firebase helpers straight into the
 * activity's fields, which therefore cannot be private.
 */
package com.mellato.realcom.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import com.mellato.realcom.base.BaseActivity_MembersInjector;
import com.mellato.realcom.util.FirebaseUtil;
import com.mellato.realcom.util.ImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatAttachmentPreviewActivity_MembersInjector implements MembersInjector<ChatAttachmentPreviewActivity> {
  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<ImageUtil> imageUtilProvider;

  private final Provider<FirebaseUtil> firebaseUtilProvider;

  public ChatAttachmentPreviewActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> vmFactoryProvider, Provider<ImageUtil> imageUtilProvider,
      Provider<FirebaseUtil> firebaseUtilProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
    this.imageUtilProvider = imageUtilProvider;
    this.firebaseUtilProvider = firebaseUtilProvider;
  }

  /**
   * The providers are stored without validation, and a null one surfaces only as a
   * NullPointerException inside injectMembers.
   */
  public static MembersInjector<ChatAttachmentPreviewActivity> create(
      Provider<ViewModelProvider.Factory> vmFactoryProvider, Provider<ImageUtil> imageUtilProvider,
      Provider<FirebaseUtil> firebaseUtilProvider) {
    return new ChatAttachmentPreviewActivity_MembersInjector(vmFactoryProvider, imageUtilProvider, firebaseUtilProvider);
  }

  @Override
  public void injectMembers(ChatAttachmentPreviewActivity instance) {
    // Order of effect is factory, then ImageUtil, then FirebaseUtil. If a get() throws partway,
    // the earlier fields keep their new values and the later ones are not touched. A repeat call
    // fetches and overwrites all three.
    BaseActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
    injectFirebaseUtil(instance, firebaseUtilProvider.get());
  }

  /**
   * Direct field write with no null check. Being static, it also lets a caller set the field
   * without going through a provider.
   */
  public static void injectImageUtil(ChatAttachmentPreviewActivity instance, ImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectFirebaseUtil(ChatAttachmentPreviewActivity instance,
      FirebaseUtil firebaseUtil) {
    instance.firebaseUtil = firebaseUtil;
  }
}
