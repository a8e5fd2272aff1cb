/*
 * The stored Provider is asked for a listener only inside injectMembers, once per call. Its result
 * goes through injectMPresenter, which writes mPresenter directly, so that field must be
 * non-private.
 */
package com.drabelia.view.activity.menu.fragments.settings.changepassword;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that sets mPresenter of ChangePasswordFragment from a provider of
 * ChangePasswordContract.UserActionsListener.
 */
public final class ChangePasswordFragment_MembersInjector implements MembersInjector<ChangePasswordFragment> {
  private final Provider<ChangePasswordContract.UserActionsListener> mPresenterProvider;

  public ChangePasswordFragment_MembersInjector(
      Provider<ChangePasswordContract.UserActionsListener> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChangePasswordFragment> create(
      Provider<ChangePasswordContract.UserActionsListener> mPresenterProvider) {
    return new ChangePasswordFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChangePasswordFragment instance) {
    // Nothing is fetched at construction; each injection makes its own get call.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Can be called on its own to set a presenter already in hand.
   */
  public static void injectMPresenter(ChangePasswordFragment instance,
      ChangePasswordContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
