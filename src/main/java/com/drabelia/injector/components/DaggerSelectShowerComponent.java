/*
 * Builds the object graph that gives a SelectShowerActivity its presenter. A Builder collects a
 * SelectShowerModule and a UseCaseComponent, and build checks that both were supplied before
 * constructing the component. The constructor wraps eleven UseCaseComponent methods as providers
 * and hands them to the module's presenter factory. That factory is wrapped in DoubleCheck, so
 * each component instance creates at most one presenter. inject then writes that presenter into
 * the activity's mPresenter field through the members injector, so the component must be built
 * through builder() before inject is called.
 */
package com.drabelia.injector.components;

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
import com.drabelia.injector.modules.SelectShowerModule;
import com.drabelia.injector.modules.SelectShowerModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity;
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity_MembersInjector;
import com.drabelia.view.activity.menu.selectshower.SelectShowerContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every dependency of the presenter is taken from the UseCaseComponent; the component itself only
 * wires providers together and owns the cached presenter provider.
 */
public final class DaggerSelectShowerComponent implements SelectShowerComponent {
  /**
   * Each use case provider field holds a thin wrapper that asks the shared UseCaseComponent for
   * its use case on every get(); none of them caches a result.
   */
  private ApiThingCustomDataRegisterUseCaseProvider apiThingCustomDataRegisterUseCaseProvider;

  private ApiThingCustomDataUseCaseProvider apiThingCustomDataUseCaseProvider;

  private ApiThingDeleteUseCaseProvider apiThingDeleteUseCaseProvider;

  private ApiThingRegisterUseCaseProvider apiThingRegisterUseCaseProvider;

  private ApiThingsUseCaseProvider apiThingsUseCaseProvider;

  private SaveDeviceDiscoveredProvider saveDeviceDiscoveredProvider;

  private SaveOtherUsersDiscoveredUseCaseProvider saveOtherUsersDiscoveredUseCaseProvider;

  private SelectDeviceProvider selectDeviceProvider;

  private ShowersUseCaseProvider showersUseCaseProvider;

  private SelectProfileAvatarUseCaseProvider selectProfileAvatarUseCaseProvider;

  private UdpSetShowerUserUseCaseProvider udpSetShowerUserUseCaseProvider;

