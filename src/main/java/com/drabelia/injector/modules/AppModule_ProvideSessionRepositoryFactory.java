/*
 * Supplies a SessionRepository by passing a Context and a UserCache, each from its own provider,
 * to AppModule.provideSessionRepository. Every get fetches both inputs and calls the module again,
 * with nothing stored here. The static proxy performs the same call for values already in hand. A
 * null repository is rejected on both paths.
 */
package com.drabelia.injector.modules;

import android.content.Context;

import com.drabelia.data.cache.UserCache;
import com.drabelia.data.repository.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSessionRepositoryFactory
    implements Factory<SessionRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UserCache> userCacheProvider;

  public AppModule_ProvideSessionRepositoryFactory(
      AppModule module, Provider<Context> contextProvider, Provider<UserCache> userCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userCacheProvider = userCacheProvider;
  }

  @Override
  public SessionRepository get() {
    // The Context is resolved before the UserCache because arguments are evaluated in order. A
    // failing Context provider means the cache is never fetched.
    return Preconditions.checkNotNull(
        module.provideSessionRepository(contextProvider.get(), userCacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideSessionRepositoryFactory create(
      AppModule module, Provider<Context> contextProvider, Provider<UserCache> userCacheProvider) {
    // Argument order is module, then Context, then UserCache, the same as the constructor's.
    return new AppModule_ProvideSessionRepositoryFactory(module, contextProvider, userCacheProvider);
  }

  public static SessionRepository proxyProvideSessionRepository(
      AppModule instance, Context context, UserCache userCache) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSessionRepository(context, userCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
