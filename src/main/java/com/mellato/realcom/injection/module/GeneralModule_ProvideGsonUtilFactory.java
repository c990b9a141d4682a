/*
 * Exposes GeneralModule.provideGsonUtil as a Factory. Each get calls the module and rejects null;
 * DaggerAppComponent caches it with DoubleCheck, and it sits at the bottom of the preference
 * chain.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.util.GsonUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeneralModule_ProvideGsonUtilFactory implements Factory<GsonUtil> {
  private final GeneralModule module;

  public GeneralModule_ProvideGsonUtilFactory(GeneralModule module) {
    this.module = module;
  }

  @Override
  public GsonUtil get() {
    return provideGsonUtil(module);
  }

  public static GeneralModule_ProvideGsonUtilFactory create(GeneralModule module) {
    return new GeneralModule_ProvideGsonUtilFactory(module);
  }

  public static GsonUtil provideGsonUtil(GeneralModule instance) {
    return Preconditions.checkNotNull(instance.provideGsonUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
