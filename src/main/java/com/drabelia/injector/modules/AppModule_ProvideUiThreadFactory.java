/*
 * Supplies the PostExecutionThread by handing a UIThread from its provider to
 * AppModule.provideUiThread. A new module call happens on each get, so any sharing of the result
 * depends on outside scoping. The static proxy does the same for a UIThread the caller already
 * holds. Both paths reject null.
 */
package com.drabelia.injector.modules;

import com.drabelia.UIThread;
import com.drabelia.domain.executor.PostExecutionThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUiThreadFactory implements Factory<PostExecutionThread> {
  private final AppModule module;

  private final Provider<UIThread> uiThreadProvider;

  public AppModule_ProvideUiThreadFactory(AppModule module, Provider<UIThread> uiThreadProvider) {
    this.module = module;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public PostExecutionThread get() {
    // The UIThread is requested only when a PostExecutionThread is needed, not when the factory is
    // built.
    return Preconditions.checkNotNull(
        module.provideUiThread(uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideUiThreadFactory create(
      AppModule module, Provider<UIThread> uiThreadProvider) {
    return new AppModule_ProvideUiThreadFactory(module, uiThreadProvider);
  }

  public static PostExecutionThread proxyProvideUiThread(AppModule instance, UIThread uiThread) {
    // Skips the provider and applies the same null check to the module's result.
    return Preconditions.checkNotNull(
        instance.provideUiThread(uiThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
