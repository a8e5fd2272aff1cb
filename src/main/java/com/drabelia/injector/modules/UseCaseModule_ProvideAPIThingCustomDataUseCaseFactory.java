/*
 * Hands out APIThingCustomDataUseCase objects made by
 * UseCaseModule.provideAPIThingCustomDataUseCase. The constructor keeps the module and three
 * providers: repository, ThreadExecutor and PostExecutionThread. On every get() the providers are
 * asked in that order and their results go to the module method, whose result must not be null or
 * a NullPointerException is thrown. The static proxy runs the same module call with dependencies
 * the caller already holds, bypassing the providers.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.APIThingCustomDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideAPIThingCustomDataUseCaseFactory
    implements Factory<APIThingCustomDataUseCase> {
  /**
   * Every use case comes from this module instance; it is fixed at construction.
   */
  private final UseCaseModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> uiThreadProvider;

  public UseCaseModule_ProvideAPIThingCustomDataUseCaseFactory(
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
  public APIThingCustomDataUseCase get() {
    // The module is called again on each get(), so any reuse of one use case object has to come
    // from the module or the providers.
    return Preconditions.checkNotNull(
        module.provideAPIThingCustomDataUseCase(
            repositoryProvider.get(), threadExecutorProvider.get(), uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor; it forwards its arguments unchanged.
   */
  public static UseCaseModule_ProvideAPIThingCustomDataUseCaseFactory create(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    return new UseCaseModule_ProvideAPIThingCustomDataUseCaseFactory(
        module, repositoryProvider, threadExecutorProvider, uiThreadProvider);
  }

  /**
   * Proxies {@link
   * UseCaseModule#provideAPIThingCustomDataUseCase(Repository, ThreadExecutor, PostExecutionThread)}.
   */
  public static APIThingCustomDataUseCase proxyProvideAPIThingCustomDataUseCase(
      UseCaseModule instance,
      Repository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // Arguments pass straight through, so the caller decides which repository, executor and
    // post-execution thread this use case gets.
    return Preconditions.checkNotNull(
        instance.provideAPIThingCustomDataUseCase(repository, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
