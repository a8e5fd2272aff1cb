/*
 * Dagger MembersInjector for ParametersFragment. It holds only a Provider, and each injectMembers
 * call takes a UserActionsListener from it and assigns it through injectMPresenter.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ParametersFragment's presenter field directly, so that field must not be private.
 */
public final class ParametersFragment_MembersInjector implements MembersInjector<ParametersFragment> {
  private final Provider<ParametersContract.UserActionsListener> mPresenterProvider;

  public ParametersFragment_MembersInjector(
      Provider<ParametersContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ParametersFragment> create(
      Provider<ParametersContract.UserActionsListener> mPresenterProvider) {
    return new ParametersFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ParametersFragment instance) {
    // get runs here, once per injection, so nothing is resolved when the injector is built.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static, so a presenter in hand can be set with no provider involved.
   */
  public static void injectMPresenter(ParametersFragment instance,
      ParametersContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
