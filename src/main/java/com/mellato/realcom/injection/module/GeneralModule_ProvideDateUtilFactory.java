/*
 * Exposes GeneralModule.provideDateUtil as a Factory. Each get calls the module again and rejects
 * a null result with a NullPointerException; DaggerAppComponent wraps this factory in DoubleCheck,
 * so there it runs once per component.
 */
package com.mellato.realcom.injection.module;

import com.mellato.realcom.util.DateUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeneralModule_ProvideDateUtilFactory implements Factory<DateUtil> {
  private final GeneralModule module;

  public GeneralModule_ProvideDateUtilFactory(GeneralModule module) {
    this.module = module;
  }

  @Override
  public DateUtil get() {
    return provideDateUtil(module);
  }

  public static GeneralModule_ProvideDateUtilFactory create(GeneralModule module) {
    return new GeneralModule_ProvideDateUtilFactory(module);
  }

  public static DateUtil provideDateUtil(GeneralModule instance) {
    return Preconditions.checkNotNull(instance.provideDateUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
