/*
 * Sets a RegisterMapSearchFragment's presenter, whose type is the map package's
 * RegisterMapContract.Presenter; each injectMembers call takes one from the provider and stores it
 * via the static setter.
 */
package com.drabelia.view.activity.registerlogin.map.search;

import com.drabelia.view.activity.registerlogin.map.RegisterMapContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterMapSearchFragment_MembersInjector implements MembersInjector<RegisterMapSearchFragment> {
  private final Provider<RegisterMapContract.Presenter> mPresenterProvider;

  public RegisterMapSearchFragment_MembersInjector(
      Provider<RegisterMapContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RegisterMapSearchFragment> create(
      Provider<RegisterMapContract.Presenter> mPresenterProvider) {
    return new RegisterMapSearchFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RegisterMapSearchFragment instance) {
    // Fetched per call, not cached, so repeated injection can replace the field.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(RegisterMapSearchFragment instance,
      RegisterMapContract.Presenter mPresenter) {
    // Needs mPresenter visible from this package.
    instance.mPresenter = mPresenter;
  }
}
