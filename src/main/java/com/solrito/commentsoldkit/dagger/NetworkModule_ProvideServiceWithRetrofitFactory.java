/*
 * Builds the Retrofit instance by pulling a converter and an HTTP client from their providers and
 * passing both to NetworkModule.provideServiceWithRetrofit. Because it holds providers rather than
 * instances, nothing upstream is created until get() runs, and then in argument order: converter
 * first, then client. As wired in DaggerAppComponent both upstream providers and this factory are
 * wrapped in DoubleCheck, so repeated get() calls on the wrapper reuse one Retrofit. A null result
 * from the module raises a NullPointerException; the static proxy method takes ready instances and
 * returns the module's result unchecked.
 */
package com.solrito.commentsoldkit.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideServiceWithRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Converter.Factory> converterProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkModule_ProvideServiceWithRetrofitFactory(
      NetworkModule module,
      Provider<Converter.Factory> converterProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so a failure while building the converter stops the
    // call before the client provider is touched.
    return Preconditions.checkNotNull(
        module.provideServiceWithRetrofit(converterProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<Converter.Factory> converterProvider,
      Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_ProvideServiceWithRetrofitFactory(
        module, converterProvider, clientProvider);
  }

  /**
   * Lets a caller that already has a converter and client build Retrofit without providers, with
   * the module's result returned as is.
   */
  public static Retrofit proxyProvideServiceWithRetrofit(
      NetworkModule instance, Converter.Factory converter, OkHttpClient client) {
    return instance.provideServiceWithRetrofit(converter, client);
  }
}
