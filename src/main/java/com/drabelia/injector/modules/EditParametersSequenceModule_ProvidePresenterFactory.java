/*
 * Produces ParametersContract.UserActionsListener by fetching a TCPClientUseCase and a
 * SelectShowerUseCase from Providers and passing them to
 * EditParametersSequenceModule.providePresenter. get() does this lazily on each call, and
 * proxyProvidePresenter does the same with instances passed in. Both throw NullPointerException if
 * the module returns null, so a caller can rely on a non-null presenter.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters.ParametersContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditParametersSequenceModule_ProvidePresenterFactory
    implements Factory<ParametersContract.UserActionsListener> {
  private final EditParametersSequenceModule module;

  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  private final Provider<SelectShowerUseCase> selectedDeviceProvider;

  public EditParametersSequenceModule_ProvidePresenterFactory(
      EditParametersSequenceModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider) {
    this.module = module;
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
    this.selectedDeviceProvider = selectedDeviceProvider;
  }

  /**
   * No result is kept between calls; both Providers are asked again each time before the module
   * runs, the TCP client first.
   */
  @Override
  public ParametersContract.UserActionsListener get() {
    return Preconditions.checkNotNull(
        module.providePresenter(
            tcpClientUseCaseProvider.get(), selectedDeviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EditParametersSequenceModule_ProvidePresenterFactory create(
      EditParametersSequenceModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider) {
    return new EditParametersSequenceModule_ProvidePresenterFactory(
        module, tcpClientUseCaseProvider, selectedDeviceProvider);
  }

  /**
   * Proxies {@link EditParametersSequenceModule#providePresenter(TCPClientUseCase, SelectShowerUseCase)}.
   */
  public static ParametersContract.UserActionsListener proxyProvidePresenter(
      EditParametersSequenceModule instance, TCPClientUseCase tcpcuc, SelectShowerUseCase ssuc) {
    // Skips the Providers entirely and takes both use cases from the caller; the null check is the
    // same as in get().
    return Preconditions.checkNotNull(
        instance.providePresenter(tcpcuc, ssuc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
