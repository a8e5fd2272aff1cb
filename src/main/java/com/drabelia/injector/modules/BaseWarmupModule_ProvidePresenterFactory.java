/*
 * Supplies the BaseWarmupContract.UserActionsListener presenter by resolving four use cases from
 * Providers and handing them to BaseWarmupModule.providePresenter. get() resolves the Providers
 * each time it runs and passes their results in the fixed order TCP client, showers, restart
 * message, selected shower. proxyProvidePresenter skips the Providers and takes those four objects
 * directly. Both paths turn a null presenter into a NullPointerException carrying the @Provides
 * message, so callers never receive null.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.SendMessageRestartUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.base.fragment.basewarmup.BaseWarmupContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseWarmupModule_ProvidePresenterFactory
    implements Factory<BaseWarmupContract.UserActionsListener> {
  private final BaseWarmupModule module;

  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  private final Provider<ShowersUseCase> showersUseCaseProvider;

  private final Provider<SendMessageRestartUseCase> restartSendMessageUseCaseProvider;

  /**
   * Yields SelectShowerUseCase instances and supplies the fourth argument to providePresenter.
   */
  private final Provider<SelectShowerUseCase> selectedDeviceProvider;

  public BaseWarmupModule_ProvidePresenterFactory(
      BaseWarmupModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<ShowersUseCase> showersUseCaseProvider,
      Provider<SendMessageRestartUseCase> restartSendMessageUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider) {
    this.module = module;
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
    this.showersUseCaseProvider = showersUseCaseProvider;
    this.restartSendMessageUseCaseProvider = restartSendMessageUseCaseProvider;
    this.selectedDeviceProvider = selectedDeviceProvider;
  }

  /**
   * Each call fetches a value from every Provider, left to right, before invoking the module; if
   * any Provider throws, providePresenter is never reached. Whether the result is a new presenter
   * depends on the module and the Providers, since this factory keeps no copy.
   */
  @Override
  public BaseWarmupContract.UserActionsListener get() {
    return Preconditions.checkNotNull(
        module.providePresenter(
            tcpClientUseCaseProvider.get(),
            showersUseCaseProvider.get(),
            restartSendMessageUseCaseProvider.get(),
            selectedDeviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor; it stores the module and Providers unchanged, with no
   * null checks.
   */
  public static BaseWarmupModule_ProvidePresenterFactory create(
      BaseWarmupModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<ShowersUseCase> showersUseCaseProvider,
      Provider<SendMessageRestartUseCase> restartSendMessageUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider) {
    return new BaseWarmupModule_ProvidePresenterFactory(
        module,
        tcpClientUseCaseProvider,
        showersUseCaseProvider,
        restartSendMessageUseCaseProvider,
        selectedDeviceProvider);
  }

  /**
   * Proxies {@link BaseWarmupModule#providePresenter(TCPClientUseCase, ShowersUseCase,
   * SendMessageRestartUseCase, SelectShowerUseCase)}.
   */
  public static BaseWarmupContract.UserActionsListener proxyProvidePresenter(
      BaseWarmupModule instance,
      TCPClientUseCase tcpcuc,
      ShowersUseCase suc,
      SendMessageRestartUseCase smruc,
      SelectShowerUseCase ssuc) {
    return Preconditions.checkNotNull(
        instance.providePresenter(tcpcuc, suc, smruc, ssuc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
