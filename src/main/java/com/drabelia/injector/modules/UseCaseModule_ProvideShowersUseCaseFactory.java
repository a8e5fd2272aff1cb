/*
 * Each call to get() asks the three providers again, in the order repository, thread executor, UI
 * thread, and passes the results to UseCaseModule.provideShowersUseCase. The value is returned as
 * it is, and this class keeps nothing between calls, so whether callers share one instance depends
 * on the providers and the module. If the module returns null, the call throws
 * NullPointerException with the message below instead of returning it.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.ShowersUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds ShowersUseCase from a repository, a thread executor and a post-execution thread.
 */
public final class UseCaseModule_ProvideShowersUseCaseFactory implements Factory<ShowersUseCase> {
  /**
   * The module whose provideShowersUseCase method builds the value; the same instance serves every
   * get().
   */
  private final UseCaseModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> uiThreadProvider;

  public UseCaseModule_ProvideShowersUseCaseFactory(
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
  public ShowersUseCase get() {
    // Java evaluates the arguments left to right, so the repository provider is asked first and
    // the UI-thread provider last. checkNotNull passes a non-null result through unchanged.
    return Preconditions.checkNotNull(
        module.provideShowersUseCase(repositoryProvider.get(), threadExecutorProvider.get(), uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor and takes the same four arguments in the same order.
   */
  public static UseCaseModule_ProvideShowersUseCaseFactory create(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    return new UseCaseModule_ProvideShowersUseCaseFactory(module, repositoryProvider, threadExecutorProvider, uiThreadProvider);
  }
}
