/*
 * Turns AlarmsModule.providePresenter into a Factory for the alarms activity's presenter. get
 * resolves an AlarmsUseCase through its provider and hands it to the module each time it runs, so
 * repeated calls build repeated presenters unless the caller memoizes them. proxyProvidePresenter
 * skips the provider and takes the use case directly. Either way, a null result is rejected.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.AlarmsUseCase;
import com.drabelia.view.activity.alarm.AlarmsActivityContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmsModule_ProvidePresenterFactory
    implements Factory<AlarmsActivityContract.UserActionsListener> {
  private final AlarmsModule module;

  private final Provider<AlarmsUseCase> alarmsUseCaseProvider;

  public AlarmsModule_ProvidePresenterFactory(
      AlarmsModule module, Provider<AlarmsUseCase> alarmsUseCaseProvider) {
    this.module = module;
    this.alarmsUseCaseProvider = alarmsUseCaseProvider;
  }

  @Override
  public AlarmsActivityContract.UserActionsListener get() {
    // The provider's get runs inside this call, so no use case is fetched until a presenter is
    // actually requested.
    return Preconditions.checkNotNull(
        module.providePresenter(alarmsUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AlarmsModule_ProvidePresenterFactory create(
      AlarmsModule module, Provider<AlarmsUseCase> alarmsUseCaseProvider) {
    // Only captures its arguments. Nothing is resolved until get is called.
    return new AlarmsModule_ProvidePresenterFactory(module, alarmsUseCaseProvider);
  }

  public static AlarmsActivityContract.UserActionsListener proxyProvidePresenter(
      AlarmsModule instance, AlarmsUseCase alarmsUseCase) {
    // A null from the module becomes a NullPointerException carrying this message, instead of a
    // null presenter being returned.
    return Preconditions.checkNotNull(
        instance.providePresenter(alarmsUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
