/*
 * Gives a SelectShowerActivity its presenter by asking the held provider once per injectMembers
 * call and passing the result to a static setter that assigns the field.
 */
package com.drabelia.view.activity.menu.selectshower;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectShowerActivity_MembersInjector implements MembersInjector<SelectShowerActivity> {
  private final Provider<SelectShowerContract.UserActionsListener> mPresenterProvider;

  public SelectShowerActivity_MembersInjector(
      Provider<SelectShowerContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Same as calling the constructor; the provider is kept, not invoked, until injection.
   */
  public static MembersInjector<SelectShowerActivity> create(
      Provider<SelectShowerContract.UserActionsListener> mPresenterProvider) {
    return new SelectShowerActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SelectShowerActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(SelectShowerActivity instance,
      SelectShowerContract.UserActionsListener mPresenter) {
    // A null instance throws NullPointerException here.
    instance.mPresenter = mPresenter;
  }
}
