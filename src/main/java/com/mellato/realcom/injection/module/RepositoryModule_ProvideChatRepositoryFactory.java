/*
 * Builds ChatRepository through RepositoryModule from three providers: ApiService, FirebaseUtil
 * and GeneralPreference. The factory holds the providers rather than instances, so nothing is
 * resolved until get runs. get resolves all three and hands them to the static
 * provideChatRepository, which calls the module and throws a NullPointerException if the module
 * returns null.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.network.ApiService;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.repository.ChatRepository;
import com.mellato.realcom.util.FirebaseUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideChatRepositoryFactory implements Factory<ChatRepository> {
  private final RepositoryModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<FirebaseUtil> firebaseUtilProvider;

  private final Provider<GeneralPreference> generalPreferenceProvider;

  public RepositoryModule_ProvideChatRepositoryFactory(RepositoryModule module,
      Provider<ApiService> apiServiceProvider, Provider<FirebaseUtil> firebaseUtilProvider,
      Provider<GeneralPreference> generalPreferenceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.firebaseUtilProvider = firebaseUtilProvider;
    this.generalPreferenceProvider = generalPreferenceProvider;
  }

  /**
   * Arguments are evaluated left to right, so ApiService is resolved first, then FirebaseUtil,
   * then GeneralPreference. An exception from an earlier provider stops the later ones from being
   * asked. DaggerAppComponent does not cache this factory, so every get reaches the module again.
   */
  @Override
  public ChatRepository get() {
    return provideChatRepository(module, apiServiceProvider.get(), firebaseUtilProvider.get(), generalPreferenceProvider.get());
  }

  public static RepositoryModule_ProvideChatRepositoryFactory create(RepositoryModule module,
      Provider<ApiService> apiServiceProvider, Provider<FirebaseUtil> firebaseUtilProvider,
      Provider<GeneralPreference> generalPreferenceProvider) {
    return new RepositoryModule_ProvideChatRepositoryFactory(module, apiServiceProvider, firebaseUtilProvider, generalPreferenceProvider);
  }

  /**
   * Usable without a factory instance when the dependencies are already in hand; the null check
   * still applies.
   */
  public static ChatRepository provideChatRepository(RepositoryModule instance, ApiService apiService,
      FirebaseUtil firebaseUtil, GeneralPreference generalPreference) {
    return Preconditions.checkNotNull(instance.provideChatRepository(apiService, firebaseUtil, generalPreference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
