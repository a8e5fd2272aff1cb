/*
 * Hands out RestClientCountries by calling CountriesRestClientModule.provideCountriesRestClient,
 * which takes no arguments, so the factory holds only the module.
 */
package com.drabelia.injector.modules;

import com.drabelia.data.net.RestClientCountries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CountriesRestClientModule_ProvideCountriesRestClientFactory
    implements Factory<RestClientCountries> {
  private final CountriesRestClientModule module;

  public CountriesRestClientModule_ProvideCountriesRestClientFactory(
      CountriesRestClientModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every request and keeps no copy; a null return becomes a
   * NullPointerException.
   */
  @Override
  public RestClientCountries get() {
    return Preconditions.checkNotNull(
        module.provideCountriesRestClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CountriesRestClientModule_ProvideCountriesRestClientFactory create(CountriesRestClientModule module) {
    return new CountriesRestClientModule_ProvideCountriesRestClientFactory(module);
  }

  /** Proxies {@link CountriesRestClientModule#provideCountriesRestClient()}. */
  public static RestClientCountries proxyProvideCountriesRestClient(CountriesRestClientModule instance) {
    // Uses the module passed as a parameter, so no factory needs to be built.
    return Preconditions.checkNotNull(
        instance.provideCountriesRestClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
