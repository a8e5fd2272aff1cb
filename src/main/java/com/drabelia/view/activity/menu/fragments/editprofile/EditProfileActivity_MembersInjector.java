/*
 * Injects EditProfileActivity's userActionListener for Dagger. create or the constructor only
 * store a Provider, and each injectMembers call asks it for a listener at that moment and writes
 * the field.
 */
package com.drabelia.view.activity.menu.fragments.editprofile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileActivity_MembersInjector implements MembersInjector<EditProfileActivity> {
  private final Provider<EditProfileContract.UserActionsListener> userActionListenerProvider;

  public EditProfileActivity_MembersInjector(
      Provider<EditProfileContract.UserActionsListener> userActionListenerProvider) {
    this.userActionListenerProvider = userActionListenerProvider;
  }

  public static MembersInjector<EditProfileActivity> create(
      Provider<EditProfileContract.UserActionsListener> userActionListenerProvider) {
    return new EditProfileActivity_MembersInjector(userActionListenerProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    injectUserActionListener(instance, userActionListenerProvider.get());
  }

  /**
   * A direct field write, so EditProfileActivity.userActionListener cannot be private; it can also
   * be called on its own with a listener already in hand.
   */
  public static void injectUserActionListener(EditProfileActivity instance,
      EditProfileContract.UserActionsListener userActionListener) {
    instance.userActionListener = userActionListener;
  }
}
