/*
 * Writes six use-case fields of a UDPClientService, each drawn from its own Provider that is
 * stored at construction. create and the constructor take the providers in one fixed order.
 * injectMembers pulls one value from each provider in that order and hands it to the matching
 * static setter. The setters assign the service's fields directly, so those fields must be visible
 * within this package, and any setter can also be called alone to set one field by hand.
 */
package com.drabelia.utils.services;

import com.drabelia.domain.usecase.APIThingDeleteUseCase;
import com.drabelia.domain.usecase.APIThingRegisterUseCase;
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase;
import com.drabelia.domain.usecase.SaveOtherUsersDiscoveredUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.UDPClientUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UDPClientService_MembersInjector implements MembersInjector<UDPClientService> {
  private final Provider<UDPClientUseCase> udpClientUseCaseProvider;

  private final Provider<SaveIPDiscoveredUseCase> saveIPDiscoveredUseCaseProvider;

  private final Provider<SaveOtherUsersDiscoveredUseCase> saveOtherUsersDiscoveredUseCaseProvider;

  private final Provider<APIThingRegisterUseCase> apiRegisterThingUseCaseProvider;

  private final Provider<APIThingDeleteUseCase> apiDeleteThingUseCaseProvider;

  private final Provider<ShowersUseCase> getShowersUseCaseProvider;

  /**
   * The six parameters all have different types, so swapping two fails to compile, but create
   * passes them on by position and must keep this constructor's order.
   */
  public UDPClientService_MembersInjector(Provider<UDPClientUseCase> udpClientUseCaseProvider,
      Provider<SaveIPDiscoveredUseCase> saveIPDiscoveredUseCaseProvider,
      Provider<SaveOtherUsersDiscoveredUseCase> saveOtherUsersDiscoveredUseCaseProvider,
      Provider<APIThingRegisterUseCase> apiRegisterThingUseCaseProvider,
      Provider<APIThingDeleteUseCase> apiDeleteThingUseCaseProvider,
      Provider<ShowersUseCase> getShowersUseCaseProvider) {
    this.udpClientUseCaseProvider = udpClientUseCaseProvider;
    this.saveIPDiscoveredUseCaseProvider = saveIPDiscoveredUseCaseProvider;
    this.saveOtherUsersDiscoveredUseCaseProvider = saveOtherUsersDiscoveredUseCaseProvider;
    this.apiRegisterThingUseCaseProvider = apiRegisterThingUseCaseProvider;
    this.apiDeleteThingUseCaseProvider = apiDeleteThingUseCaseProvider;
    this.getShowersUseCaseProvider = getShowersUseCaseProvider;
  }

  /**
   * Static factory that only wraps the constructor; it keeps no cache, so each call yields a new
   * injector holding the given providers.
   */
  public static MembersInjector<UDPClientService> create(
      Provider<UDPClientUseCase> udpClientUseCaseProvider,
      Provider<SaveIPDiscoveredUseCase> saveIPDiscoveredUseCaseProvider,
      Provider<SaveOtherUsersDiscoveredUseCase> saveOtherUsersDiscoveredUseCaseProvider,
      Provider<APIThingRegisterUseCase> apiRegisterThingUseCaseProvider,
      Provider<APIThingDeleteUseCase> apiDeleteThingUseCaseProvider,
      Provider<ShowersUseCase> getShowersUseCaseProvider) {
    return new UDPClientService_MembersInjector(udpClientUseCaseProvider, saveIPDiscoveredUseCaseProvider, saveOtherUsersDiscoveredUseCaseProvider, apiRegisterThingUseCaseProvider, apiDeleteThingUseCaseProvider, getShowersUseCaseProvider);
  }

  /**
   * Fields are set in declaration order; if a provider's get() throws, the fields before it are
   * already written and those after it stay unset.
   */
  @Override
  public void injectMembers(UDPClientService instance) {
    injectUdpClientUseCase(instance, udpClientUseCaseProvider.get());
    injectSaveIPDiscoveredUseCase(instance, saveIPDiscoveredUseCaseProvider.get());
    injectSaveOtherUsersDiscoveredUseCase(instance, saveOtherUsersDiscoveredUseCaseProvider.get());
    injectApiRegisterThingUseCase(instance, apiRegisterThingUseCaseProvider.get());
    injectApiDeleteThingUseCase(instance, apiDeleteThingUseCaseProvider.get());
    injectGetShowersUseCase(instance, getShowersUseCaseProvider.get());
  }

  /**
   * Each setter overwrites the field unconditionally, null included, so calling one after
   * injectMembers replaces the injected value.
   */
  public static void injectUdpClientUseCase(UDPClientService instance,
      UDPClientUseCase udpClientUseCase) {
    instance.udpClientUseCase = udpClientUseCase;
  }

  public static void injectSaveIPDiscoveredUseCase(UDPClientService instance,
      SaveIPDiscoveredUseCase saveIPDiscoveredUseCase) {
    instance.saveIPDiscoveredUseCase = saveIPDiscoveredUseCase;
  }

  public static void injectSaveOtherUsersDiscoveredUseCase(UDPClientService instance,
      SaveOtherUsersDiscoveredUseCase saveOtherUsersDiscoveredUseCase) {
    instance.saveOtherUsersDiscoveredUseCase = saveOtherUsersDiscoveredUseCase;
  }

  public static void injectApiRegisterThingUseCase(UDPClientService instance,
      APIThingRegisterUseCase apiRegisterThingUseCase) {
    instance.apiRegisterThingUseCase = apiRegisterThingUseCase;
  }

  public static void injectApiDeleteThingUseCase(UDPClientService instance,
      APIThingDeleteUseCase apiDeleteThingUseCase) {
    instance.apiDeleteThingUseCase = apiDeleteThingUseCase;
  }

  public static void injectGetShowersUseCase(UDPClientService instance,
      ShowersUseCase getShowersUseCase) {
    instance.getShowersUseCase = getShowersUseCase;
  }
}
