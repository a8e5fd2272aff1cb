/*
 * Supplies the login presenter from a TCP client use case, a login API use case and a
 * shower-selection use case, each drawn from its own provider when get() runs. create() wraps the
 * constructor, and proxyProvidePresenter() builds the presenter from use cases the caller supplies
 * directly. Both paths check the module's result and throw a NullPointerException if it is null.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APIUserLoginUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.registerlogin.login.LoginFragmentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginFragmentModule_ProvidePresenterFactory
    implements Factory<LoginFragmentContract.UserActionsListener> {
  /**
   * Module instance whose providePresenter receives the three use cases; it is invoked on every
   * get().
   */
  private final LoginFragmentModule module;

  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  private final Provider<APIUserLoginUseCase> loginUseCaseProvider;

  private final Provider<SelectShowerUseCase> selectDeviceUseCaseProvider;

  public LoginFragmentModule_ProvidePresenterFactory(
      LoginFragmentModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<APIUserLoginUseCase> loginUseCaseProvider,
      Provider<SelectShowerUseCase> selectDeviceUseCaseProvider) {
    this.module = module;
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.selectDeviceUseCaseProvider = selectDeviceUseCaseProvider;
  }

  @Override
  public LoginFragmentContract.UserActionsListener get() {  
    // The providers are queried left to right, TCP client first, and if any of them throws,
    // providePresenter is never reached.
    return Preconditions.checkNotNull(
        module.providePresenter(
            tcpClientUseCaseProvider.get(), loginUseCaseProvider.get(), selectDeviceUseCaseProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginFragmentModule_ProvidePresenterFactory create(
      LoginFragmentModule module,
      Provider<TCPClientUseCase> tcpClientUseCaseProvider,
      Provider<APIUserLoginUseCase> loginUseCaseProvider,
      Provider<SelectShowerUseCase> selectDeviceUseCaseProvider) {  
    return new LoginFragmentModule_ProvidePresenterFactory(
        module, tcpClientUseCaseProvider, loginUseCaseProvider, selectDeviceUseCaseProvider);
  }

  /** Proxies {@link LoginFragmentModule#providePresenter(TCPClientUseCase,APIUserLoginUseCase,SelectShowerUseCase)} */
  public static LoginFragmentContract.UserActionsListener proxyProvidePresenter(
      LoginFragmentModule instance, TCPClientUseCase tcpcuc, APIUserLoginUseCase apiuluc, SelectShowerUseCase ssuc) {
    // Skips the providers, so the caller decides which use case instances the presenter receives;
    // the null check is the same as in get().
    return Preconditions.checkNotNull(instance.providePresenter(tcpcuc, apiuluc, ssuc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
