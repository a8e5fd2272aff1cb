/*
 * Wires a RegisterFragment's presenter: injectMembers asks the provider held since construction
 * for one instance and passes it to injectMPresenter, which assigns the field.
 */
package com.drabelia.view.activity.registerlogin.register;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<RegisterFragmentContract.UserActionsListener> mPresenterProvider;

  public RegisterFragment_MembersInjector(
      Provider<RegisterFragmentContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Equivalent to the constructor; it does not call the provider.
   */
  public static MembersInjector<RegisterFragment> create(
      Provider<RegisterFragmentContract.UserActionsListener> mPresenterProvider) {
    return new RegisterFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RegisterFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(RegisterFragment instance,
      RegisterFragmentContract.UserActionsListener mPresenter) {
    // Stores whatever is passed, null included; a null fragment throws NullPointerException.
    instance.mPresenter = mPresenter;
  }
}
