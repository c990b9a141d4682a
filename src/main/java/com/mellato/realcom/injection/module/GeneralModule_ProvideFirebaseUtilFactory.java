/*
 * Builds FirebaseUtil through GeneralModule, supplying it a GeneralPreference drawn from a
 * provider. get fetches the preference, then the static provideFirebaseUtil calls the module and
 * throws a NullPointerException if the module returns null.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.FirebaseUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GeneralModule_ProvideFirebaseUtilFactory implements Factory<FirebaseUtil> {
  private final GeneralModule module;

  private final Provider<GeneralPreference> generalPreferenceProvider;

  public GeneralModule_ProvideFirebaseUtilFactory(GeneralModule module,
      Provider<GeneralPreference> generalPreferenceProvider) {
    this.module = module;
    this.generalPreferenceProvider = generalPreferenceProvider;
  }

  /**
   * Asks the preference provider on every call. In DaggerAppComponent that provider is cached, so
   * each FirebaseUtil built here receives the same GeneralPreference.
   */
  @Override
  public FirebaseUtil get() {
    return provideFirebaseUtil(module, generalPreferenceProvider.get());
  }

  public static GeneralModule_ProvideFirebaseUtilFactory create(GeneralModule module,
      Provider<GeneralPreference> generalPreferenceProvider) {
    return new GeneralModule_ProvideFirebaseUtilFactory(module, generalPreferenceProvider);
  }

  public static FirebaseUtil provideFirebaseUtil(GeneralModule instance,
      GeneralPreference generalPreference) {
    return Preconditions.checkNotNull(instance.provideFirebaseUtil(generalPreference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
