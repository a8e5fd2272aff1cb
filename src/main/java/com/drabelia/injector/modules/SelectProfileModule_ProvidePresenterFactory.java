/*
 * Assembles the SelectProfileContract.UserActionsListener binding from five distinct use case
 * types. Each collaborator is held as a provider and resolved only inside get(). get() forwards
 * the five instances to SelectProfileModule.providePresenter in declaration order and rejects a
 * null result. create builds the factory from the same module and providers, and
 * proxyProvidePresenter runs the null-checked module call on instances the caller has already
 * obtained.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase;
import com.drabelia.domain.usecase.APIThingRegisterUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase;
import com.drabelia.view.activity.menu.selectshower.selectprofile.SelectProfileContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectProfileModule_ProvidePresenterFactory implements Factory<SelectProfileContract.UserActionsListener> {
  private final SelectProfileModule module;

  private final Provider<SelectShowerUseCase> selectShowerUseCaseProvider;

  /**
   * Typed for ShowersUseCase; its instance becomes the second argument of providePresenter.
   */
  private final Provider<ShowersUseCase> allShowersUseCaseProvider;

  private final Provider<APIThingRegisterUseCase> apiThingRegisterUseCaseProvider;

  private final Provider<UDPSetShowerUserUseCase> udpSetShowerUserUseCaseProvider;

  /**
   * Typed for APIThingCustomDataRegisterUseCase and used as the fifth and last argument.
   */
  private final Provider<APIThingCustomDataRegisterUseCase> apiThingRegisterCustomDataUseCaseProvider;

  public SelectProfileModule_ProvidePresenterFactory(
      SelectProfileModule module,
      Provider<SelectShowerUseCase> selectShowerUseCaseProvider,
      Provider<ShowersUseCase> allShowersUseCaseProvider,
      Provider<APIThingRegisterUseCase> apiThingRegisterUseCaseProvider,
      Provider<UDPSetShowerUserUseCase> udpSetShowerUserUseCaseProvider,
      Provider<APIThingCustomDataRegisterUseCase> apiThingRegisterCustomDataUseCaseProvider) {
    // Arguments are stored as given without null checks, so a null here surfaces only when get()
    // dereferences it.
    this.module = module;
    this.selectShowerUseCaseProvider = selectShowerUseCaseProvider;
    this.allShowersUseCaseProvider = allShowersUseCaseProvider;
    this.apiThingRegisterUseCaseProvider = apiThingRegisterUseCaseProvider;
    this.udpSetShowerUserUseCaseProvider = udpSetShowerUserUseCaseProvider;
    this.apiThingRegisterCustomDataUseCaseProvider = apiThingRegisterCustomDataUseCaseProvider;
  }

  @Override
  public SelectProfileContract.UserActionsListener get() {
    // Providers are resolved left to right in parameter order. A provider that throws, for example
    // the third, leaves the fourth and fifth unresolved and no presenter is built. Every call
    // reaches the module anew, since nothing is cached.
    return Preconditions.checkNotNull(
        module.providePresenter(
            selectShowerUseCaseProvider.get(),
            allShowersUseCaseProvider.get(),
            apiThingRegisterUseCaseProvider.get(),
            udpSetShowerUserUseCaseProvider.get(),
            apiThingRegisterCustomDataUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectProfileModule_ProvidePresenterFactory create(
      SelectProfileModule module,
      Provider<SelectShowerUseCase> selectShowerUseCaseProvider,
      Provider<ShowersUseCase> allShowersUseCaseProvider,
      Provider<APIThingRegisterUseCase> apiThingRegisterUseCaseProvider,
      Provider<UDPSetShowerUserUseCase> udpSetShowerUserUseCaseProvider,
      Provider<APIThingCustomDataRegisterUseCase> apiThingRegisterCustomDataUseCaseProvider) {
    // All six parameter types differ, so passing the providers to the constructor out of order
    // fails to compile instead of wiring the wrong use case.
    return new SelectProfileModule_ProvidePresenterFactory(
        module,
        selectShowerUseCaseProvider,
        allShowersUseCaseProvider,
        apiThingRegisterUseCaseProvider,
        udpSetShowerUserUseCaseProvider,
        apiThingRegisterCustomDataUseCaseProvider);
  }

  /**
   * Proxies {@link SelectProfileModule#providePresenter(SelectShowerUseCase, ShowersUseCase, APIThingRegisterUseCase, UDPSetShowerUserUseCase, APIThingCustomDataRegisterUseCase)}.
   */
  public static SelectProfileContract.UserActionsListener proxyProvidePresenter(
      SelectProfileModule instance,
      SelectShowerUseCase selectShowerUseCase,
      ShowersUseCase allShowersUseCase,
      APIThingRegisterUseCase apiThingRegisterUseCase,
      UDPSetShowerUserUseCase udpSetShowerUserUseCase,
      APIThingCustomDataRegisterUseCase apiThingRegisterCustomDataUseCase) {
    // Identical to get() except that the caller supplies resolved instances, so no provider is
    // touched; the null check still applies.
    return Preconditions.checkNotNull(
        instance.providePresenter(
            selectShowerUseCase,
            allShowersUseCase,
            apiThingRegisterUseCase,
            udpSetShowerUserUseCase,
            apiThingRegisterCustomDataUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
