/*
 * Sets PreviewActivity's userActionsListener from a Provider, as Dagger's MembersInjector contract
 * requires.
 */
package com.drabelia.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewActivity_MembersInjector implements MembersInjector<PreviewActivity> {
  private final Provider<PreviewContract.UserActionsListener> userActionsListenerProvider;

  public PreviewActivity_MembersInjector(Provider<PreviewContract.UserActionsListener> userActionsListenerProvider) {
    this.userActionsListenerProvider = userActionsListenerProvider;
  }

  public static MembersInjector<PreviewActivity> create(
      Provider<PreviewContract.UserActionsListener> userActionsListenerProvider) {
    return new PreviewActivity_MembersInjector(userActionsListenerProvider);
  }

  @Override
  public void injectMembers(PreviewActivity instance) {
    // get runs on every injectMembers call, so injecting twice replaces the field with whatever
    // the provider returns then.
    injectUserActionsListener(instance, userActionsListenerProvider.get());
  }

  public static void injectUserActionsListener(PreviewActivity instance,
      PreviewContract.UserActionsListener userActionsListener) {
    // A direct write with no null check, so the field must be visible from this package.
    instance.userActionsListener = userActionsListener;
  }
}
