/*
 * Supplies a ThreadExecutor by passing a JobExecutor from its provider to
 * AppModule.provideExecutorThread. A new call to the module happens on each get, so sharing one
 * executor depends on how the provider and the module are scoped. The static proxy offers the same
 * call for a JobExecutor already in hand, and both paths throw on a null result.
 */
package com.drabelia.injector.modules;

import com.drabelia.data.executor.JobExecutor;
import com.drabelia.domain.executor.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideExecutorThreadFactory implements Factory<ThreadExecutor> {
  private final AppModule module;

  private final Provider<JobExecutor> jobExecutorProvider;

  public AppModule_ProvideExecutorThreadFactory(
      AppModule module, Provider<JobExecutor> jobExecutorProvider) {
    this.module = module;
    this.jobExecutorProvider = jobExecutorProvider;
  }

  @Override
  public ThreadExecutor get() {
    // The JobExecutor is resolved before the module method runs. A failure in that provider is
    // thrown before provideExecutorThread is ever entered.
    return Preconditions.checkNotNull(
        module.provideExecutorThread(jobExecutorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideExecutorThreadFactory create(
      AppModule module, Provider<JobExecutor> jobExecutorProvider) {
    return new AppModule_ProvideExecutorThreadFactory(module, jobExecutorProvider);
  }

  public static ThreadExecutor proxyProvideExecutorThread(
      AppModule instance, JobExecutor jobExecutor) {
    // Bypasses the provider entirely and applies the same null check to the module's result.
    return Preconditions.checkNotNull(
        instance.provideExecutorThread(jobExecutor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
