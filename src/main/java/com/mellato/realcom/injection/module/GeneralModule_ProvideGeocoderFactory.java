/*
 * Exposes GeneralModule.provideGeocoder, returning an Android Geocoder, as a Factory. Each get
 * asks the module again, and a null result becomes a NullPointerException with a fixed message.
 */
package com.mellato.realcom.injection.module;

import android.location.Geocoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeneralModule_ProvideGeocoderFactory implements Factory<Geocoder> {
  private final GeneralModule module;

  public GeneralModule_ProvideGeocoderFactory(GeneralModule module) {
    this.module = module;
  }

  @Override
  public Geocoder get() {
    return provideGeocoder(module);
  }

  public static GeneralModule_ProvideGeocoderFactory create(GeneralModule module) {
    return new GeneralModule_ProvideGeocoderFactory(module);
  }

  public static Geocoder provideGeocoder(GeneralModule instance) {
    return Preconditions.checkNotNull(instance.provideGeocoder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
