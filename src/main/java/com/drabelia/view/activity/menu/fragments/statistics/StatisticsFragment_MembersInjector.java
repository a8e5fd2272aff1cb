/*
 * Sets a StatisticsFragment's presenter: the stored provider is asked for one presenter on each
 * injectMembers call, and the static setter writes it straight into the field.
 */
package com.drabelia.view.activity.menu.fragments.statistics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsFragment_MembersInjector implements MembersInjector<StatisticsFragment> {
  private final Provider<StaticsticsContract.UserActionsListener> mPresenterProvider;

  public StatisticsFragment_MembersInjector(
      Provider<StaticsticsContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StatisticsFragment> create(
      Provider<StaticsticsContract.UserActionsListener> mPresenterProvider) {
    return new StatisticsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StatisticsFragment instance) {
    // No presenter is cached here; each injection asks the provider again.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(StatisticsFragment instance,
      StaticsticsContract.UserActionsListener mPresenter) {
    // A plain field write, so mPresenter cannot be private; a null instance throws
    // NullPointerException.
    instance.mPresenter = mPresenter;
  }
}
