/*
 * Injects a RegisterFragment with a presenter that RegisterFragmentModule assembles from five use
 * cases: TCP client, user registration, user editing, country lookup and device selection. Each
 * use case is fetched from a parent UseCaseComponent through its own small forwarding provider.
 * The Builder requires both the module and the parent component before build, which runs
 * initialize once to create the adapters and then the presenter factory. DoubleCheck around the
 * factory makes every inject on one component instance share a single presenter, built lazily on
 * the first inject.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APICountriesUseCase;
import com.drabelia.domain.usecase.APIUserRegisterUseCase;
import com.drabelia.domain.usecase.EditUserUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.RegisterFragmentModule;
import com.drabelia.injector.modules.RegisterFragmentModule_ProvidePresenterFactory;
import com.drabelia.view.activity.registerlogin.register.RegisterFragment;
import com.drabelia.view.activity.registerlogin.register.RegisterFragmentContract;
import com.drabelia.view.activity.registerlogin.register.RegisterFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRegisterFragmentComponent implements RegisterFragmentComponent {
  private CountriesUseCaseProvider countriesUseCaseProvider;

  private EditUserUseCaseProvider editUserUseCaseProvider;

  /**
   * Memoized: the first get calls the module factory, which pulls all five use cases. Later gets
   * reuse that presenter without touching the parent component again.
   */
  private Provider<RegisterFragmentContract.UserActionsListener> providePresenterProvider;

  private RegisterUseCaseProvider registerUseCaseProvider;

  private SelectDeviceProvider selectDeviceProvider;

  private TCPClientUseCaseProvider tcpClientUseCaseProvider;

  private DaggerRegisterFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The five adapters only store the parent component. Creating them costs no use-case lookups,
    // and they must exist before the factory call below consumes them.
    this.tcpClientUseCaseProvider = new TCPClientUseCaseProvider(builder.useCaseComponent);
    this.registerUseCaseProvider = new RegisterUseCaseProvider(builder.useCaseComponent);
    this.editUserUseCaseProvider = new EditUserUseCaseProvider(builder.useCaseComponent);
    this.countriesUseCaseProvider = new CountriesUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider = new SelectDeviceProvider(builder.useCaseComponent);
    // The arguments follow the factory's parameter order: TCP client, register, edit user,
    // countries, select device. Reordering these lines would pass a provider to the wrong
    // parameter only if the types matched, so keep the sequence aligned with the factory.
    this.providePresenterProvider =
        DoubleCheck.provider(
            RegisterFragmentModule_ProvidePresenterFactory.create(
                builder.registerFragmentModule,
                tcpClientUseCaseProvider,
                registerUseCaseProvider,
                editUserUseCaseProvider,
                countriesUseCaseProvider,
                selectDeviceProvider));
  }

  @Override
  public void inject(RegisterFragment registerFragment) {
    injectRegisterFragment(registerFragment);
  }

  private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
    // The first injection here triggers building the presenter and fetching all five use cases. A
    // null use case surfaces as a NullPointerException from the matching adapter.
    RegisterFragment_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private RegisterFragmentModule registerFragmentModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    public RegisterFragmentComponent build() {
      // Fails fast with an IllegalStateException naming the missing type, so initialize never
      // wires a null module into the factory.
      if (registerFragmentModule == null) {
        throw new IllegalStateException(
            RegisterFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterFragmentComponent(this);
    }

    public Builder registerFragmentModule(RegisterFragmentModule registerFragmentModule) {
      // A null argument throws a NullPointerException at once, so build only finds null for
      // setters that were never called.
      this.registerFragmentModule = Preconditions.checkNotNull(registerFragmentModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class EditUserUseCaseProvider implements Provider<EditUserUseCase> {
    private final UseCaseComponent useCaseComponent;

    EditUserUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public EditUserUseCase get() {
      // Asks the parent component on each call. A null answer becomes a NullPointerException
      // carrying this message.
      return Preconditions.checkNotNull(
          useCaseComponent.editUserUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RegisterUseCaseProvider implements Provider<APIUserRegisterUseCase> {
    private final UseCaseComponent useCaseComponent;

    RegisterUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIUserRegisterUseCase get() {
      // Same forwarding and null guard as the other adapters, here for the registration use case.
      return Preconditions.checkNotNull(
          useCaseComponent.registerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TCPClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TCPClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public TCPClientUseCase get() {
      // Forwards to the parent's tcpClientUseCase on each call, rejecting a null result.
      return Preconditions.checkNotNull(
          useCaseComponent.tcpClientUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CountriesUseCaseProvider implements Provider<APICountriesUseCase> {
    private final UseCaseComponent useCaseComponent;

    CountriesUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APICountriesUseCase get() {
      // Forwards to the parent's countriesUseCase on each call, rejecting a null result.
      return Preconditions.checkNotNull(
          useCaseComponent.countriesUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SelectDeviceProvider implements Provider<SelectShowerUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectDeviceProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SelectShowerUseCase get() {
      // Selection comes from the parent's selectDevice, and the result is checked for null like
      // the other adapters.
      return Preconditions.checkNotNull(
          useCaseComponent.selectDevice(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
