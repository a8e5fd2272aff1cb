/*
 * Assembles the edit-device presenter from four use cases: alias editing, showers, thing
 * custom-data registration and thing deletion. get() pulls one object from each stored Provider
 * and passes them to EditDeviceAliasModule.providePresenter in that order. proxyProvidePresenter
 * performs the same call with objects the caller already holds. On both paths the module's result
 * goes through Preconditions.checkNotNull, so a null return surfaces as a NullPointerException
 * with the @Provides message.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase;
import com.drabelia.domain.usecase.APIThingDeleteUseCase;
import com.drabelia.domain.usecase.EditDeviceAliasUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.view.activity.menu.fragments.editdevice.EditDeviceContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditDeviceAliasModule_ProvidePresenterFactory
    implements Factory<EditDeviceContract.UserActionsListener> {
  private final EditDeviceAliasModule module;

  private final Provider<EditDeviceAliasUseCase> editDeviceAliasUseCaseProvider;

  /**
   * Despite its name, this Provider yields a ShowersUseCase, which becomes the second argument to
   * providePresenter.
   */
  private final Provider<ShowersUseCase> selectShowerUseCaseProvider;

  private final Provider<APIThingCustomDataRegisterUseCase> registerThingCustomDataUseCaseProvider;

  private final Provider<APIThingDeleteUseCase> deleteThingUseCaseProvider;

  public EditDeviceAliasModule_ProvidePresenterFactory(
      EditDeviceAliasModule module,
      Provider<EditDeviceAliasUseCase> editDeviceAliasUseCaseProvider,
      Provider<ShowersUseCase> selectShowerUseCaseProvider,
      Provider<APIThingCustomDataRegisterUseCase> registerThingCustomDataUseCaseProvider,
      Provider<APIThingDeleteUseCase> deleteThingUseCaseProvider) {
    this.module = module;
    this.editDeviceAliasUseCaseProvider = editDeviceAliasUseCaseProvider;
    this.selectShowerUseCaseProvider = selectShowerUseCaseProvider;
    this.registerThingCustomDataUseCaseProvider = registerThingCustomDataUseCaseProvider;
    this.deleteThingUseCaseProvider = deleteThingUseCaseProvider;
  }

  /**
   * The four Providers are invoked left to right on every call; an exception from any of them
   * stops the sequence, and the later Providers are not called. No instance is retained, so
   * repeated calls reach the module again.
   */
  @Override
  public EditDeviceContract.UserActionsListener get() {
    return Preconditions.checkNotNull(
        module.providePresenter(
            editDeviceAliasUseCaseProvider.get(),
            selectShowerUseCaseProvider.get(),
            registerThingCustomDataUseCaseProvider.get(),
            deleteThingUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor that passes the module and all four Providers through
   * unchanged.
   */
  public static EditDeviceAliasModule_ProvidePresenterFactory create(
      EditDeviceAliasModule module,
      Provider<EditDeviceAliasUseCase> editDeviceAliasUseCaseProvider,
      Provider<ShowersUseCase> selectShowerUseCaseProvider,
      Provider<APIThingCustomDataRegisterUseCase> registerThingCustomDataUseCaseProvider,
      Provider<APIThingDeleteUseCase> deleteThingUseCaseProvider) {
    return new EditDeviceAliasModule_ProvidePresenterFactory(
        module,
        editDeviceAliasUseCaseProvider,
        selectShowerUseCaseProvider,
        registerThingCustomDataUseCaseProvider,
        deleteThingUseCaseProvider);
  }

  /**
   * Proxies {@link EditDeviceAliasModule#providePresenter(EditDeviceAliasUseCase, ShowersUseCase,
   * APIThingCustomDataRegisterUseCase, APIThingDeleteUseCase)}.
   */
  public static EditDeviceContract.UserActionsListener proxyProvidePresenter(
      EditDeviceAliasModule instance,
      EditDeviceAliasUseCase edauc,
      ShowersUseCase suc,
      APIThingCustomDataRegisterUseCase apitcdruc,
      APIThingDeleteUseCase apitduc) {
    return Preconditions.checkNotNull(
        instance.providePresenter(edauc, suc, apitcdruc, apitduc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
