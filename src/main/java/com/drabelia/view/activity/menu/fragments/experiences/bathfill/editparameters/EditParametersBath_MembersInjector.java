/*
 * Dagger MembersInjector for EditParametersBath. construction stores only the Provider, and every
 * injectMembers call fetches a UserActionsListener from it and hands it to injectMPresenter.
 */
package com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets EditParametersBath's presenter field directly, so that field must not be private.
 */
public final class EditParametersBath_MembersInjector implements MembersInjector<EditParametersBath> {
  private final Provider<EditParametersBathContract.UserActionsListener> mPresenterProvider;

  public EditParametersBath_MembersInjector(
      Provider<EditParametersBathContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditParametersBath> create(
      Provider<EditParametersBathContract.UserActionsListener> mPresenterProvider) {
    return new EditParametersBath_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditParametersBath instance) {
    // The provider is consulted here and not earlier, so each injection gets whatever the binding
    // supplies at that moment.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Usable on its own to set a presenter already in hand.
   */
  public static void injectMPresenter(EditParametersBath instance,
      EditParametersBathContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