  /**
   * Wrapped by DoubleCheck in initialize, so the first get() builds the presenter and every later
   * call returns that same instance, with the first construction guarded across threads.
   */
  private Provider<SelectShowerContract.UserActionsListener> providePresenterProvider;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * module or UseCaseComponent.
   */
  private DaggerSelectShowerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every use case provider before the presenter factory is created, because the factory
   * is handed the current field values; moving the presenter step above them would pass it nulls.
   * The order among the use case providers themselves does not matter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.saveDeviceDiscoveredProvider =
        new SaveDeviceDiscoveredProvider(builder.useCaseComponent);
    this.showersUseCaseProvider =
        new ShowersUseCaseProvider(builder.useCaseComponent);
    this.selectProfileAvatarUseCaseProvider=
            new SelectProfileAvatarUseCaseProvider(builder.useCaseComponent);
    this.apiThingsUseCaseProvider =
        new ApiThingsUseCaseProvider(builder.useCaseComponent);
    this.apiThingCustomDataUseCaseProvider =
        new ApiThingCustomDataUseCaseProvider(builder.useCaseComponent);
    this.saveOtherUsersDiscoveredUseCaseProvider =
        new SaveOtherUsersDiscoveredUseCaseProvider(builder.useCaseComponent);
    this.apiThingDeleteUseCaseProvider =
        new ApiThingDeleteUseCaseProvider(builder.useCaseComponent);
    this.apiThingRegisterUseCaseProvider =
        new ApiThingRegisterUseCaseProvider(builder.useCaseComponent);
    this.apiThingCustomDataRegisterUseCaseProvider =
        new ApiThingCustomDataRegisterUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider =
        new SelectDeviceProvider(builder.useCaseComponent);
    this.udpSetShowerUserUseCaseProvider=
            new UdpSetShowerUserUseCaseProvider(builder.useCaseComponent);
    // Argument order must match the factory's create signature, not the field order. Providers are
    // passed rather than use case instances, so each use case is fetched from the UseCaseComponent
    // only when the factory calls get on it.
    this.providePresenterProvider =
        DoubleCheck.provider(
                SelectShowerModule_ProvidePresenterFactory.create(
                    builder.selectShowerModule,
                    saveDeviceDiscoveredProvider,
                    showersUseCaseProvider,
                    selectProfileAvatarUseCaseProvider,
                    apiThingsUseCaseProvider,
                    apiThingCustomDataUseCaseProvider,
                    saveOtherUsersDiscoveredUseCaseProvider,
                    apiThingDeleteUseCaseProvider,
                    apiThingRegisterUseCaseProvider,
                    apiThingCustomDataRegisterUseCaseProvider,
                    selectDeviceProvider,
                    udpSetShowerUserUseCaseProvider));
  }

  /**
   * Every call reuses the cached presenter, so two activities injected through the same component
   * instance receive the same presenter object.
   */
  @Override
  public void inject(SelectShowerActivity activity) {
    injectSelectShowerActivity(activity);
  }

  /**
   * The first call to this method is what triggers presenter construction through
   * providePresenterProvider.get(); the instance is returned unchanged so the call can be chained.
   */
  private SelectShowerActivity injectSelectShowerActivity(SelectShowerActivity instance) {
    SelectShowerActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  /**
   * Both setters must be called before build. They can be called in either order, and calling a
   * setter twice keeps the last value.
   */
  public static final class Builder {
    private SelectShowerModule selectShowerModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * The module is checked before the UseCaseComponent, so with neither set the
     * IllegalStateException names SelectShowerModule's canonical class name and nothing is
     * constructed.
     */
    public SelectShowerComponent build() {
      if (selectShowerModule == null) {
        throw new IllegalStateException(SelectShowerModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSelectShowerComponent(this);
    }

    /**
     * checkNotNull throws NullPointerException at the setter, so a null argument never reaches
     * build's missing-value check.
     */
    public Builder selectShowerModule(SelectShowerModule selectShowerModule) {
      this.selectShowerModule = Preconditions.checkNotNull(selectShowerModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Holds nothing but the UseCaseComponent reference; get asks that component again on each call
   * and throws NullPointerException with the given message if it returns null.
   */
  private static class ApiThingCustomDataRegisterUseCaseProvider implements Provider<APIThingCustomDataRegisterUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiThingCustomDataRegisterUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingCustomDataRegisterUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.apiThingCustomDataRegisterUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiThingCustomDataUseCaseProvider implements Provider<APIThingCustomDataUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiThingCustomDataUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingCustomDataUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.apiThingCustomDataUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiThingDeleteUseCaseProvider implements Provider<APIThingDeleteUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiThingDeleteUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingDeleteUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.apiThingDeleteUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiThingRegisterUseCaseProvider implements Provider<APIThingRegisterUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiThingRegisterUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingRegisterUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.apiThingRegisterUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiThingsUseCaseProvider implements Provider<APIThingsUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiThingsUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingsUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.apiThingsUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Despite the class name, this provider yields a SaveIPDiscoveredUseCase obtained from
   * saveDeviceDiscovered(), and it is the first use case argument passed to the presenter factory.
   */
  private static class SaveDeviceDiscoveredProvider implements Provider<SaveIPDiscoveredUseCase> {
    private final UseCaseComponent useCaseComponent;

    SaveDeviceDiscoveredProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SaveIPDiscoveredUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.saveDeviceDiscovered(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts UseCaseComponent.selectDevice() to the SelectShowerUseCase type the presenter factory
   * expects.
   */
  private static class SelectDeviceProvider implements Provider<SelectShowerUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectDeviceProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SelectShowerUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.selectDevice(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ShowersUseCaseProvider implements Provider<ShowersUseCase> {
    private final UseCaseComponent useCaseComponent;

    ShowersUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public ShowersUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.showersUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Assigned in initialize after showersUseCaseProvider and passed to the factory in that same
   * position, between the showers and API things providers.
   */
  private static class SelectProfileAvatarUseCaseProvider implements Provider<SelectProfileAvatarUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectProfileAvatarUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SelectProfileAvatarUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.selectProfileAvatarUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SaveOtherUsersDiscoveredUseCaseProvider implements Provider<SaveOtherUsersDiscoveredUseCase> {
    private final UseCaseComponent useCaseComponent;

    SaveOtherUsersDiscoveredUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SaveOtherUsersDiscoveredUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.saveOtherUsersDiscoveredUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * As with the other providers, whether each get returns a new or a shared
   * UDPSetShowerUserUseCase depends entirely on the UseCaseComponent.
   */
  private static class UdpSetShowerUserUseCaseProvider implements Provider<UDPSetShowerUserUseCase> {
    private final UseCaseComponent useCaseComponent;

    UdpSetShowerUserUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public UDPSetShowerUserUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.udpSetShowerUserUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
