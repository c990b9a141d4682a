/*
 * Creates DMBlockUsersViewModel for Dagger from a DirectMessageRepository provider. create wraps a
 * provider in a new factory, get resolves the repository at call time, and newInstance skips the
 * provider for callers that already hold a repository.
 */
package com.mellato.realcom.viewmodel;

import com.mellato.realcom.repository.DirectMessageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DMBlockUsersViewModel_Factory implements Factory<DMBlockUsersViewModel> {
  private final Provider<DirectMessageRepository> directMessageRepositoryProvider;

  public DMBlockUsersViewModel_Factory(
      Provider<DirectMessageRepository> directMessageRepositoryProvider) {
    this.directMessageRepositoryProvider = directMessageRepositoryProvider;
  }

  @Override
  public DMBlockUsersViewModel get() {
    // The repository is fetched on each call, not when the factory is built.
    return newInstance(directMessageRepositoryProvider.get());
  }

  public static DMBlockUsersViewModel_Factory create(
      Provider<DirectMessageRepository> directMessageRepositoryProvider) {
    return new DMBlockUsersViewModel_Factory(directMessageRepositoryProvider);
  }

  public static DMBlockUsersViewModel newInstance(
      DirectMessageRepository directMessageRepository) {
    return new DMBlockUsersViewModel(directMessageRepository);
  }
}
