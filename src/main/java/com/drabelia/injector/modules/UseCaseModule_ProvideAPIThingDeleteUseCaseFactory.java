/*
 * Creates APIThingDeleteUseCase instances through UseCaseModule.provideAPIThingDeleteUseCase. The
 * stored repository, ThreadExecutor and PostExecutionThread providers are only read inside get(),
 * one call each per get(), so the dependencies are taken when a use case is requested, not when
 * the factory is built. A null from the module turns into a NullPointerException with a fixed
 * message. The static proxy does the same work for callers that already hold the three
 * dependencies.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.APIThingDeleteUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideAPIThingDeleteUseCaseFactory
    implements Factory<APIThingDeleteUseCase> {
  private final UseCaseModule module;

  /**
   * Supplies the first argument of the module method on each get().
   */
  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> uiThreadProvider;

  public UseCaseModule_ProvideAPIThingDeleteUseCaseFactory(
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
  public APIThingDeleteUseCase get() {
    // Providers are called left to right in argument order: repository, executor, post-execution
    // thread.
    return Preconditions.checkNotNull(
        module.provideAPIThingDeleteUseCase(
            repositoryProvider.get(), threadExecutorProvider.get(), uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor with the same parameter order.
   */
  public static UseCaseModule_ProvideAPIThingDeleteUseCaseFactory create(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    return new UseCaseModule_ProvideAPIThingDeleteUseCaseFactory(
        module, repositoryProvider, threadExecutorProvider, uiThreadProvider);
  }

  /**
   * Proxies {@link
   * UseCaseModule#provideAPIThingDeleteUseCase(Repository, ThreadExecutor, PostExecutionThread)}.
   */
  public static APIThingDeleteUseCase proxyProvideAPIThingDeleteUseCase(
      UseCaseModule instance,
      Repository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // No providers are involved here; the given objects go directly to the module method.
    return Preconditions.checkNotNull(
        instance.provideAPIThingDeleteUseCase(repository, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
