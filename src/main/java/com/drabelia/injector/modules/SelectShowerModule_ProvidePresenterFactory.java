/*
 * Provides the SelectShowerContract.UserActionsListener binding, which needs eleven use cases. The
 * factory keeps the module and one provider per use case and resolves all eleven only when get()
 * runs. get() passes them to SelectShowerModule.providePresenter in the order the fields are
 * declared and turns a null presenter into a NullPointerException. create is a static path to the
 * same constructor. proxyProvidePresenter performs the null-checked module call on instances the
 * caller already has, skipping the providers entirely.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase;
import com.drabelia.domain.usecase.APIThingCustomDataUseCase;
import com.drabelia.domain.usecase.APIThingDeleteUseCase;
import com.drabelia.domain.usecase.APIThingRegisterUseCase;
import com.drabelia.domain.usecase.APIThingsUseCase;
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase;
import com.drabelia.domain.usecase.SaveOtherUsersDiscoveredUseCase;
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase;
import com.drabelia.view.activity.menu.selectshower.SelectShowerContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectShowerModule_ProvidePresenterFactory implements Factory<SelectShowerContract.UserActionsListener> {
  /**
   * The module holds the construction logic; this class only gathers its inputs and guards its
   * output.
   */
  private final SelectShowerModule module;

  /**
   * This is the first of eleven provider fields. Their declaration order matches the constructor,
   * get() and the module method, which keeps the three call sites easy to compare.
   */
  private final Provider<SaveIPDiscoveredUseCase> saveIPDiscoveredUseCaseProvider;

  private final Provider<ShowersUseCase> showersUseCaseProvider;

  private final Provider<SelectProfileAvatarUseCase> selectProfileAvatarUseCaseProvider;

  private final Provider<APIThingsUseCase> apiThingsUseCaseProvider;

  private final Provider<APIThingCustomDataUseCase> apiThingCustomDataUseCaseProvider;

  /**
   * Sixth argument to providePresenter, between the custom-data and delete use cases.
   */
  private final Provider<SaveOtherUsersDiscoveredUseCase> saveOtherUsersDiscoveredUseCaseProvider;

  private final Provider<APIThingDeleteUseCase> apiThingDeleteUseCaseProvider;

  private final Provider<APIThingRegisterUseCase> apiThingRegisterUseCaseProvider;

  /**
   * Provider typed APIThingCustomDataRegisterUseCase, which feeds the ninth argument.
   * apiThingCustomDataUseCaseProvider feeds the fifth, so the two similar names point to different
   * types.
   */
  private final Provider<APIThingCustomDataRegisterUseCase> apiThingRegisterCustomDataUseCaseProvider;

  /**
   * Tenth argument; the same SelectShowerUseCase type is also requested by the profile, settings
   * and registration factories in this package.
   */
  private final Provider<SelectShowerUseCase> selectShowerUseCaseProvider;

  private final Provider<UDPSetShowerUserUseCase> udpSetShowerUserUseCaseProvider;

  /**
   * Takes the module followed by eleven providers. Nothing is validated or resolved here, so
   * building the factory does nothing beyond storing references.
   */
  public SelectShowerModule_ProvidePresenterFactory(
      SelectShowerModule module,
      Provider<SaveIPDiscoveredUseCase> saveIPDiscoveredUseCaseProvider,
      Provider<ShowersUseCase> showersUseCaseProvider,
      Provider<SelectProfileAvatarUseCase> selectProfileAvatarUseCaseProvider,
      Provider<APIThingsUseCase> apiThingsUseCaseProvider,
      Provider<APIThingCustomDataUseCase> apiThingCustomDataUseCaseProvider,
      Provider<SaveOtherUsersDiscoveredUseCase> saveOtherUsersDiscoveredUseCaseProvider,
      Provider<APIThingDeleteUseCase> apiThingDeleteUseCaseProvider,
      Provider<APIThingRegisterUseCase> apiThingRegisterUseCaseProvider,
      Provider<APIThingCustomDataRegisterUseCase> apiThingRegisterCustomDataUseCaseProvider,
      Provider<SelectShowerUseCase> selectShowerUseCaseProvider,
      Provider<UDPSetShowerUserUseCase> udpSetShowerUserUseCaseProvider) {
    // Each assignment keeps the provider itself, not its value, so which instance get() receives
    // stays under the provider's control.
    this.module = module;
    this.saveIPDiscoveredUseCaseProvider = saveIPDiscoveredUseCaseProvider;
    this.showersUseCaseProvider = showersUseCaseProvider;
    this.selectProfileAvatarUseCaseProvider = selectProfileAvatarUseCaseProvider;
    this.apiThingsUseCaseProvider = apiThingsUseCaseProvider;
    this.apiThingCustomDataUseCaseProvider = apiThingCustomDataUseCaseProvider;
    this.saveOtherUsersDiscoveredUseCaseProvider = saveOtherUsersDiscoveredUseCaseProvider;
    this.apiThingDeleteUseCaseProvider = apiThingDeleteUseCaseProvider;
    this.apiThingRegisterUseCaseProvider = apiThingRegisterUseCaseProvider;
    this.apiThingRegisterCustomDataUseCaseProvider = apiThingRegisterCustomDataUseCaseProvider;
    this.selectShowerUseCaseProvider = selectShowerUseCaseProvider;
    this.udpSetShowerUserUseCaseProvider = udpSetShowerUserUseCaseProvider;
  }

  /**
   * Fulfils the Factory contract: each call yields a presenter or throws, never null.
   */
  @Override
  public SelectShowerContract.UserActionsListener get() {
    // The eleven get() calls happen left to right, as Java evaluates arguments. If one throws, say
    // the seventh (the delete provider), the remaining four are never asked and the module is not
    // called. With no caching, two calls to this method run the module twice.
    return Preconditions.checkNotNull(
        module.providePresenter(
            saveIPDiscoveredUseCaseProvider.get(),
            showersUseCaseProvider.get(),
            selectProfileAvatarUseCaseProvider.get(),
            apiThingsUseCaseProvider.get(),
            apiThingCustomDataUseCaseProvider.get(),
            saveOtherUsersDiscoveredUseCaseProvider.get(),
            apiThingDeleteUseCaseProvider.get(),
            apiThingRegisterUseCaseProvider.get(),
            apiThingRegisterCustomDataUseCaseProvider.get(),
            selectShowerUseCaseProvider.get(),
            udpSetShowerUserUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The parameter types are all distinct, so a swapped pair of providers is a compile error rather
   * than a silently miswired presenter.
   */
  public static SelectShowerModule_ProvidePresenterFactory create(
      SelectShowerModule module,
      Provider<SaveIPDiscoveredUseCase> saveIPDiscoveredUseCaseProvider,
      Provider<ShowersUseCase> showersUseCaseProvider,
      Provider<SelectProfileAvatarUseCase> selectProfileAvatarUseCaseProvider,
      Provider<APIThingsUseCase> apiThingsUseCaseProvider,
      Provider<APIThingCustomDataUseCase> apiThingCustomDataUseCaseProvider,
      Provider<SaveOtherUsersDiscoveredUseCase> saveOtherUsersDiscoveredUseCaseProvider,
      Provider<APIThingDeleteUseCase> apiThingDeleteUseCaseProvider,
      Provider<APIThingRegisterUseCase> apiThingRegisterUseCaseProvider,
      Provider<APIThingCustomDataRegisterUseCase> apiThingRegisterCustomDataUseCaseProvider,
      Provider<SelectShowerUseCase> selectShowerUseCaseProvider,
      Provider<UDPSetShowerUserUseCase> udpSetShowerUserUseCaseProvider) {
    // Forwards to the public constructor unchanged; both routes produce an equivalent factory.
    return new SelectShowerModule_ProvidePresenterFactory(
        module,
        saveIPDiscoveredUseCaseProvider,
        showersUseCaseProvider,
        selectProfileAvatarUseCaseProvider,
        apiThingsUseCaseProvider,
        apiThingCustomDataUseCaseProvider,
        saveOtherUsersDiscoveredUseCaseProvider,
        apiThingDeleteUseCaseProvider,
        apiThingRegisterUseCaseProvider,
        apiThingRegisterCustomDataUseCaseProvider,
        selectShowerUseCaseProvider,
        udpSetShowerUserUseCaseProvider);
  }

  /**
   * Proxies {@link SelectShowerModule#providePresenter(SaveIPDiscoveredUseCase, ShowersUseCase, SelectProfileAvatarUseCase, APIThingsUseCase, APIThingCustomDataUseCase, SaveOtherUsersDiscoveredUseCase, APIThingDeleteUseCase, APIThingRegisterUseCase, APIThingCustomDataRegisterUseCase, SelectShowerUseCase, UDPSetShowerUserUseCase)}.
   */
  public static SelectShowerContract.UserActionsListener proxyProvidePresenter(
      SelectShowerModule instance,
      SaveIPDiscoveredUseCase saveIPDiscoveredUseCase,
      ShowersUseCase showersUseCase,
      SelectProfileAvatarUseCase selectProfileAvatarUseCase,
      APIThingsUseCase apiThingsUseCase,
      APIThingCustomDataUseCase apiThingCustomDataUseCase,
      SaveOtherUsersDiscoveredUseCase saveOtherUsersDiscoveredUseCase,
      APIThingDeleteUseCase apiThingDeleteUseCase,
      APIThingRegisterUseCase apiThingRegisterUseCase,
      APIThingCustomDataRegisterUseCase apiThingRegisterCustomDataUseCase,
      SelectShowerUseCase selectShowerUseCase,
      UDPSetShowerUserUseCase udpSetShowerUserUseCase) {
    // Same module call and null check as get(), but the eleven instances come straight from the
    // caller, so their lifetimes are whatever the caller chose.
    return Preconditions.checkNotNull(
        instance.providePresenter(
            saveIPDiscoveredUseCase,
            showersUseCase,
            selectProfileAvatarUseCase,
            apiThingsUseCase,
            apiThingCustomDataUseCase,
            saveOtherUsersDiscoveredUseCase,
            apiThingDeleteUseCase,
            apiThingRegisterUseCase,
            apiThingRegisterCustomDataUseCase,
            selectShowerUseCase,
            udpSetShowerUserUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
