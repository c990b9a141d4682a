/*
 * Supplies DirectMessageViewModel objects to Dagger. The factory keeps only a
 * DirectMessageRepository provider, and each get resolves a repository from it and hands it to
 * newInstance, which calls the view model's constructor.
 */
package com.mellato.realcom.viewmodel;

import com.mellato.realcom.repository.DirectMessageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DirectMessageViewModel_Factory implements Factory<DirectMessageViewModel> {
  private final Provider<DirectMessageRepository> directMessageRepositoryProvider;

  public DirectMessageViewModel_Factory(
      Provider<DirectMessageRepository> directMessageRepositoryProvider) {
    this.directMessageRepositoryProvider = directMessageRepositoryProvider;
  }

  @Override
  public DirectMessageViewModel get() {
    return newInstance(directMessageRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor; it only stores the provider and does not call it.
   */
  public static DirectMessageViewModel_Factory create(
      Provider<DirectMessageRepository> directMessageRepositoryProvider) {
    return new DirectMessageViewModel_Factory(directMessageRepositoryProvider);
  }

  public static DirectMessageViewModel newInstance(
      DirectMessageRepository directMessageRepository) {
    return new DirectMessageViewModel(directMessageRepository);
  }
}
