/*
 * Dagger MembersInjector for EditParametersMySequence. The constructor and create only keep the
 * Provider, and each injectMembers call fetches a UserActionsListener from it and routes it
 * through injectMPresenter.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets EditParametersMySequence's presenter field directly, so that field must not be private.
 */
public final class EditParametersMySequence_MembersInjector implements MembersInjector<EditParametersMySequence> {
  private final Provider<EditParametersMySequenceContract.UserActionsListener> mPresenterProvider;

  public EditParametersMySequence_MembersInjector(
      Provider<EditParametersMySequenceContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditParametersMySequence> create(
      Provider<EditParametersMySequenceContract.UserActionsListener> mPresenterProvider) {
    return new EditParametersMySequence_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditParametersMySequence instance) {
    // Deferring get to this point means the presenter is resolved when the fragment is injected,
    // not when the injector is made.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Can also be called directly to set a presenter already in hand.
   */
  public static void injectMPresenter(EditParametersMySequence instance,
      EditParametersMySequenceContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
