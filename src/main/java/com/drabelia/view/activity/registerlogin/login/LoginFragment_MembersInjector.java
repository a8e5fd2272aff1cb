/*
 * Hands a LoginFragment its presenter by taking one from the stored provider per injectMembers
 * call and assigning it through the static setter.
 */
package com.drabelia.view.activity.registerlogin.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<LoginFragmentContract.UserActionsListener> mPresenterProvider;

  /**
   * Only keeps the provider; nothing is fetched until injection.
   */
  public LoginFragment_MembersInjector(
      Provider<LoginFragmentContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<LoginFragmentContract.UserActionsListener> mPresenterProvider) {
    return new LoginFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(LoginFragment instance,
      LoginFragmentContract.UserActionsListener mPresenter) {
    // A null fragment makes this assignment throw NullPointerException, and mPresenter must not be
    // private.
    instance.mPresenter = mPresenter;
  }
}
