/*
 * Dagger MembersInjector for EditParametersChildFragment. It keeps a Provider of the fragment's
 * UserActionsListener, and injectMembers calls get on it each time it runs, then writes the result
 * through injectMPresenter.
 */
package com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets EditParametersChildFragment's presenter field directly, so that field must not be private.
 */
public final class EditParametersChildFragment_MembersInjector implements MembersInjector<EditParametersChildFragment> {
  private final Provider<EditParametersChildFragmentContract.UserActionsListener> mPresenterProvider;

  public EditParametersChildFragment_MembersInjector(
      Provider<EditParametersChildFragmentContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditParametersChildFragment> create(
      Provider<EditParametersChildFragmentContract.UserActionsListener> mPresenterProvider) {
    return new EditParametersChildFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditParametersChildFragment instance) {
    // Nothing is fetched when the injector is created; the presenter is obtained only at this
    // call.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static, so callers that already hold a presenter can assign it without going through a
   * provider.
   */
  public static void injectMPresenter(EditParametersChildFragment instance,
      EditParametersChildFragmentContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
