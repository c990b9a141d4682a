/*
 * Builds GeneralPreference through GeneralModule from a GsonUtil drawn from a provider. get
 * fetches the GsonUtil first, then the static method calls the module and turns a null result into
 * a NullPointerException.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GeneralModule_ProvideGeneralPreferenceFactory implements Factory<GeneralPreference> {
  private final GeneralModule module;

  private final Provider<GsonUtil> gsonUtilProvider;

  public GeneralModule_ProvideGeneralPreferenceFactory(GeneralModule module,
      Provider<GsonUtil> gsonUtilProvider) {
    this.module = module;
    this.gsonUtilProvider = gsonUtilProvider;
  }

  /**
   * The GsonUtil provider is queried at each call. DaggerAppComponent passes a cached provider
   * here and also caches this factory, so one preference is built from one GsonUtil.
   */
  @Override
  public GeneralPreference get() {
    return provideGeneralPreference(module, gsonUtilProvider.get());
  }

  public static GeneralModule_ProvideGeneralPreferenceFactory create(GeneralModule module,
      Provider<GsonUtil> gsonUtilProvider) {
    return new GeneralModule_ProvideGeneralPreferenceFactory(module, gsonUtilProvider);
  }

  public static GeneralPreference provideGeneralPreference(GeneralModule instance,
      GsonUtil gsonUtil) {
    return Preconditions.checkNotNull(instance.provideGeneralPreference(gsonUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
