/*
 * Fills SelectProfileAvatarActivity's presenter field for Dagger. The Presenter is taken from the
 * stored Provider only when injectMembers runs, once per call.
 */
package com.drabelia.view.activity.menu.fragments.editprofile.selectavatar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectProfileAvatarActivity_MembersInjector implements MembersInjector<SelectProfileAvatarActivity> {
  private final Provider<SelectProfileAvatarContract.Presenter> presenterProvider;

  public SelectProfileAvatarActivity_MembersInjector(
      Provider<SelectProfileAvatarContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectProfileAvatarActivity> create(
      Provider<SelectProfileAvatarContract.Presenter> presenterProvider) {
    return new SelectProfileAvatarActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectProfileAvatarActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns presenter directly, so that field must be reachable from this package; usable without
   * a provider.
   */
  public static void injectPresenter(SelectProfileAvatarActivity instance,
      SelectProfileAvatarContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
