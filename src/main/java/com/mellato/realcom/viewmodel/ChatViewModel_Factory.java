/*
 * Builds ChatViewModel instances for Dagger. get pulls one ChatRepository and one FirebaseUtil
 * from their providers on every call and passes them to the constructor, while newInstance builds
 * a view model from values supplied directly.
 */
package com.mellato.realcom.viewmodel;

import com.mellato.realcom.repository.ChatRepository;
import com.mellato.realcom.util.FirebaseUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<FirebaseUtil> firebaseUtilProvider;

  public ChatViewModel_Factory(Provider<ChatRepository> chatRepositoryProvider,
      Provider<FirebaseUtil> firebaseUtilProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.firebaseUtilProvider = firebaseUtilProvider;
  }

  @Override
  public ChatViewModel get() {
    // Both providers are asked again on each get, so whether instances are shared depends on how
    // the providers are scoped.
    return newInstance(chatRepositoryProvider.get(), firebaseUtilProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<ChatRepository> chatRepositoryProvider,
      Provider<FirebaseUtil> firebaseUtilProvider) {
    return new ChatViewModel_Factory(chatRepositoryProvider, firebaseUtilProvider);
  }

  public static ChatViewModel newInstance(ChatRepository chatRepository,
      FirebaseUtil firebaseUtil) {
    return new ChatViewModel(chatRepository, firebaseUtil);
  }
}
