/*
 * Produces APIUserChangePasswordUseCase objects by calling
 * UseCaseModule.provideAPIUserChangePasswordUseCase with a repository, a ThreadExecutor and a
 * PostExecutionThread from the stored providers. Construction, directly or through create, only
 * keeps references, and each get() asks every provider once in argument order before calling the
 * module. A null from the module is rejected with a NullPointerException carrying a fixed message.
 * The static proxy offers the same module call and null check for callers who already hold the
 * three dependencies.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.APIUserChangePasswordUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideAPIUserChangePasswordUseCaseFactory
    implements Factory<APIUserChangePasswordUseCase> {
  private final UseCaseModule module;

  /**
   * Read on each get(); its value becomes the repository argument of the module method.
   */
  private final Provider<Repository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> uiThreadProvider;

  public UseCaseModule_ProvideAPIUserChangePasswordUseCaseFactory(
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
  public APIUserChangePasswordUseCase get() {
    // The repository is fetched first, then the executor, then the post-execution thread, because
    // Java evaluates arguments left to right.
    return Preconditions.checkNotNull(
        module.provideAPIUserChangePasswordUseCase(
            repositoryProvider.get(), threadExecutorProvider.get(), uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same four arguments in the same order.
   */
  public static UseCaseModule_ProvideAPIUserChangePasswordUseCaseFactory create(
      UseCaseModule module,
      Provider<Repository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> uiThreadProvider) {
    return new UseCaseModule_ProvideAPIUserChangePasswordUseCaseFactory(
        module, repositoryProvider, threadExecutorProvider, uiThreadProvider);
  }

  /**
   * Proxies {@link
   * UseCaseModule#provideAPIUserChangePasswordUseCase(Repository, ThreadExecutor, PostExecutionThread)}.
   */
  public static APIUserChangePasswordUseCase proxyProvideAPIUserChangePasswordUseCase(
      UseCaseModule instance,
      Repository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // Unlike get(), no providers are called here; the caller decides every dependency.
    return Preconditions.checkNotNull(
        instance.provideAPIUserChangePasswordUseCase(
            repository, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
