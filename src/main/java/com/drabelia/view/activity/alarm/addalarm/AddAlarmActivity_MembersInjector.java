/*
 * Injects the AddAlarmContract presenter into AddAlarmActivity's mPresenter field from a Provider,
 * under Dagger's MembersInjector contract.
 */
package com.drabelia.view.activity.alarm.addalarm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddAlarmActivity_MembersInjector implements MembersInjector<AddAlarmActivity> {
  private final Provider<AddAlarmContract.UserActionsListener> mPresenterProvider;

  public AddAlarmActivity_MembersInjector(
      Provider<AddAlarmContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Works the same as the constructor. It only keeps the provider, which is not called until
   * injectMembers runs.
   */
  public static MembersInjector<AddAlarmActivity> create(
      Provider<AddAlarmContract.UserActionsListener> mPresenterProvider) {
    return new AddAlarmActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AddAlarmActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(AddAlarmActivity instance,
      AddAlarmContract.UserActionsListener mPresenter) {
    // Overwrites any existing presenter without checks.
    instance.mPresenter = mPresenter;
  }
}
