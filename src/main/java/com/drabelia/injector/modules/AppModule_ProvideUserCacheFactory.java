/*
 * Builds a UserCache on demand by calling AppModule.provideUserCache with a Context and a
 * ThreadExecutor taken from the two stored Providers. get() serves injection through those
 * Providers, while the static proxy takes ready instances, and both turn a null result into a
 * NullPointerException.
 */
package com.drabelia.injector.modules;

import android.content.Context;

import com.drabelia.data.cache.UserCache;
import com.drabelia.domain.executor.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserCacheFactory implements Factory<UserCache> {
  /**
   * Module instance whose provideUserCache method supplies every cache this factory returns.
   */
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ThreadExecutor> executorProvider;

  public AppModule_ProvideUserCacheFactory(
      AppModule module, Provider<Context> contextProvider, Provider<ThreadExecutor> executorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
  }

  /**
   * Resolves the Context first, then the executor, on every call; nothing is cached here, so each
   * call reaches the module again.
   */
  @Override
  public UserCache get() {
    return Preconditions.checkNotNull(
        module.provideUserCache(contextProvider.get(), executorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideUserCacheFactory create(
      AppModule module, Provider<Context> contextProvider, Provider<ThreadExecutor> executorProvider) {
    return new AppModule_ProvideUserCacheFactory(module, contextProvider, executorProvider);
  }

  /** Proxies {@link AppModule#provideUserCache(Context, ThreadExecutor)}. */
  public static UserCache proxyProvideUserCache(
    AppModule instance, Context context, ThreadExecutor executor) {
    return Preconditions.checkNotNull(
        instance.provideUserCache(context, executor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
