/*
 * Produces APIThingEvolutionsUseCase objects for the injection graph by passing a repository, a
 * ThreadExecutor and a PostExecutionThread to UseCaseModule.provideAPIThingEvolutionsUseCase. The
 * three dependencies are fetched from their providers only when get() is called, and again on each
 * call. The module's result is checked with Preconditions.checkNotNull, so a null becomes a
 * NullPointerException with a fixed message instead of reaching the caller. The static proxy
 * offers the same call for callers holding the dependencies already.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.APIThingEvolutionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideAPIThingEvolutionsUseCaseFactory
    implements Factory<APIThingEvolutionsUseCase> {
  private final UseCaseModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  /**
   * The PostExecutionThread provider, stored under the uiThread name; its value is the last
   * argument.
   */
  private final Provider<PostExecutionThread> uiThreadProvider;

  public UseCaseModule_ProvideAPIThingEvolutionsUseCaseFactory(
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
  public APIThingEvolutionsUseCase get() {
    // Each call makes one request to each provider and one call to the module; the repository is
    // resolved before the executor and the post-execution thread.
    return Preconditions.checkNotNull(
        module.provideAPIThingEvolutionsUseCase(
            repositoryProvider.get(), threadExecutorProvider.get(), uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, keeping the argument order.
   */
  public static UseCaseModule_ProvideAPIThingEvolutionsUseCaseFactory create(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    return new UseCaseModule_ProvideAPIThingEvolutionsUseCaseFactory(
        module, repositoryProvider, threadExecutorProvider, uiThreadProvider);
  }

  /**
   * Proxies {@link
   * UseCaseModule#provideAPIThingEvolutionsUseCase(Repository, ThreadExecutor, PostExecutionThread)}.
   */
  public static APIThingEvolutionsUseCase proxyProvideAPIThingEvolutionsUseCase(
      UseCaseModule instance,
      Repository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return Preconditions.checkNotNull(
        instance.provideAPIThingEvolutionsUseCase(
            repository, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
