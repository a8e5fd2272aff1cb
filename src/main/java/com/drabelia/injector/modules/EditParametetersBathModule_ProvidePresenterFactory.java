/*
 * Builds EditParametersBathContract presenters by passing a TCPClientUseCase and a
 * SelectShowerUseCase, taken from Providers, to EditParametetersBathModule.providePresenter.
 * Construction only stores the module and Providers, which are first used inside get().
 * proxyProvidePresenter calls the module directly with the given instances. Null results from the
 * module are rejected with NullPointerException on either path.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters.EditParametersBathContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditParametetersBathModule_ProvidePresenterFactory
    implements Factory<EditParametersBathContract.UserActionsListener> {
  private final EditParametetersBathModule module;

  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  private final Provider<SelectShowerUseCase> selectedDeviceProvider;

  public EditParametetersBathModule_ProvidePresenterFactory(
      EditParametetersBathModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider) {
    this.module = module;
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
    this.selectedDeviceProvider = selectedDeviceProvider;
  }

  /**
   * Asks each Provider for a value at call time, the TCP client before the selected shower, and
   * keeps nothing afterwards.
   */
  @Override
  public EditParametersBathContract.UserActionsListener get() {
    return Preconditions.checkNotNull(
        module.providePresenter(
            tcpClientUseCaseProvider.get(), selectedDeviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart to the constructor; it checks none of its arguments, so a null Provider
   * only shows up when get() dereferences it.
   */
  public static EditParametetersBathModule_ProvidePresenterFactory create(
      EditParametetersBathModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider) {
    return new EditParametetersBathModule_ProvidePresenterFactory(
        module, tcpClientUseCaseProvider, selectedDeviceProvider);
  }

  /**
   * Proxies {@link EditParametetersBathModule#providePresenter(TCPClientUseCase, SelectShowerUseCase)}.
   */
  public static EditParametersBathContract.UserActionsListener proxyProvidePresenter(
      EditParametetersBathModule instance, TCPClientUseCase tcpcuc, SelectShowerUseCase ssuc) {
    return Preconditions.checkNotNull(
        instance.providePresenter(tcpcuc, ssuc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
