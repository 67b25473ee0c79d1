/*
 * Supplies a CSServiceWrapper by passing a CSServiceInterface and a Context to
 * NetworkModule.providesCSServiceWrapper. The constructor only stores the module and the two
 * providers, so nothing is fetched until get() runs. get() caches nothing: each call asks both
 * providers again and builds through the module anew.
 */
package com.solrito.commentsoldkit.dagger;

import android.content.Context;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesCSServiceWrapperFactory implements Factory<CSServiceWrapper> {
  private final NetworkModule module;
  private final Provider<CSServiceInterface> serviceProvider;
  private final Provider<Context> contextProvider;
  public NetworkModule_ProvidesCSServiceWrapperFactory(NetworkModule module,
      Provider<CSServiceInterface> serviceProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CSServiceWrapper get() {
    // serviceProvider is read before contextProvider. A null from the module becomes a
    // NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(
        module.providesCSServiceWrapper(serviceProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CSServiceWrapper> create(NetworkModule module,
      Provider<CSServiceInterface> serviceProvider,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvidesCSServiceWrapperFactory(module, serviceProvider, contextProvider);
  }

  /**
   * Builds through the module with values the caller already holds, bypassing both providers and
   * the null check.
   */
  public static CSServiceWrapper proxyProvidesCSServiceWrapper(NetworkModule instance,
      CSServiceInterface service, Context context) {
    return instance.providesCSServiceWrapper(service, context);
  }
}
