/*
 * Injects the RingingAlarmContract presenter into RingingAlarmActivity's mPresenter field from a
 * Provider, under Dagger's MembersInjector contract.
 */
package com.drabelia.view.activity.alarm.alarmringing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RingingAlarmActivity_MembersInjector implements MembersInjector<RingingAlarmActivity> {
  private final Provider<RingingAlarmContract.UserActionsListener> mPresenterProvider;

  public RingingAlarmActivity_MembersInjector(
      Provider<RingingAlarmContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RingingAlarmActivity> create(
      Provider<RingingAlarmContract.UserActionsListener> mPresenterProvider) {
    return new RingingAlarmActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RingingAlarmActivity instance) {
    // The provider is queried here, once per call, rather than when the injector is built.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static, so a caller holding a presenter can set it without a provider. mPresenter must be
   * visible from this package.
   */
  public static void injectMPresenter(RingingAlarmActivity instance,
      RingingAlarmContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
