/*
 * Supplies a LocalStorageRepository by passing an Android Context from its provider to
 * AppModule.provideLocalRepository. Each get repeats that call and returns whatever the module
 * gives back, so this factory keeps no repository of its own. The static proxy takes the Context
 * directly. Both paths refuse a null repository.
 */
package com.drabelia.injector.modules;

import android.content.Context;

import com.drabelia.data.repository.LocalStorageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLocalRepositoryFactory
    implements Factory<LocalStorageRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLocalRepositoryFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalStorageRepository get() {
    // The Context is fetched fresh on each call and passed straight through. A null repository
    // from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLocalRepository(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideLocalRepositoryFactory create(
      AppModule module, Provider<Context> contextProvider) {
    // Stores the module and provider only; no Context is requested here.
    return new AppModule_ProvideLocalRepositoryFactory(module, contextProvider);
  }

  public static LocalStorageRepository proxyProvideLocalRepository(
      AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideLocalRepository(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
