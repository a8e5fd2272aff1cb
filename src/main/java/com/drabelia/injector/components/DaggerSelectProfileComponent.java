/*
 * Supplies the profile-selection activity with a presenter that depends on five use cases. The
 * Builder gathers a SelectProfileModule and a UseCaseComponent, and build() requires both.
 * initialize() wraps each of the five use-case lookups as an adapter provider over the same
 * UseCaseComponent. It then passes the module and the five adapters to the presenter factory,
 * which DoubleCheck wraps so the presenter is created once per component. inject() then writes
 * that single presenter into each activity it receives, so activities injected through one
 * component share a presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase;
import com.drabelia.domain.usecase.APIThingRegisterUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase;
import com.drabelia.injector.modules.SelectProfileModule;
import com.drabelia.injector.modules.SelectProfileModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.selectshower.selectprofile.SelectProfileActivity;
import com.drabelia.view.activity.menu.selectshower.selectprofile.SelectProfileActivity_MembersInjector;
import com.drabelia.view.activity.menu.selectshower.selectprofile.SelectProfileContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSelectProfileComponent implements SelectProfileComponent {
  /**
   * Each adapter field reads from the one UseCaseComponent given to the Builder. None of them
   * keeps the use case it returns.
   */
  private ApiThingCustomDataRegisterUseCaseProvider
      apiThingCustomDataRegisterUseCaseProvider;

  private ApiThingRegisterUseCaseProvider apiThingRegisterUseCaseProvider;

  /**
   * Caches the presenter after the first get(), so all injections from this component receive the
   * same instance.
   */
  private Provider<SelectProfileContract.UserActionsListener> providePresenterProvider;

  private SelectDeviceProvider selectDeviceProvider;

  private ShowersUseCaseProvider showersUseCaseProvider;

  private UdpSetShowerUserUseCaseProvider udpSetShowerUserUseCaseProvider;

  private DaggerSelectProfileComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All five adapters must be assigned before the last step, because create() takes the fields'
   * values at that point. Any adapter assigned later would reach the factory as null.
   */
  private void initialize(final Builder builder) {
    this.selectDeviceProvider = new SelectDeviceProvider(builder.useCaseComponent);
    this.showersUseCaseProvider = new ShowersUseCaseProvider(builder.useCaseComponent);
    this.apiThingRegisterUseCaseProvider = new ApiThingRegisterUseCaseProvider(builder.useCaseComponent);
    this.udpSetShowerUserUseCaseProvider = new UdpSetShowerUserUseCaseProvider(builder.useCaseComponent);
    this.apiThingCustomDataRegisterUseCaseProvider = new ApiThingCustomDataRegisterUseCaseProvider(builder.useCaseComponent);
    // The argument order must match the factory's parameter order: select device, showers, thing
    // register, UDP set shower user, custom data register. All five types differ, so a mismatch
    // would fail to compile.
    this.providePresenterProvider = DoubleCheck.provider(SelectProfileModule_ProvidePresenterFactory.create(builder.selectProfileModule, selectDeviceProvider, showersUseCaseProvider, apiThingRegisterUseCaseProvider, udpSetShowerUserUseCaseProvider, apiThingCustomDataRegisterUseCaseProvider));
  }

  @Override
  public void inject(SelectProfileActivity activity) {
    injectSelectProfileActivity(activity);
  }

  /**
   * Writes the cached presenter into the activity's presenter field and returns the same activity.
   */
  private SelectProfileActivity injectSelectProfileActivity(SelectProfileActivity instance) {
    SelectProfileActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SelectProfileModule selectProfileModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when a dependency is unset. The message is the missing
     * type's canonical name plus " must be set", with SelectProfileModule checked first.
     */
    public SelectProfileComponent build() {
      if (selectProfileModule == null) {
        throw new IllegalStateException(SelectProfileModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSelectProfileComponent(this);
    }

    /**
     * A null argument throws NullPointerException immediately rather than at build(). A later call
     * overwrites the stored module.
     */
    public Builder selectProfileModule(SelectProfileModule selectProfileModule) {
      this.selectProfileModule = Preconditions.checkNotNull(selectProfileModule);
      return this;
    }

    /**
     * The same null rule applies here. The component kept is the last one passed, and all five
     * adapters read from it.
     */
    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class ApiThingCustomDataRegisterUseCaseProvider implements Provider<APIThingCustomDataRegisterUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiThingCustomDataRegisterUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    /**
     * Each adapter's get() asks the UseCaseComponent for a fresh lookup on every call. A null
     * result becomes a NullPointerException with the given message.
     */
    @Override
    public APIThingCustomDataRegisterUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.apiThingCustomDataRegisterUseCase(), "Cannot return null from a non-@Nullable component method");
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

  private static class SelectDeviceProvider implements Provider<SelectShowerUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectDeviceProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    /**
     * Adapts the component's selectDevice() lookup to a SelectShowerUseCase provider, with the
     * same null rejection as the other adapters.
     */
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

  private static class UdpSetShowerUserUseCaseProvider implements Provider<UDPSetShowerUserUseCase> {
    private final UseCaseComponent useCaseComponent;

    UdpSetShowerUserUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    /**
     * Returns the UDP set-shower-user use case from the component. A null result throws instead of
     * reaching the factory.
     */
    @Override
    public UDPSetShowerUserUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.udpSetShowerUserUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
