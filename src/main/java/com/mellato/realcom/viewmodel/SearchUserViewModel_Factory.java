/*
 * Constructs SearchUserViewModel objects for Dagger, resolving their one SearchUserRepository
 * dependency through a provider held by the factory.
 */
package com.mellato.realcom.viewmodel;

import com.mellato.realcom.repository.SearchUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchUserViewModel_Factory implements Factory<SearchUserViewModel> {
  private final Provider<SearchUserRepository> searchUserRepositoryProvider;

  public SearchUserViewModel_Factory(
      Provider<SearchUserRepository> searchUserRepositoryProvider) {
    this.searchUserRepositoryProvider = searchUserRepositoryProvider;
  }

  @Override
  public SearchUserViewModel get() {
    // Each call yields a new view model built around whatever repository the provider returns at
    // that moment.
    return newInstance(searchUserRepositoryProvider.get());
  }

  public static SearchUserViewModel_Factory create(
      Provider<SearchUserRepository> searchUserRepositoryProvider) {
    return new SearchUserViewModel_Factory(searchUserRepositoryProvider);
  }

  /**
   * Usable without a factory when a repository is already at hand.
   */
  public static SearchUserViewModel newInstance(SearchUserRepository searchUserRepository) {
    return new SearchUserViewModel(searchUserRepository);
  }
}
