/*
 * Produces the change-password presenter by taking one APIUserChangePasswordUseCase from its
 * Provider and passing it to ChangePasswordModule.providePresenter. get() is the Provider-based
 * path used for injection, and proxyProvidePresenter runs the same module call with an instance
 * already in hand. Each path checks the module's result and throws NullPointerException if it is
 * null.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APIUserChangePasswordUseCase;
import com.drabelia.view.activity.menu.fragments.settings.changepassword.ChangePasswordContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangePasswordModule_ProvidePresenterFactory
    implements Factory<ChangePasswordContract.UserActionsListener> {
  private final ChangePasswordModule module;

  private final Provider<APIUserChangePasswordUseCase> changePasswordUseCaseProvider;

  public ChangePasswordModule_ProvidePresenterFactory(
      ChangePasswordModule module,
      Provider<APIUserChangePasswordUseCase> changePasswordUseCaseProvider) {
    this.module = module;
    this.changePasswordUseCaseProvider = changePasswordUseCaseProvider;
  }

  /**
   * The use case is fetched from the Provider at call time, not at construction, so the Provider
   * is consulted only when a presenter is requested.
   */
  @Override
  public ChangePasswordContract.UserActionsListener get() {
    return Preconditions.checkNotNull(
        module.providePresenter(changePasswordUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChangePasswordModule_ProvidePresenterFactory create(
      ChangePasswordModule module,
      Provider<APIUserChangePasswordUseCase> changePasswordUseCaseProvider) {
    return new ChangePasswordModule_ProvidePresenterFactory(
        module, changePasswordUseCaseProvider);
  }

  /**
   * Proxies {@link
   * ChangePasswordModule#providePresenter(APIUserChangePasswordUseCase)}.
   */
  public static ChangePasswordContract.UserActionsListener proxyProvidePresenter(
      ChangePasswordModule instance, APIUserChangePasswordUseCase apiucpuc) {
    return Preconditions.checkNotNull(
        instance.providePresenter(apiucpuc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
