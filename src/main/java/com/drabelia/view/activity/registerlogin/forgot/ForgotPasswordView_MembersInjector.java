/*
 * Injects the presenter into a ForgotPasswordView: the provider passed to the constructor or
 * create is called once for each injectMembers, and the static setter writes its result to
 * mPresenter.
 */
package com.drabelia.view.activity.registerlogin.forgot;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordView_MembersInjector implements MembersInjector<ForgotPasswordView> {
  private final Provider<ForgotPasswordContract.UserActionsListener> mPresenterProvider;

  public ForgotPasswordView_MembersInjector(
      Provider<ForgotPasswordContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgotPasswordView> create(
      Provider<ForgotPasswordContract.UserActionsListener> mPresenterProvider) {
    return new ForgotPasswordView_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordView instance) {
    // The provider is only asked here, never when the injector is built.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ForgotPasswordView instance,
      ForgotPasswordContract.UserActionsListener mPresenter) {
    // Null is stored without any check.
    instance.mPresenter = mPresenter;
  }
}
