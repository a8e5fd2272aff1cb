/*
 * Supplies a RestClient on demand by handing each request to the module's provideRestClient, with
 * no other inputs.
 */
package com.drabelia.injector.modules;

import com.drabelia.data.net.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Has no dependency besides the module, so get() just calls provideRestClient.
 */
public final class RestClientModule_ProvideRestClientFactory implements Factory<RestClient> {
  private final RestClientModule module;

  public RestClientModule_ProvideRestClientFactory(RestClientModule module) {
    this.module = module;
  }

  /**
   * provideRestClient runs on every get(), so whether instances are reused is up to that method. A
   * null return throws NullPointerException carrying the given message.
   */
  @Override
  public RestClient get() {
    return Preconditions.checkNotNull(
        module.provideRestClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestClientModule_ProvideRestClientFactory create(RestClientModule module) {
    return new RestClientModule_ProvideRestClientFactory(module);
  }
}
