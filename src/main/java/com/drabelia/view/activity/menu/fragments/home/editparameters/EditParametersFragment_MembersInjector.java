/*
 * Dagger MembersInjector for EditParametersFragment. It stores a Provider, and injectMembers calls
 * get on it each time it runs, passing the UserActionsListener to injectMPresenter.
 */
package com.drabelia.view.activity.menu.fragments.home.editparameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets EditParametersFragment's presenter field directly, so that field must not be private.
 */
public final class EditParametersFragment_MembersInjector implements MembersInjector<EditParametersFragment> {
  private final Provider<EditParametersFragmentContract.UserActionsListener> mPresenterProvider;

  public EditParametersFragment_MembersInjector(
      Provider<EditParametersFragmentContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditParametersFragment> create(
      Provider<EditParametersFragmentContract.UserActionsListener> mPresenterProvider) {
    return new EditParametersFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditParametersFragment instance) {
    // The presenter is looked up at injection time, not when the injector is created, because get
    // is called only here.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Callable directly to assign a presenter already in hand, bypassing the provider.
   */
  public static void injectMPresenter(EditParametersFragment instance,
      EditParametersFragmentContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
