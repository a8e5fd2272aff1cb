/*
 * Produces EditProfileContract presenters from an EditProfileUseCase and an
 * APIThingCustomDataRegisterUseCase. Both come from Providers and are passed in that order to
 * EditProfileModule.providePresenter. get() resolves the Providers each time it is called, while
 * proxyProvidePresenter takes the two use cases directly. Either path throws NullPointerException
 * with the @Provides message if the module yields null, so callers get either a presenter or an
 * exception.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase;
import com.drabelia.domain.usecase.EditProfileUseCase;
import com.drabelia.view.activity.menu.fragments.editprofile.EditProfileContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditProfileModule_ProvidePresenterFactory
    implements Factory<EditProfileContract.UserActionsListener> {
  private final EditProfileModule module;

  private final Provider<EditProfileUseCase> editProfileUseCaseProvider;

  /**
   * Source of the custom-data registration use case, passed as the second argument to
   * providePresenter.
   */
  private final Provider<APIThingCustomDataRegisterUseCase> apiThingRegisterCustomDataUseCaseProvider;

  public EditProfileModule_ProvidePresenterFactory(
      EditProfileModule module,
      Provider<EditProfileUseCase> editProfileUseCaseProvider,
      Provider<APIThingCustomDataRegisterUseCase> apiThingRegisterCustomDataUseCaseProvider) {
    this.module = module;
    this.editProfileUseCaseProvider = editProfileUseCaseProvider;
    this.apiThingRegisterCustomDataUseCaseProvider = apiThingRegisterCustomDataUseCaseProvider;
  }

  /**
   * The profile use case is resolved first, then the custom-data use case; if the first Provider
   * throws, the second is never asked. Nothing is stored, so each call goes back to the module.
   */
  @Override
  public EditProfileContract.UserActionsListener get() {
    return Preconditions.checkNotNull(
        module.providePresenter(
            editProfileUseCaseProvider.get(), apiThingRegisterCustomDataUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; the module and both Providers are kept exactly as given.
   */
  public static EditProfileModule_ProvidePresenterFactory create(
      EditProfileModule module,
      Provider<EditProfileUseCase> editProfileUseCaseProvider,
      Provider<APIThingCustomDataRegisterUseCase> apiThingRegisterCustomDataUseCaseProvider) {
    return new EditProfileModule_ProvidePresenterFactory(
        module, editProfileUseCaseProvider, apiThingRegisterCustomDataUseCaseProvider);
  }

  /**
   * Proxies {@link EditProfileModule#providePresenter(EditProfileUseCase, APIThingCustomDataRegisterUseCase)}.
   */
  public static EditProfileContract.UserActionsListener proxyProvidePresenter(
      EditProfileModule instance, EditProfileUseCase epuc, APIThingCustomDataRegisterUseCase apitcdruc) {
    return Preconditions.checkNotNull(
        instance.providePresenter(epuc, apitcdruc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
