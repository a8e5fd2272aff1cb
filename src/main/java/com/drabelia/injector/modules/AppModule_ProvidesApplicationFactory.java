/*
 * Exposes AppModule.providesApplication as a Dagger Factory. Each get calls the module again and
 * rejects a null result with NullPointerException, while caching is left to the DoubleCheck that
 * DaggerAppComponent puts around it.
 */
package com.drabelia.injector.modules;

import com.drabelia.app.DaggerApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the DaggerApp instance the module was built with.
 */
public final class AppModule_ProvidesApplicationFactory implements Factory<DaggerApp> {
  private final AppModule module;

  public AppModule_ProvidesApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DaggerApp get() {
    return Preconditions.checkNotNull(
        module.providesApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplicationFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationFactory(module);
  }
}
