/*
 * Sets the SelectShowerUseCase field of a ProfileBottomSheet from a Provider, following Dagger's
 * MembersInjector contract.
 */
package com.drabelia.utils.widgets;

import com.drabelia.domain.usecase.SelectShowerUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileBottomSheet_MembersInjector implements MembersInjector<ProfileBottomSheet> {
  private final Provider<SelectShowerUseCase> showersUseCaseProvider;

  public ProfileBottomSheet_MembersInjector(Provider<SelectShowerUseCase> showersUseCaseProvider) {
    this.showersUseCaseProvider = showersUseCaseProvider;
  }

  public static MembersInjector<ProfileBottomSheet> create(
      Provider<SelectShowerUseCase> showersUseCaseProvider) {
    return new ProfileBottomSheet_MembersInjector(showersUseCaseProvider);
  }

  @Override
  public void injectMembers(ProfileBottomSheet instance) {
    // Asks the provider for a value on every call. Whether that value is a new instance depends on
    // how the provider is bound.
    injectShowersUseCase(instance, showersUseCaseProvider.get());
  }

  public static void injectShowersUseCase(ProfileBottomSheet instance,
      SelectShowerUseCase showersUseCase) {
    // This is a plain field write, so showersUseCase must be visible from this package. There is
    // no null check.
    instance.showersUseCase = showersUseCase;
  }
}
