/*
 * Yields the RingingAlarmContract.UserActionsListener binding. On each get() it takes a
 * TCPClientUseCase from its provider, passes it to RingingAlarmModule.providePresenter and turns a
 * null return into a NullPointerException. proxyProvidePresenter repeats that call for a caller
 * that holds the use case directly.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.alarm.alarmringing.RingingAlarmContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RingingAlarmModule_ProvidePresenterFactory implements Factory<RingingAlarmContract.UserActionsListener> {
  private final RingingAlarmModule module;

  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  public RingingAlarmModule_ProvidePresenterFactory(
      RingingAlarmModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider) {
    this.module = module;
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
  }

  @Override
  public RingingAlarmContract.UserActionsListener get() {
    // The TCP client use case is fetched at this point rather than stored, so its provider decides
    // whether successive presenters share one instance or each get their own.
    return Preconditions.checkNotNull(
        module.providePresenter(tcpClientUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RingingAlarmModule_ProvidePresenterFactory create(
      RingingAlarmModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider) {
    // Equivalent to calling the constructor directly; no provider is resolved yet.
    return new RingingAlarmModule_ProvidePresenterFactory(module, tcpClientUseCaseProvider);
  }

  /** Proxies {@link RingingAlarmModule#providePresenter(TCPClientUseCase)}. */
  public static RingingAlarmContract.UserActionsListener proxyProvidePresenter(
      RingingAlarmModule instance, TCPClientUseCase tcpClientUseCase) {
    return Preconditions.checkNotNull(
        instance.providePresenter(tcpClientUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
