/*
 * Builds DirectMessageRepository through RepositoryModule from a FirebaseUtil provider and a
 * GeneralPreference provider. get resolves both and hands them to the static method, which calls
 * the module and rejects a null result with a NullPointerException.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.repository.DirectMessageRepository;
import com.mellato.realcom.util.FirebaseUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideDirectMessageRepositoryFactory implements Factory<DirectMessageRepository> {
  private final RepositoryModule module;

  private final Provider<FirebaseUtil> firebaseUtilProvider;

  private final Provider<GeneralPreference> generalPreferenceProvider;

  public RepositoryModule_ProvideDirectMessageRepositoryFactory(RepositoryModule module,
      Provider<FirebaseUtil> firebaseUtilProvider,
      Provider<GeneralPreference> generalPreferenceProvider) {
    this.module = module;
    this.firebaseUtilProvider = firebaseUtilProvider;
    this.generalPreferenceProvider = generalPreferenceProvider;
  }

  /**
   * FirebaseUtil is resolved before GeneralPreference. In DaggerAppComponent both providers are
   * cached, so each repository built here shares those two objects, while this factory itself is
   * uncached and calls the module on every get.
   */
  @Override
  public DirectMessageRepository get() {
    return provideDirectMessageRepository(module, firebaseUtilProvider.get(), generalPreferenceProvider.get());
  }

  public static RepositoryModule_ProvideDirectMessageRepositoryFactory create(
      RepositoryModule module, Provider<FirebaseUtil> firebaseUtilProvider,
      Provider<GeneralPreference> generalPreferenceProvider) {
    return new RepositoryModule_ProvideDirectMessageRepositoryFactory(module, firebaseUtilProvider, generalPreferenceProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the providers; the same null check still
   * applies.
   */
  public static DirectMessageRepository provideDirectMessageRepository(RepositoryModule instance,
      FirebaseUtil firebaseUtil, GeneralPreference generalPreference) {
    return Preconditions.checkNotNull(instance.provideDirectMessageRepository(firebaseUtil, generalPreference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
