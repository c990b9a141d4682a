/*
 * Exposes GeneralModule.provideFileUtil as a Factory: get forwards to the static provideFileUtil,
 * which asks the module afresh on each call and throws a NullPointerException when the module
 * returns null.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.util.FileUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeneralModule_ProvideFileUtilFactory implements Factory<FileUtil> {
  private final GeneralModule module;

  public GeneralModule_ProvideFileUtilFactory(GeneralModule module) {
    this.module = module;
  }

  @Override
  public FileUtil get() {
    return provideFileUtil(module);
  }

  public static GeneralModule_ProvideFileUtilFactory create(GeneralModule module) {
    return new GeneralModule_ProvideFileUtilFactory(module);
  }

  public static FileUtil provideFileUtil(GeneralModule instance) {
    return Preconditions.checkNotNull(instance.provideFileUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
