/*
 * Exposes GeneralModule.provideImageUtil as a Factory. Each get calls the module and rejects a
 * null result; DaggerAppComponent caches it, so every injected activity shares one ImageUtil.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.util.ImageUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeneralModule_ProvideImageUtilFactory implements Factory<ImageUtil> {
  private final GeneralModule module;

  public GeneralModule_ProvideImageUtilFactory(GeneralModule module) {
    this.module = module;
  }

  @Override
  public ImageUtil get() {
    return provideImageUtil(module);
  }

  public static GeneralModule_ProvideImageUtilFactory create(GeneralModule module) {
    return new GeneralModule_ProvideImageUtilFactory(module);
  }

  public static ImageUtil provideImageUtil(GeneralModule instance) {
    return Preconditions.checkNotNull(instance.provideImageUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
