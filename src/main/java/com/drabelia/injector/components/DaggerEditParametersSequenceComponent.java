/*
 * Supplies a ParametersFragment with its presenter. It combines an EditParametersSequenceModule
 * with two use cases read from a UseCaseComponent. Both inputs are set on the Builder, and build
 * checks them before the constructor wires the providers into the module's presenter factory.
 * inject then writes one presenter into the fragment, and that presenter is shared by all
 * injections through the same component.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.EditParametersSequenceModule;
import com.drabelia.injector.modules.EditParametersSequenceModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters.ParametersContract;
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters.ParametersFragment;
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters.ParametersFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEditParametersSequenceComponent
    implements EditParametersSequenceComponent {
  /**
   * Wrapped in DoubleCheck, so the module factory runs once per component and its result is reused
   * on every later get().
   */
  private Provider<ParametersContract.UserActionsListener> providePresenterProvider;

  private TcpClientUseCaseProvider tcpClientUseCaseProvider;

  private SelectDeviceUseCaseProvider selectDeviceProvider;

  private DaggerEditParametersSequenceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. The two use-case providers are created first because the presenter factory
   * takes them as arguments, and reversing the steps would pass it nulls.
   */
  private void initialize(final Builder builder) {

    this.tcpClientUseCaseProvider =
        new TcpClientUseCaseProvider(builder.useCaseComponent);

    this.selectDeviceProvider =
        new SelectDeviceUseCaseProvider(builder.useCaseComponent);

    this.providePresenterProvider =
        DoubleCheck.provider(
            EditParametersSequenceModule_ProvidePresenterFactory.create(
                builder.editParametersSequenceModule,
                tcpClientUseCaseProvider,
                selectDeviceProvider));
  }

  @Override
  public void inject(ParametersFragment parametersFragment) {
    injectParametersFragment(parametersFragment);
  }

  private ParametersFragment injectParametersFragment(
      ParametersFragment instance) {
    // Calling inject twice on one component assigns the same presenter object both times.
    ParametersFragment_MembersInjector.injectMPresenter(
        instance,
        providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private EditParametersSequenceModule editParametersSequenceModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException when either dependency was never set. The module check
     * runs first, so with both missing, the module is the one named.
     */
    public EditParametersSequenceComponent build() {
      if (editParametersSequenceModule == null) {
        throw new IllegalStateException(
            EditParametersSequenceModule.class.getCanonicalName()
                + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditParametersSequenceComponent(this);
    }

    /**
     * Null is refused immediately by checkNotNull. A repeated call simply overwrites the stored
     * module.
     */
    public Builder editParametersSequenceModule(
        EditParametersSequenceModule editParametersSequenceModule) {
      this.editParametersSequenceModule =
          Preconditions.checkNotNull(editParametersSequenceModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Fetches tcpClientUseCase() from the UseCaseComponent on every get(), with nothing cached here.
   * A null return becomes a NullPointerException carrying the message shown.
   */
  private static class TcpClientUseCaseProvider
      implements Provider<TCPClientUseCase> {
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
   * Same lookup pattern for selectDevice(). The result is a SelectShowerUseCase that is checked
   * for null on each call.
   */
  private static class SelectDeviceUseCaseProvider
      implements Provider<SelectShowerUseCase> {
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
}
