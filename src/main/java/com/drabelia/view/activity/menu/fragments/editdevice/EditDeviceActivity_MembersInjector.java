/*
 * Dagger MembersInjector for EditDeviceActivity. It keeps a Provider rather than a listener and
 * calls get only inside injectMembers, so the listener is resolved when the activity is injected,
 * not when the injector is built.
 */
package com.drabelia.view.activity.menu.fragments.editdevice;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditDeviceActivity_MembersInjector implements MembersInjector<EditDeviceActivity> {
  private final Provider<EditDeviceContract.UserActionsListener> userActionListenerProvider;

  public EditDeviceActivity_MembersInjector(
      Provider<EditDeviceContract.UserActionsListener> userActionListenerProvider) {
    this.userActionListenerProvider = userActionListenerProvider;
  }

  public static MembersInjector<EditDeviceActivity> create(
      Provider<EditDeviceContract.UserActionsListener> userActionListenerProvider) {
    return new EditDeviceActivity_MembersInjector(userActionListenerProvider);
  }

  @Override
  public void injectMembers(EditDeviceActivity instance) {
    injectUserActionListener(instance, userActionListenerProvider.get());
  }

  /**
   * Static, so a listener in hand can be assigned without a provider; userActionListener must be
   * non-private for this direct write.
   */
  public static void injectUserActionListener(EditDeviceActivity instance,
      EditDeviceContract.UserActionsListener userActionListener) {
    instance.userActionListener = userActionListener;
  }
}
