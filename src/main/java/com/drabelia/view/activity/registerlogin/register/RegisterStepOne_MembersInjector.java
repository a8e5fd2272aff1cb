/*
 * Gives a RegisterStepOne its presenter field from a provider: each injectMembers call takes one
 * value and the static injectPresenter writes it straight into the instance.
 */
package com.drabelia.view.activity.registerlogin.register;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterStepOne_MembersInjector implements MembersInjector<RegisterStepOne> {
  private final Provider<RegisterStepOneContract.UserActionListener> presenterProvider;

  public RegisterStepOne_MembersInjector(
      Provider<RegisterStepOneContract.UserActionListener> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegisterStepOne> create(
      Provider<RegisterStepOneContract.UserActionListener> presenterProvider) {
    return new RegisterStepOne_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RegisterStepOne instance) {
    // Called per injection with no caching, so each call may store a different object.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RegisterStepOne instance,
      RegisterStepOneContract.UserActionListener presenter) {
    // The presenter field must not be private for this write to compile.
    instance.presenter = presenter;
  }
}
