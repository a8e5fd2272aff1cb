/*
 * Fills two fields of a BaseWarmupFragmentNew, its presenter and a ShowersUseCase, from two
 * providers held since construction. injectMembers gets one value from each, presenter first, and
 * stores each through its own static setter, which can also be called alone to set just one field.
 */
package com.drabelia.view.base.fragment.basewarmup;

import com.drabelia.domain.usecase.ShowersUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseWarmupFragmentNew_MembersInjector implements MembersInjector<BaseWarmupFragmentNew> {
  private final Provider<BaseWarmupContract.UserActionsListener> mPresenterProvider;

  private final Provider<ShowersUseCase> showersUseCaseProvider;

  public BaseWarmupFragmentNew_MembersInjector(
      Provider<BaseWarmupContract.UserActionsListener> mPresenterProvider,
      Provider<ShowersUseCase> showersUseCaseProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.showersUseCaseProvider = showersUseCaseProvider;
  }

  public static MembersInjector<BaseWarmupFragmentNew> create(
      Provider<BaseWarmupContract.UserActionsListener> mPresenterProvider,
      Provider<ShowersUseCase> showersUseCaseProvider) {
    return new BaseWarmupFragmentNew_MembersInjector(mPresenterProvider, showersUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseWarmupFragmentNew instance) {
    // If the presenter provider throws, the use-case provider is never asked and showersUseCase
    // stays unset.
    injectMPresenter(instance, mPresenterProvider.get());
    injectShowersUseCase(instance, showersUseCaseProvider.get());
  }

  public static void injectMPresenter(BaseWarmupFragmentNew instance,
      BaseWarmupContract.UserActionsListener mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectShowersUseCase(BaseWarmupFragmentNew instance,
      ShowersUseCase showersUseCase) {
    // Like injectMPresenter, stores the value as given, null included.
    instance.showersUseCase = showersUseCase;
  }
}
