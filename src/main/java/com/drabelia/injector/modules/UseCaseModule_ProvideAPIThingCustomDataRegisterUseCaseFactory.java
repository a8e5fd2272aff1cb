/*
 * Supplies APIThingCustomDataRegisterUseCase instances by calling
 * UseCaseModule.provideAPIThingCustomDataRegisterUseCase with a repository, a ThreadExecutor and a
 * PostExecutionThread taken from three providers. Building the factory, directly or through
 * create, only stores references; nothing is resolved until get() runs. Each get() asks all three
 * providers again and calls the module again, so whether callers share one use case depends on the
 * module and the providers, not on this class. The static proxy takes ready dependencies instead
 * and keeps the same non-null rule.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideAPIThingCustomDataRegisterUseCaseFactory
    implements Factory<APIThingCustomDataRegisterUseCase> {
  private final UseCaseModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  /**
   * Its value goes to the third, PostExecutionThread, parameter of the module method.
   */
  private final Provider<PostExecutionThread> uiThreadProvider;

  public UseCaseModule_ProvideAPIThingCustomDataRegisterUseCaseFactory(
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
  public APIThingCustomDataRegisterUseCase get() {
    // Java evaluates arguments left to right, so the repository is fetched first, then the
    // executor, then the post-execution thread; a null from the module raises a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAPIThingCustomDataRegisterUseCase(
            repositoryProvider.get(), threadExecutorProvider.get(), uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same four arguments in the same order.
   */
  public static UseCaseModule_ProvideAPIThingCustomDataRegisterUseCaseFactory create(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    return new UseCaseModule_ProvideAPIThingCustomDataRegisterUseCaseFactory(
        module, repositoryProvider, threadExecutorProvider, uiThreadProvider);
  }

  /**
   * Proxies {@link
   * UseCaseModule#provideAPIThingCustomDataRegisterUseCase(Repository, ThreadExecutor, PostExecutionThread)}.
   */
  public static APIThingCustomDataRegisterUseCase proxyProvideAPIThingCustomDataRegisterUseCase(
      UseCaseModule instance,
      Repository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return Preconditions.checkNotNull(
        instance.provideAPIThingCustomDataRegisterUseCase(
            repository, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
