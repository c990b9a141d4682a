/*
 * Exposes GeneralModule.provideBrowserUtil as a Factory: get forwards to the static
 * provideBrowserUtil, which calls the module on every call and throws a NullPointerException with
 * a fixed message if the module returns null.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.util.BrowserUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeneralModule_ProvideBrowserUtilFactory implements Factory<BrowserUtil> {
  private final GeneralModule module;

  public GeneralModule_ProvideBrowserUtilFactory(GeneralModule module) {
    this.module = module;
  }

  @Override
  public BrowserUtil get() {
    return provideBrowserUtil(module);
  }

  public static GeneralModule_ProvideBrowserUtilFactory create(GeneralModule module) {
    return new GeneralModule_ProvideBrowserUtilFactory(module);
  }

  public static BrowserUtil provideBrowserUtil(GeneralModule instance) {
    return Preconditions.checkNotNull(instance.provideBrowserUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
