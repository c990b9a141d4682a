/*
 * A Dagger factory for SearchUserRepository. It takes an ApiService from its provider and passes
 * it to RepositoryModule.provideSearchUserRepository each time get() is called.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.network.ApiService;
import com.mellato.realcom.repository.SearchUserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Needs the ApiService provider, stored as given and read only at get().
 */
public final class RepositoryModule_ProvideSearchUserRepositoryFactory implements Factory<SearchUserRepository> {
  private final RepositoryModule module;

  private final Provider<ApiService> apiServiceProvider;

  public RepositoryModule_ProvideSearchUserRepositoryFactory(RepositoryModule module,
      Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SearchUserRepository get() {
    // Each get() reads the provider again and asks the module again, so it returns a new
    // repository unless the module or provider reuses one.
    return provideSearchUserRepository(module, apiServiceProvider.get());
  }

  public static RepositoryModule_ProvideSearchUserRepositoryFactory create(RepositoryModule module,
      Provider<ApiService> apiServiceProvider) {
    return new RepositoryModule_ProvideSearchUserRepositoryFactory(module, apiServiceProvider);
  }

  /**
   * Static so code can call the module directly with an ApiService it already has. Null results
   * throw a NullPointerException.
   */
  public static SearchUserRepository provideSearchUserRepository(RepositoryModule instance,
      ApiService apiService) {
    return Preconditions.checkNotNull(instance.provideSearchUserRepository(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
