/*
 * Exposes NetworkModule.provideHTTPClient as a Factory: each get() calls the module and rejects a
 * null client, and this class keeps no instance of its own. DaggerAppComponent wraps it in
 * DoubleCheck, so one client serves Retrofit. The proxy method calls the module directly without
 * the null check.
 */
package com.solrito.commentsoldkit.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHTTPClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvideHTTPClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideHTTPClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new NetworkModule_ProvideHTTPClientFactory(module);
  }

  public static OkHttpClient proxyProvideHTTPClient(NetworkModule instance) {
    return instance.provideHTTPClient();
  }
}
