/*
 * Serves three targets from one UseCaseComponent: a UDPClientService that receives six use cases,
 * a ShowersBottomSheet that receives two and a ProfileBottomSheet that receives one. Each inject
 * overload routes to its own private method. That method fetches each dependency fresh from the
 * component and writes it through the target's members injector. Nothing is memoized here. The
 * builder requires a UseCaseComponent and accepts an AppModule only to null-check it.
 */
package com.drabelia.injector.components;

import com.drabelia.injector.modules.AppModule;
import com.drabelia.utils.services.UDPClientService;
import com.drabelia.utils.services.UDPClientService_MembersInjector;
import com.drabelia.utils.widgets.ProfileBottomSheet;
import com.drabelia.utils.widgets.ProfileBottomSheet_MembersInjector;
import com.drabelia.utils.widgets.ShowersBottomSheet;
import com.drabelia.utils.widgets.ShowersBottomSheet_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerUDPClientServiceComponent implements UDPClientServiceComponent {
  /**
   * Shared by all three injection paths. It is set once in initialize and never replaced.
   */
  private UseCaseComponent useCaseComponent;

  private DaggerUDPClientServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.useCaseComponent = builder.useCaseComponent;
  }

  @Override
  public void inject(UDPClientService service) {
    injectUDPClientService(service);
  }

  @Override
  public void inject(ShowersBottomSheet bottomSheet) {
    injectShowersBottomSheet(bottomSheet);
  }

  @Override
  public void inject(ProfileBottomSheet bottomSheet) {
    injectProfileBottomSheet(bottomSheet);
  }

  /**
   * Fields are written in this order, and each value is checked as soon as it is fetched. If
   * apiThingRegisterUseCase returns null, for example, the first three fields are already set and
   * the last two are left untouched when the NullPointerException is thrown.
   */
  private UDPClientService injectUDPClientService(UDPClientService instance) {
    UDPClientService_MembersInjector.injectUdpClientUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.udpClientUseCase(),
            "Cannot return null from a non-@Nullable component method"));
    UDPClientService_MembersInjector.injectSaveIPDiscoveredUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.saveDeviceDiscovered(),
            "Cannot return null from a non-@Nullable component method"));
    UDPClientService_MembersInjector.injectSaveOtherUsersDiscoveredUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.saveOtherUsersDiscoveredUseCase(),
            "Cannot return null from a non-@Nullable component method"));
    UDPClientService_MembersInjector.injectApiRegisterThingUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.apiThingRegisterUseCase(),
            "Cannot return null from a non-@Nullable component method"));
    UDPClientService_MembersInjector.injectApiDeleteThingUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.apiThingDeleteUseCase(),
            "Cannot return null from a non-@Nullable component method"));
    // showersUseCase is also requested for ShowersBottomSheet. The service and the sheet share one
    // instance only if the component returns the same object on each call.
    UDPClientService_MembersInjector.injectGetShowersUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.showersUseCase(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ShowersBottomSheet injectShowersBottomSheet(ShowersBottomSheet instance) {
    ShowersBottomSheet_MembersInjector.injectShowersUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.showersUseCase(),
            "Cannot return null from a non-@Nullable component method"));
    // Same fetch-check-write pattern as the service. A null from udpSetShowerUserUseCase leaves
    // the sheet with only its showers use case set.
    ShowersBottomSheet_MembersInjector.injectSetUDPShowerUserUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.udpSetShowerUserUseCase(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ProfileBottomSheet injectProfileBottomSheet(ProfileBottomSheet instance) {
    // The member named for a showers use case is filled from selectDevice, not from
    // showersUseCase.
    ProfileBottomSheet_MembersInjector.injectShowersUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.selectDevice(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Only the UseCaseComponent is required. Leaving it unset throws IllegalStateException naming
     * that type, while AppModule can be omitted.
     */
    public UDPClientServiceComponent build() {
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUDPClientServiceComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      // The null check is the only effect. The module is discarded and never reaches the
      // component.
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }
}
