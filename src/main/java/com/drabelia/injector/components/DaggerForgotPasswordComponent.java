/*
 * Gives a ForgotPasswordView its presenter. The presenter is built from a ForgotPasswordModule
 * plus three use cases taken from one UseCaseComponent. The Builder must receive both the module
 * and the UseCaseComponent before build succeeds. The constructor then wraps the three component
 * lookups as providers and passes them to the module's presenter factory. inject writes the
 * presenter into the view, and DoubleCheck ensures every injection through the same component gets
 * the same presenter instance.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APIUserForgotPasswordUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.ForgotPasswordModule;
import com.drabelia.injector.modules.ForgotPasswordModule_ProvidePresenterFactory;
import com.drabelia.view.activity.registerlogin.forgot.ForgotPasswordContract;
import com.drabelia.view.activity.registerlogin.forgot.ForgotPasswordView;
import com.drabelia.view.activity.registerlogin.forgot.ForgotPasswordView_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerForgotPasswordComponent implements ForgotPasswordComponent {
  /**
   * A DoubleCheck wrapper, so the module factory runs on the first get() only and its result is
   * returned from then on.
   */
  private Provider<ForgotPasswordContract.UserActionsListener> providePresenterProvider;

  private TcpClientUseCaseProvider tcpClientUseCaseProvider;

  private SelectDeviceUseCaseProvider selectDeviceProvider;

  private ForgotPasswordUseCaseProvider forgotPasswordProvider;

  private DaggerForgotPasswordComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The three providers must be assigned before the factory call, which reads these fields. If
   * they were created afterwards, the factory would receive nulls.
   */
  private void initialize(final Builder builder) {

    this.tcpClientUseCaseProvider = new TcpClientUseCaseProvider(builder.useCaseComponent);

    this.selectDeviceProvider = new SelectDeviceUseCaseProvider(builder.useCaseComponent);

    this.forgotPasswordProvider = new ForgotPasswordUseCaseProvider(builder.useCaseComponent);

    this.providePresenterProvider =
        DoubleCheck.provider(
            ForgotPasswordModule_ProvidePresenterFactory.create(
                builder.forgotPasswordModule,
                tcpClientUseCaseProvider,
                selectDeviceProvider,
                forgotPasswordProvider));
  }

  @Override
  public void inject(ForgotPasswordView forgotPasswordView) {
    injectForgotPasswordView(forgotPasswordView);
  }

  private ForgotPasswordView injectForgotPasswordView(ForgotPasswordView instance) {
    // Takes the presenter from the cached provider, so two views injected by one component share
    // it.
    ForgotPasswordView_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ForgotPasswordModule forgotPasswordModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Each missing dependency produces an IllegalStateException naming its class, and the module
     * is checked first.
     */
    public ForgotPasswordComponent build() {
      if (forgotPasswordModule == null) {
        throw new IllegalStateException(
            ForgotPasswordModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerForgotPasswordComponent(this);
    }

    /**
     * Null fails immediately through checkNotNull, and a later call overwrites the stored module.
     */
    public Builder forgotPasswordModule(ForgotPasswordModule forgotPasswordModule) {
      this.forgotPasswordModule = Preconditions.checkNotNull(forgotPasswordModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Calls tcpClientUseCase() on the UseCaseComponent for every get(), with nothing cached here. A
   * null return throws NullPointerException with the message below.
   */
  private static class TcpClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TcpClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public TCPClientUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.tcpClientUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for selectDevice(), typed as SelectShowerUseCase.
   */
  private static class SelectDeviceUseCaseProvider implements Provider<SelectShowerUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectDeviceUseCaseProvider(UseCaseComponent useCaseComponent) {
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
   * Same pattern for forgotPassword(), which yields an APIUserForgotPasswordUseCase and refuses
   * null.
   */
  private static class ForgotPasswordUseCaseProvider implements Provider<APIUserForgotPasswordUseCase> {
    private final UseCaseComponent useCaseComponent;

    ForgotPasswordUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIUserForgotPasswordUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.forgotPassword(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
