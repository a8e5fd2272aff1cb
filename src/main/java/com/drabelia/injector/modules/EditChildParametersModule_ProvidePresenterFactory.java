/*
 * Creates the EditParametersChildFragmentContract presenter by pulling a TCPClientUseCase and a
 * SelectShowerUseCase from Providers and passing them, in that order, to
 * EditChildParametersModule.providePresenter. The factory stores the module and both Providers at
 * construction and resolves the Providers only when get() runs. proxyProvidePresenter makes the
 * same call with the two use cases supplied directly. On either path a null presenter is rejected
 * with NullPointerException.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragmentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditChildParametersModule_ProvidePresenterFactory
    implements Factory<EditParametersChildFragmentContract.UserActionsListener> {
  private final EditChildParametersModule module;

  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  private final Provider<SelectShowerUseCase> selectedDeviceUseCaseProvider;

  public EditChildParametersModule_ProvidePresenterFactory(
      EditChildParametersModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceUseCaseProvider) {
    this.module = module;
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
    this.selectedDeviceUseCaseProvider = selectedDeviceUseCaseProvider;
  }

  /**
   * providePresenter expects the TCP client first and the selected-shower use case second, and the
   * Providers are called in that same left-to-right order.
   */
  @Override
  public EditParametersChildFragmentContract.UserActionsListener get() {
    return Preconditions.checkNotNull(
        module.providePresenter(
            tcpClientUseCaseProvider.get(), selectedDeviceUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a factory from the given references unchanged; no argument is validated here, so a null
   * Provider only fails later inside get().
   */
  public static EditChildParametersModule_ProvidePresenterFactory create(
      EditChildParametersModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceUseCaseProvider) {
    return new EditChildParametersModule_ProvidePresenterFactory(
        module, tcpClientUseCaseProvider, selectedDeviceUseCaseProvider);
  }

  /**
   * Proxies {@link EditChildParametersModule#providePresenter(TCPClientUseCase, SelectShowerUseCase)}.
   */
  public static EditParametersChildFragmentContract.UserActionsListener proxyProvidePresenter(
      EditChildParametersModule instance, TCPClientUseCase tcpcuc, SelectShowerUseCase ssuc) {
    return Preconditions.checkNotNull(
        instance.providePresenter(tcpcuc, ssuc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
