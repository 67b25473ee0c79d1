/*
 * Exposes NetworkModule.provideJsonConverter as a Factory whose get() calls the module on each
 * invocation and rejects a null converter; no caching happens here. In DaggerAppComponent it is
 * wrapped in DoubleCheck and read only by the Retrofit factory. The proxy method skips the null
 * check.
 */
package com.solrito.commentsoldkit.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class NetworkModule_ProvideJsonConverterFactory implements Factory<Converter.Factory> {
  private final NetworkModule module;

  public NetworkModule_ProvideJsonConverterFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return Preconditions.checkNotNull(
        module.provideJsonConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Converter.Factory> create(NetworkModule module) {
    return new NetworkModule_ProvideJsonConverterFactory(module);
  }

  public static Converter.Factory proxyProvideJsonConverter(NetworkModule instance) {
    return instance.provideJsonConverter();
  }
}
