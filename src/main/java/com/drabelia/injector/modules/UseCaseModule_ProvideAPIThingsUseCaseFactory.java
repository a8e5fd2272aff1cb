/*
 * Returns APIThingsUseCase instances made by UseCaseModule.provideAPIThingsUseCase from a
 * repository, a ThreadExecutor and a PostExecutionThread. The factory keeps the module and the
 * three providers and reads the providers only in get(), once each, in that order. The module
 * result passes through a non-null check, which throws a NullPointerException with a fixed message
 * on null. The static proxy runs the same call with dependencies already in hand.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.APIThingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideAPIThingsUseCaseFactory
    implements Factory<APIThingsUseCase> {
  private final UseCaseModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  /**
   * The PostExecutionThread provider under the uiThread name; it feeds the third argument.
   */
  private final Provider<PostExecutionThread> uiThreadProvider;

  public UseCaseModule_ProvideAPIThingsUseCaseFactory(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public APIThingsUseCase get() {
    // No result is cached, so every get() builds through the module again with newly requested
    // dependencies.
    return Preconditions.checkNotNull(
        module.provideAPIThingsUseCase(
            repositoryProvider.get(), threadExecutorProvider.get(), uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor with the same argument order.
   */
  public static UseCaseModule_ProvideAPIThingsUseCaseFactory create(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    return new UseCaseModule_ProvideAPIThingsUseCaseFactory(
        module, repositoryProvider, threadExecutorProvider, uiThreadProvider);
  }

  /**
   * Proxies {@link
   * UseCaseModule#provideAPIThingsUseCase(Repository, ThreadExecutor, PostExecutionThread)}.
   */
  public static APIThingsUseCase proxyProvideAPIThingsUseCase(
      UseCaseModule instance,
      Repository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // Caller-supplied dependencies go directly to the module method.
    return Preconditions.checkNotNull(
        instance.provideAPIThingsUseCase(repository, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
