/*
 * Assigns a PairingActivity's presenter from a provider; each injectMembers call gets one value
 * and stores it through the static setter.
 */
package com.drabelia.view.activity.pairing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairingActivity_MembersInjector implements MembersInjector<PairingActivity> {
  private final Provider<PairingContract.UserActionsListener> mPresenterProvider;

  public PairingActivity_MembersInjector(
      Provider<PairingContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PairingActivity> create(
      Provider<PairingContract.UserActionsListener> mPresenterProvider) {
    return new PairingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PairingActivity instance) {
    // Injecting the same activity twice replaces the presenter with a second value from the
    // provider.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(PairingActivity instance,
      PairingContract.UserActionsListener mPresenter) {
    // Requires mPresenter to be visible from this package.
    instance.mPresenter = mPresenter;
  }
}
