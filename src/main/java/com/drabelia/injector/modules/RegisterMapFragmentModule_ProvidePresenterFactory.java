/*
 * Supplies the RegisterMapContract.Presenter binding. On each get() call it takes an
 * AddressPredictionsUseCase from its provider, hands it to
 * RegisterMapFragmentModule.providePresenter and rejects a null result. The static create method
 * builds the same factory from the module and the provider. proxyProvidePresenter runs the
 * identical null-checked call for a caller that already holds a use case instead of a provider.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.AddressPredictionsUseCase;
import com.drabelia.view.activity.registerlogin.map.RegisterMapContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterMapFragmentModule_ProvidePresenterFactory implements Factory<RegisterMapContract.Presenter> {
  private final RegisterMapFragmentModule module;

  private final Provider<AddressPredictionsUseCase> predictionsUseCaseProvider;

  public RegisterMapFragmentModule_ProvidePresenterFactory(
      RegisterMapFragmentModule module,
      Provider<AddressPredictionsUseCase> predictionsUseCaseProvider) {
    this.module = module;
    this.predictionsUseCaseProvider = predictionsUseCaseProvider;
  }

  @Override
  public RegisterMapContract.Presenter get() {
    // The provider is only queried here, not at construction, and nothing is cached, so two get()
    // calls invoke the module method twice. A null presenter stops with a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        module.providePresenter(predictionsUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RegisterMapFragmentModule_ProvidePresenterFactory create(
      RegisterMapFragmentModule module,
      Provider<AddressPredictionsUseCase> predictionsUseCaseProvider) {
    return new RegisterMapFragmentModule_ProvidePresenterFactory(
        module, predictionsUseCaseProvider);
  }

  /** Proxies {@link RegisterMapFragmentModule#providePresenter(AddressPredictionsUseCase)}. */
  public static RegisterMapContract.Presenter proxyProvidePresenter(
      RegisterMapFragmentModule instance,
      AddressPredictionsUseCase predictionsUseCase) {
    return Preconditions.checkNotNull(
        instance.providePresenter(predictionsUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
