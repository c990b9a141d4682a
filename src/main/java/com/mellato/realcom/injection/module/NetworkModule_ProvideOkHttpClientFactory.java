/*
 * A Dagger factory for OkHttpClient that delegates each get() to
 * NetworkModule.provideOkHttpClient.
 */
package com.mellato.realcom.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Builds a new client on every get(); only the DoubleCheck-wrapped Retrofit asks for one.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance) {
    // If the module returns null, this throws a NullPointerException instead of passing null on to
    // Retrofit.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
