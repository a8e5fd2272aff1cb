/*
 * Injects the MenuContract presenter into MenuActivity's mPresenter field from a Provider, under
 * Dagger's MembersInjector contract.
 */
package com.drabelia.view.activity.menu;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuActivity_MembersInjector implements MembersInjector<MenuActivity> {
  private final Provider<MenuContract.UserActionsListener> mPresenterProvider;

  public MenuActivity_MembersInjector(Provider<MenuContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MenuActivity> create(
      Provider<MenuContract.UserActionsListener> mPresenterProvider) {
    return new MenuActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MenuActivity instance) {
    // Each call fetches a presenter from the provider and assigns it, replacing any earlier one.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(MenuActivity instance,
      MenuContract.UserActionsListener mPresenter) {
    // A direct field write with no null check.
    instance.mPresenter = mPresenter;
  }
}
