/*
 * Supplies the ShowerSettingsContract.UserActionsListener binding from TCPClientUseCase,
 * ShowersUseCase, SelectShowerUseCase and MaxValuesUseCase. get() resolves one instance from each
 * provider and hands them to ShowerSettingsModule.providePresenter in that order. It raises a
 * NullPointerException if the module yields null. proxyProvidePresenter does the same for callers
 * that hold resolved instances.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.MaxValuesUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.menu.fragments.settings.showersettings.ShowerSettingsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShowerSettingsModule_ProvidePresenterFactory implements Factory<ShowerSettingsContract.UserActionsListener> {
  private final ShowerSettingsModule module;

  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  private final Provider<ShowersUseCase> showersUseCaseProvider;

  /**
   * Provider typed SelectShowerUseCase under the name selectedDeviceProvider; it fills the third
   * argument.
   */
  private final Provider<SelectShowerUseCase> selectedDeviceProvider;

  /**
   * Provider typed MaxValuesUseCase; its instance is the fourth and last argument.
   */
  private final Provider<MaxValuesUseCase> maxValuesProvider;

  public ShowerSettingsModule_ProvidePresenterFactory(
      ShowerSettingsModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<ShowersUseCase> showersUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider,
      Provider<MaxValuesUseCase> maxValuesProvider) {
    // References are stored unchecked, so a null provider fails only on the first get().
    this.module = module;
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
    this.showersUseCaseProvider = showersUseCaseProvider;
    this.selectedDeviceProvider = selectedDeviceProvider;
    this.maxValuesProvider = maxValuesProvider;
  }

  @Override
  public ShowerSettingsContract.UserActionsListener get() {
    // Resolution runs left to right, so a throwing showers provider prevents the selected-shower
    // and max-values providers from being asked. Nothing is cached between calls.
    return Preconditions.checkNotNull(
        module.providePresenter(
            tcpClientUseCaseProvider.get(),
            showersUseCaseProvider.get(),
            selectedDeviceProvider.get(),
            maxValuesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ShowerSettingsModule_ProvidePresenterFactory create(
      ShowerSettingsModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<ShowersUseCase> showersUseCaseProvider,
      Provider<SelectShowerUseCase> selectedDeviceProvider,
      Provider<MaxValuesUseCase> maxValuesProvider) {
    return new ShowerSettingsModule_ProvidePresenterFactory(module, tcpClientUseCaseProvider, showersUseCaseProvider, selectedDeviceProvider, maxValuesProvider);
  }

  /**
   * Proxies {@link ShowerSettingsModule#providePresenter(TCPClientUseCase, ShowersUseCase, SelectShowerUseCase, MaxValuesUseCase)}.
   */
  public static ShowerSettingsContract.UserActionsListener proxyProvidePresenter(
      ShowerSettingsModule instance,
      TCPClientUseCase tcpClientUseCase,
      ShowersUseCase showersUseCase,
      SelectShowerUseCase selectedDevice,
      MaxValuesUseCase maxValues) {
    // The parameters selectedDevice and maxValues map to the module's third and fourth arguments,
    // and the same null check guards the result.
    return Preconditions.checkNotNull(
        instance.providePresenter(tcpClientUseCase, showersUseCase, selectedDevice, maxValues),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
