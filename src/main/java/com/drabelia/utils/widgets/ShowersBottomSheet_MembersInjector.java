/*
 * Fills the two use-case fields of a ShowersBottomSheet from Providers, following Dagger's
 * MembersInjector contract. The constructor and create only store the providers, and injectMembers
 * does the work.
 */
package com.drabelia.utils.widgets;

import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowersBottomSheet_MembersInjector implements MembersInjector<ShowersBottomSheet> {
  private final Provider<ShowersUseCase> showersUseCaseProvider;

  private final Provider<UDPSetShowerUserUseCase> setUDPShowerUserUseCaseProvider;

  public ShowersBottomSheet_MembersInjector(Provider<ShowersUseCase> showersUseCaseProvider,
      Provider<UDPSetShowerUserUseCase> setUDPShowerUserUseCaseProvider) {
    this.showersUseCaseProvider = showersUseCaseProvider;
    this.setUDPShowerUserUseCaseProvider = setUDPShowerUserUseCaseProvider;
  }

  public static MembersInjector<ShowersBottomSheet> create(
      Provider<ShowersUseCase> showersUseCaseProvider,
      Provider<UDPSetShowerUserUseCase> setUDPShowerUserUseCaseProvider) {
    return new ShowersBottomSheet_MembersInjector(showersUseCaseProvider, setUDPShowerUserUseCaseProvider);
  }

  @Override
  public void injectMembers(ShowersBottomSheet instance) {
    // Each provider is asked once per call, in this order. If the first get throws, the second
    // field stays unset.
    injectShowersUseCase(instance, showersUseCaseProvider.get());
    injectSetUDPShowerUserUseCase(instance, setUDPShowerUserUseCaseProvider.get());
  }

  /**
   * Static, so a caller holding a ready value can inject it without a provider. The field is
   * written directly and must be visible from this package.
   */
  public static void injectShowersUseCase(ShowersBottomSheet instance,
      ShowersUseCase showersUseCase) {
    instance.showersUseCase = showersUseCase;
  }

  public static void injectSetUDPShowerUserUseCase(ShowersBottomSheet instance,
      UDPSetShowerUserUseCase setUDPShowerUserUseCase) {
    instance.setUDPShowerUserUseCase = setUDPShowerUserUseCase;
  }
}
