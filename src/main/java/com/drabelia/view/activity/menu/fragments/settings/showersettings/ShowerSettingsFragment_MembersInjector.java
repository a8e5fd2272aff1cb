/*
 * The stored Provider is asked for a listener only inside injectMembers, once per call. The result
 * goes through injectMPresenter, a direct write that requires mPresenter to be non-private.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that sets mPresenter of ShowerSettingsFragment from a provider of
 * ShowerSettingsContract.UserActionsListener.
 */
public final class ShowerSettingsFragment_MembersInjector implements MembersInjector<ShowerSettingsFragment> {
  private final Provider<ShowerSettingsContract.UserActionsListener> mPresenterProvider;

  public ShowerSettingsFragment_MembersInjector(
      Provider<ShowerSettingsContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShowerSettingsFragment> create(
      Provider<ShowerSettingsContract.UserActionsListener> mPresenterProvider) {
    return new ShowerSettingsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShowerSettingsFragment instance) {
    // Resolving the presenter here, not at construction, ties it to the moment of injection.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Can be called directly with a presenter already in hand.
   */
  public static void injectMPresenter(ShowerSettingsFragment instance,
      ShowerSettingsContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
