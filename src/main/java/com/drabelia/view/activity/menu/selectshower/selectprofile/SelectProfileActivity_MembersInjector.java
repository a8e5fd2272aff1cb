/*
 * Supplies a SelectProfileActivity's presenter: injectMembers fetches one presenter from the
 * provider kept at construction and hands it to the static injectMPresenter, which stores it.
 */
package com.drabelia.view.activity.menu.selectshower.selectprofile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectProfileActivity_MembersInjector implements MembersInjector<SelectProfileActivity> {
  private final Provider<SelectProfileContract.UserActionsListener> mPresenterProvider;

  public SelectProfileActivity_MembersInjector(
      Provider<SelectProfileContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SelectProfileActivity> create(
      Provider<SelectProfileContract.UserActionsListener> mPresenterProvider) {
    return new SelectProfileActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SelectProfileActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static so a presenter can be set without any provider; whatever value is passed, null
   * included, is stored as is.
   */
  public static void injectMPresenter(SelectProfileActivity instance,
      SelectProfileContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
