/*
 * Supplies a NetRepository built by AppModule.provideNetRepository from two REST clients, each
 * resolved through its own provider. Every get fetches both clients and calls the module again, so
 * this factory caches nothing. The static proxy accepts both clients ready-made. Both paths throw
 * NullPointerException if the module returns null.
 */
package com.drabelia.injector.modules;

import com.drabelia.data.net.RestClient;
import com.drabelia.data.net.RestClientCountries;
import com.drabelia.data.repository.NetRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNetRepositoryFactory implements Factory<NetRepository> {
  private final AppModule module;

  /**
   * Must be a provider of the RestClient type. The countries client comes from the separate
   * provider below, so the two are not interchangeable.
   */
  private final Provider<RestClient> restClientProvider;

  private final Provider<RestClientCountries> countriesRestClientProvider;

  public AppModule_ProvideNetRepositoryFactory(
      AppModule module,
      Provider<RestClient> restClientProvider,
      Provider<RestClientCountries> countriesRestClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
    this.countriesRestClientProvider = countriesRestClientProvider;
  }

  @Override
  public NetRepository get() {
    // Java evaluates arguments left to right, so restClientProvider.get runs before
    // countriesRestClientProvider.get. If the first provider throws, the countries client is never
    // requested.
    return Preconditions.checkNotNull(
        module.provideNetRepository(restClientProvider.get(), countriesRestClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideNetRepositoryFactory create(
      AppModule module,
      Provider<RestClient> restClientProvider,
      Provider<RestClientCountries> countriesRestClientProvider) {
    // Parameter order matters: the general client comes before the countries client, matching the
    // module method's signature.
    return new AppModule_ProvideNetRepositoryFactory(
        module, restClientProvider, countriesRestClientProvider);
  }

  public static NetRepository proxyProvideNetRepository(
      AppModule instance,
      RestClient restClient,
      RestClientCountries restClientCountries) {
    // Applies the same null check as get to clients the caller already holds.
    return Preconditions.checkNotNull(
        instance.provideNetRepository(restClient, restClientCountries),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
