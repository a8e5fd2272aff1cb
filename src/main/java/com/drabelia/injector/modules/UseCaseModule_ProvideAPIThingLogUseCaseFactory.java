/*
 * Returns APIThingLogUseCase instances by taking a repository, a ThreadExecutor and a
 * PostExecutionThread from the stored providers and passing them to
 * UseCaseModule.provideAPIThingLogUseCase. Only references are kept at construction, and the
 * providers are read afresh on each get(). Whatever the module returns is checked, and null leads
 * to a NullPointerException. The static proxy lets a caller pass the three dependencies directly
 * and gets the same null check.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.APIThingLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideAPIThingLogUseCaseFactory
    implements Factory<APIThingLogUseCase> {
  /**
   * Owner of provideAPIThingLogUseCase, the method that actually builds each use case.
   */
  private final UseCaseModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> uiThreadProvider;

  public UseCaseModule_ProvideAPIThingLogUseCaseFactory(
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
  public APIThingLogUseCase get() {
    // Arguments are resolved left to right, so a provider failure stops the calls after it; the
    // repository provider runs first.
    return Preconditions.checkNotNull(
        module.provideAPIThingLogUseCase(
            repositoryProvider.get(), threadExecutorProvider.get(), uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same arguments in the same order.
   */
  public static UseCaseModule_ProvideAPIThingLogUseCaseFactory create(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    return new UseCaseModule_ProvideAPIThingLogUseCaseFactory(
        module, repositoryProvider, threadExecutorProvider, uiThreadProvider);
  }

  /**
   * Proxies {@link
   * UseCaseModule#provideAPIThingLogUseCase(Repository, ThreadExecutor, PostExecutionThread)}.
   */
  public static APIThingLogUseCase proxyProvideAPIThingLogUseCase(
      UseCaseModule instance,
      Repository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // Same null rule as get(), applied to a module call with caller-supplied dependencies.
    return Preconditions.checkNotNull(
        instance.provideAPIThingLogUseCase(repository, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
