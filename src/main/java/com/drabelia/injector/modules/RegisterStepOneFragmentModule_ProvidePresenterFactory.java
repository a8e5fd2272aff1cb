/*
 * Builds the RegisterStepOneContract.UserActionListener binding from a TCPClientUseCase, a
 * SelectShowerUseCase and an APICountriesUseCase. Each get() pulls one instance from every
 * provider and passes them to RegisterStepOneFragmentModule.providePresenter in that fixed order.
 * It fails with a NullPointerException if the module returns null. proxyProvidePresenter performs
 * the same call on already-resolved instances, and create is a static alternative to the
 * constructor.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APICountriesUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.registerlogin.register.RegisterStepOneContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterStepOneFragmentModule_ProvidePresenterFactory implements Factory<RegisterStepOneContract.UserActionListener> {
  private final RegisterStepOneFragmentModule module;

  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  /**
   * Holds the SelectShowerUseCase provider; its result fills the second parameter of the module
   * method.
   */
  private final Provider<SelectShowerUseCase> selectDeviceUseCaseProvider;

  private final Provider<APICountriesUseCase> countriesUseCaseProvider;

  public RegisterStepOneFragmentModule_ProvidePresenterFactory(
      RegisterStepOneFragmentModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectDeviceUseCaseProvider,
      Provider<APICountriesUseCase> countriesUseCaseProvider) {
    // No argument is null-checked here, so a null module or provider only surfaces as a
    // NullPointerException when get() dereferences it.
    this.module = module;
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
    this.selectDeviceUseCaseProvider = selectDeviceUseCaseProvider;
    this.countriesUseCaseProvider = countriesUseCaseProvider;
  }

  @Override
  public RegisterStepOneContract.UserActionListener get() {
    // Providers are queried left to right, so if the TCP client provider throws, the other two are
    // never asked. Nothing is cached, so every call reaches the module again.
    return Preconditions.checkNotNull(
        module.providePresenter(
            tcpClientUseCaseProvider.get(),
            selectDeviceUseCaseProvider.get(),
            countriesUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RegisterStepOneFragmentModule_ProvidePresenterFactory create(
      RegisterStepOneFragmentModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<SelectShowerUseCase> selectDeviceUseCaseProvider,
      Provider<APICountriesUseCase> countriesUseCaseProvider) {
    return new RegisterStepOneFragmentModule_ProvidePresenterFactory(module, tcpClientUseCaseProvider, selectDeviceUseCaseProvider, countriesUseCaseProvider);
  }

  /** Proxies {@link RegisterStepOneFragmentModule#providePresenter(TCPClientUseCase, SelectShowerUseCase, APICountriesUseCase)}. */
  public static RegisterStepOneContract.UserActionListener proxyProvidePresenter(
      RegisterStepOneFragmentModule instance,
      TCPClientUseCase tcpClientUseCase,
      SelectShowerUseCase selectDeviceUseCase,
      APICountriesUseCase countriesUseCase) {
    return Preconditions.checkNotNull(
        instance.providePresenter(tcpClientUseCase, selectDeviceUseCase, countriesUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
