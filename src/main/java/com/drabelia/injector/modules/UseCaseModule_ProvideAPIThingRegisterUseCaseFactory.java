/*
 * Supplies APIThingRegisterUseCase objects by calling UseCaseModule.provideAPIThingRegisterUseCase
 * with a repository, a ThreadExecutor and a PostExecutionThread. The factory stores the module and
 * three providers and reads the providers only inside get(), once each per call, in argument
 * order. The module's return value must not be null or a NullPointerException is thrown with a
 * fixed message. The static proxy does the same for dependencies the caller already has.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.APIThingRegisterUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideAPIThingRegisterUseCaseFactory
    implements Factory<APIThingRegisterUseCase> {
  private final UseCaseModule module;

  /**
   * Read once per get(); its result is the first argument of the module method.
   */
  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> uiThreadProvider;

  public UseCaseModule_ProvideAPIThingRegisterUseCaseFactory(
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
  public APIThingRegisterUseCase get() {
    // A fresh module call on each get(); the repository, executor and post-execution thread are
    // requested in that order.
    return Preconditions.checkNotNull(
        module.provideAPIThingRegisterUseCase(
            repositoryProvider.get(), threadExecutorProvider.get(), uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor; it adds no checks of its own.
   */
  public static UseCaseModule_ProvideAPIThingRegisterUseCaseFactory create(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    return new UseCaseModule_ProvideAPIThingRegisterUseCaseFactory(
        module, repositoryProvider, threadExecutorProvider, uiThreadProvider);
  }

  /**
   * Proxies {@link
   * UseCaseModule#provideAPIThingRegisterUseCase(Repository, ThreadExecutor, PostExecutionThread)}.
   */
  public static APIThingRegisterUseCase proxyProvideAPIThingRegisterUseCase(
      UseCaseModule instance,
      Repository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // The caller's objects are handed on unchanged, and a null result is rejected as in get().
    return Preconditions.checkNotNull(
        instance.provideAPIThingRegisterUseCase(repository, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
