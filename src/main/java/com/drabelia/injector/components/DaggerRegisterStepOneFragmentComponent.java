/*
 * Wires the first registration step to its presenter. A Builder collects a
 * RegisterStepOneFragmentModule and a UseCaseComponent, and build() checks that both are set
 * before constructing the component. initialize() wraps three UseCaseComponent lookups as
 * providers and passes them, with the module, to the presenter factory. That factory sits behind
 * DoubleCheck, so the first inject() creates the presenter and every later inject() on the same
 * component reuses it. Callers must go builder(), both setters, build(), and then inject().
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APICountriesUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.RegisterStepOneFragmentModule;
import com.drabelia.injector.modules.RegisterStepOneFragmentModule_ProvidePresenterFactory;
import com.drabelia.view.activity.registerlogin.register.RegisterStepOne;
import com.drabelia.view.activity.registerlogin.register.RegisterStepOneContract;
import com.drabelia.view.activity.registerlogin.register.RegisterStepOne_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRegisterStepOneFragmentComponent implements RegisterStepOneFragmentComponent {
  /**
   * Each of the three adapter fields holds no use case itself; each one asks the shared
   * UseCaseComponent when its get() runs.
   */
  private CountriesUseCaseProvider countriesUseCaseProvider;

  /**
   * A caching provider: after its first get() it keeps returning the same presenter, so fragments
   * injected through one component share a presenter.
   */
  private Provider<RegisterStepOneContract.UserActionListener> providePresenterProvider;

  private SelectDeviceProvider selectDeviceProvider;

  private TcpClientUseCaseProvider tcpClientUseCaseProvider;

  private DaggerRegisterStepOneFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of steps matters because create() receives the adapter fields' current values. If
   * the presenter line ran first, the factory would be handed null providers.
   */
  private void initialize(final Builder builder) {
    this.tcpClientUseCaseProvider = new TcpClientUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider = new SelectDeviceProvider(builder.useCaseComponent);
    this.countriesUseCaseProvider = new CountriesUseCaseProvider(builder.useCaseComponent);
    this.providePresenterProvider = DoubleCheck.provider(RegisterStepOneFragmentModule_ProvidePresenterFactory.create(builder.registerStepOneFragmentModule, tcpClientUseCaseProvider, selectDeviceProvider, countriesUseCaseProvider));
  }

  @Override
  public void inject(RegisterStepOne fragment) {
    injectRegisterStepOne(fragment);
  }

  /**
   * Assigns the presenter held by the caching provider to the fragment and returns the same
   * fragment instance.
   */
  private RegisterStepOne injectRegisterStepOne(RegisterStepOne instance) {
    RegisterStepOne_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private RegisterStepOneFragmentModule registerStepOneFragmentModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {
    }

    /**
     * The module is checked first, so if neither setter was called the message names
     * RegisterStepOneFragmentModule. The exception text is the missing type's canonical name
     * followed by " must be set".
     */
    public RegisterStepOneFragmentComponent build() {
      if (registerStepOneFragmentModule == null) {
        throw new IllegalStateException(RegisterStepOneFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterStepOneFragmentComponent(this);
    }

    /**
     * A null argument fails here at once with NullPointerException instead of at build(). Calling
     * the setter again replaces the earlier module.
     */
    public Builder registerStepOneFragmentModule(RegisterStepOneFragmentModule registerStepOneFragmentModule) {
      this.registerStepOneFragmentModule = Preconditions.checkNotNull(registerStepOneFragmentModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class CountriesUseCaseProvider implements Provider<APICountriesUseCase> {
    private final UseCaseComponent useCaseComponent;

    CountriesUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    /**
     * The lookup runs again on every call, and nothing is cached at this level. A null result from
     * the component becomes a NullPointerException carrying the given message.
     */
    @Override
    public APICountriesUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.countriesUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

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

  private static class TcpClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TcpClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public TCPClientUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.tcpClientUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
