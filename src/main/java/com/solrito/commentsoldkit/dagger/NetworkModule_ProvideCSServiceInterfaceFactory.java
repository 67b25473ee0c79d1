/*
 * Supplies the service interface by asking NetworkModule to build it from the Retrofit instance
 * returned by the injected provider. get() resolves Retrofit first, so as wired in
 * DaggerAppComponent the first call also triggers creation of Retrofit, its converter and its HTTP
 * client. A null result from the module is rejected with a NullPointerException carrying a fixed
 * message, while the static proxy method calls the module directly with a caller-supplied Retrofit
 * and skips that check.
 */
package com.solrito.commentsoldkit.dagger;

import com.solrito.commentsoldkit.network.CSServiceInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCSServiceInterfaceFactory
    implements Factory<CSServiceInterface> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCSServiceInterfaceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CSServiceInterface get() {
    // The factory itself caches nothing; sharing one instance comes from DoubleCheck around this
    // factory in DaggerAppComponent.
    return Preconditions.checkNotNull(
        module.provideCSServiceInterface(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CSServiceInterface> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCSServiceInterfaceFactory(module, retrofitProvider);
  }

  public static CSServiceInterface proxyProvideCSServiceInterface(
      NetworkModule instance, Retrofit retrofit) {
    return instance.provideCSServiceInterface(retrofit);
  }
}
