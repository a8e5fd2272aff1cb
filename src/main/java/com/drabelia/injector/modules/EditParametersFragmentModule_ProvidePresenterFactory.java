/*
 * Provides the EditParametersFragmentContract presenter by resolving a TCPClientUseCase, a
 * SelectShowerUseCase and a MaxValuesUseCase from Providers and passing them to
 * EditParametersFragmentModule.providePresenter. The constructor only stores references, and
 * nothing is resolved until get() runs. proxyProvidePresenter is the direct form that takes the
 * three use cases as arguments. A null presenter from the module becomes a NullPointerException on
 * both paths.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.MaxValuesUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.menu.fragments.home.editparameters.EditParametersFragmentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditParametersFragmentModule_ProvidePresenterFactory
    implements Factory<EditParametersFragmentContract.UserActionsListener> {
  private final EditParametersFragmentModule module;

  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  /**
   * Supplies SelectShowerUseCase instances for the second parameter, between the TCP client and
   * the max-values use case.
   */
  private final Provider<SelectShowerUseCase> selectedDeviceProvider;

  private final Provider<MaxValuesUseCase> maxValuesUseCaseProvider;

  public EditParametersFragmentModule_ProvidePresenterFactory(
      EditParametersFragmentModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider,
      Provider<MaxValuesUseCase> maxValuesUseCaseProvider) {
    this.module = module;
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
    this.selectedDeviceProvider = selectedDeviceProvider;
    this.maxValuesUseCaseProvider = maxValuesUseCaseProvider;
  }

  /**
   * Resolves all three Providers on each call in the order TCP client, selected shower, max
   * values, then delegates to the module. The factory caches nothing, so instance sharing is
   * decided by the Providers and the module.
   */
  @Override
  public EditParametersFragmentContract.UserActionsListener get() {
    return Preconditions.checkNotNull(
        module.providePresenter(
            tcpClientUseCaseProvider.get(),
            selectedDeviceProvider.get(),
            maxValuesUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EditParametersFragmentModule_ProvidePresenterFactory create(
      EditParametersFragmentModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider,
      Provider<MaxValuesUseCase> maxValuesUseCaseProvider) {
    return new EditParametersFragmentModule_ProvidePresenterFactory(
        module, tcpClientUseCaseProvider, selectedDeviceProvider, maxValuesUseCaseProvider);
  }

  /**
   * Proxies {@link EditParametersFragmentModule#providePresenter(TCPClientUseCase, SelectShowerUseCase,
   * MaxValuesUseCase)}.
   */
  public static EditParametersFragmentContract.UserActionsListener proxyProvidePresenter(
      EditParametersFragmentModule instance, TCPClientUseCase tcpcuc, SelectShowerUseCase ssuc, MaxValuesUseCase mvuc) {
    return Preconditions.checkNotNull(
        instance.providePresenter(tcpcuc, ssuc, mvuc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
