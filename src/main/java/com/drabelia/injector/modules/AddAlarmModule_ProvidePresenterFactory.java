/*
 * Adapts AddAlarmModule.providePresenter to Dagger's Factory interface. Each get pulls an
 * AlarmsUseCase from its provider and passes it to the module, so a new presenter is produced per
 * call unless the caller caches it. The static proxy calls the same module method with a use case
 * already in hand, for callers with no provider. Both paths reject a null presenter.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.AlarmsUseCase;
import com.drabelia.view.activity.alarm.addalarm.AddAlarmContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddAlarmModule_ProvidePresenterFactory
    implements Factory<AddAlarmContract.UserActionsListener> {
  private final AddAlarmModule module;

  private final Provider<AlarmsUseCase> alarmsUseCaseProvider;

  public AddAlarmModule_ProvidePresenterFactory(
      AddAlarmModule module, Provider<AlarmsUseCase> alarmsUseCaseProvider) {
    this.module = module;
    this.alarmsUseCaseProvider = alarmsUseCaseProvider;
  }

  @Override
  public AddAlarmContract.UserActionsListener get() {
    // The use-case provider is queried on every get, so the presenter's use case follows whatever
    // scoping that provider has.
    return Preconditions.checkNotNull(
        module.providePresenter(alarmsUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; it stores the module and provider without calling
   * either.
   */
  public static AddAlarmModule_ProvidePresenterFactory create(
      AddAlarmModule module, Provider<AlarmsUseCase> alarmsUseCaseProvider) {
    return new AddAlarmModule_ProvidePresenterFactory(module, alarmsUseCaseProvider);
  }

  public static AddAlarmContract.UserActionsListener proxyProvidePresenter(
      AddAlarmModule instance, AlarmsUseCase alarmsUseCase) {
    // Throws NullPointerException with this message if providePresenter returns null.
    return Preconditions.checkNotNull(
        instance.providePresenter(alarmsUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
