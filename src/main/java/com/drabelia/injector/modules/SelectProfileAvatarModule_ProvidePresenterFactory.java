/*
 * Supplies the SelectProfileAvatarContract.Presenter binding from a single
 * SelectProfileAvatarUseCase. get() resolves the use case from its provider, forwards it to
 * SelectProfileAvatarModule.providePresenter and rejects a null presenter with a
 * NullPointerException. create wraps the constructor, and proxyProvidePresenter applies the same
 * null check to a direct call with a resolved use case.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.SelectProfileAvatarUseCase;
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.SelectProfileAvatarContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectProfileAvatarModule_ProvidePresenterFactory implements Factory<SelectProfileAvatarContract.Presenter> {
  private final SelectProfileAvatarModule module;

  private final Provider<SelectProfileAvatarUseCase> selectProfileAvatarUseCaseProvider;

  public SelectProfileAvatarModule_ProvidePresenterFactory(
      SelectProfileAvatarModule module,
      Provider<SelectProfileAvatarUseCase> selectProfileAvatarUseCaseProvider) {
    this.module = module;
    this.selectProfileAvatarUseCaseProvider = selectProfileAvatarUseCaseProvider;
  }

  @Override
  public SelectProfileAvatarContract.Presenter get() {
    // Nothing is memoised here, so each get() returns whatever the module method produces for that
    // call. A null result stops with the shown message instead of being returned.
    return Preconditions.checkNotNull(
        module.providePresenter(selectProfileAvatarUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectProfileAvatarModule_ProvidePresenterFactory create(
      SelectProfileAvatarModule module,
      Provider<SelectProfileAvatarUseCase> selectProfileAvatarUseCaseProvider) {
    return new SelectProfileAvatarModule_ProvidePresenterFactory(module, selectProfileAvatarUseCaseProvider);
  }

  /** Proxies {@link SelectProfileAvatarModule#providePresenter(SelectProfileAvatarUseCase)}. */
  public static SelectProfileAvatarContract.Presenter proxyProvidePresenter(
      SelectProfileAvatarModule instance,
      SelectProfileAvatarUseCase selectProfileAvatarUseCase) {
    return Preconditions.checkNotNull(
        instance.providePresenter(selectProfileAvatarUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
