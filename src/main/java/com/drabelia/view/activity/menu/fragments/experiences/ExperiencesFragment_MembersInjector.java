/*
 * Dagger MembersInjector for ExperiencesFragment. It holds a Provider, and injectMembers takes a
 * UserActionsListener from it on each call and passes it to injectMPresenter.
 */
package com.drabelia.view.activity.menu.fragments.experiences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ExperiencesFragment's presenter field directly, so that field must not be private.
 */
public final class ExperiencesFragment_MembersInjector implements MembersInjector<ExperiencesFragment> {
  private final Provider<ExperiencesFragmentContract.UserActionsListener> mPresenterProvider;

  public ExperiencesFragment_MembersInjector(
      Provider<ExperiencesFragmentContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ExperiencesFragment> create(
      Provider<ExperiencesFragmentContract.UserActionsListener> mPresenterProvider) {
    return new ExperiencesFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ExperiencesFragment instance) {
    // get is deferred to this point, so the presenter is resolved at injection time rather than
    // when the injector is created.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static, so a presenter can be set without any provider.
   */
  public static void injectMPresenter(ExperiencesFragment instance,
      ExperiencesFragmentContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
