/*
 * Builds the login-screen injector, which gives a LoginFragment its presenter through
 * LoginFragment_MembersInjector.injectMPresenter. The presenter comes from LoginFragmentModule's
 * presenter factory, which is given three use cases fetched on demand from a UseCaseComponent.
 * Callers go through builder(), set both the module and the UseCaseComponent, then call build().
 * The private constructor runs initialize once to wire the providers, and every later inject call
 * on the same component hands out one cached presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APIUserLoginUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.LoginFragmentModule;
import com.drabelia.injector.modules.LoginFragmentModule_ProvidePresenterFactory;
import com.drabelia.view.activity.registerlogin.login.LoginFragment;
import com.drabelia.view.activity.registerlogin.login.LoginFragmentContract;
import com.drabelia.view.activity.registerlogin.login.LoginFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginFragmentComponent implements LoginFragmentComponent {
  private APIUserLoginUseCaseProvider loginUseCaseProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() builds the presenter and every later get() on this
   * component returns that same instance.
   */
  private Provider<LoginFragmentContract.UserActionsListener> providePresenterProvider;

  private SelectShowerUseCaseProvider selectDeviceProvider;

  private TCPClientUseCaseProvider tcpClientUseCaseProvider;

  private DaggerLoginFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The three use-case providers are assigned before the presenter factory is created because
    // the factory receives these field values; moving the factory call first would hand it null
    // providers.
    this.tcpClientUseCaseProvider =
        new TCPClientUseCaseProvider(builder.useCaseComponent);
    this.loginUseCaseProvider = new APIUserLoginUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider = new SelectShowerUseCaseProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
            LoginFragmentModule_ProvidePresenterFactory.create(
                builder.loginFragmentModule,
                tcpClientUseCaseProvider,
                loginUseCaseProvider,
                selectDeviceProvider));
  }

  @Override
  public void inject(LoginFragment target) {
    injectLoginFragment(target);
  }

  private LoginFragment injectLoginFragment(LoginFragment instance) {
    // Each call reads the cached provider, so two fragments injected by one component end up
    // sharing a single presenter object.
    LoginFragment_MembersInjector.injectMPresenter(
        instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private LoginFragmentModule loginFragmentModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Both dependencies are required; a missing one fails here with an IllegalStateException
     * naming its class, instead of surfacing later as a null inside a provider.
     */
    public LoginFragmentComponent build() {
      if (loginFragmentModule == null) {
        throw new IllegalStateException(
            LoginFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginFragmentComponent(this);
    }

    public Builder loginFragmentModule(LoginFragmentModule loginFragmentModule) {
      // Null is rejected at once with a NullPointerException; calling the setter again replaces
      // the earlier value.
      this.loginFragmentModule = Preconditions.checkNotNull(loginFragmentModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Adapts one UseCaseComponent method to a Provider with no caching, so each get() asks the
   * UseCaseComponent again; a null result becomes a NullPointerException carrying the message
   * shown.
   */
  private static class SelectShowerUseCaseProvider implements Provider<SelectShowerUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectShowerUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SelectShowerUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.selectDevice(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding pattern as above, calling loginUseCase() on each get().
   */
  private static class APIUserLoginUseCaseProvider implements Provider<APIUserLoginUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIUserLoginUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIUserLoginUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.loginUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding pattern, calling tcpClientUseCase(); its get() is what supplies the factory's
   * first use-case argument.
   */
  private static class TCPClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TCPClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public TCPClientUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.tcpClientUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
