/*
 * Wires an EditParametersMySequence screen to a presenter built from a MySequenceModule and two
 * use cases taken from a parent UseCaseComponent. The Builder must receive both the module and the
 * parent component before build, and build then runs initialize once to assemble the provider
 * chain. Two small adapter providers forward each request to the parent component. The presenter
 * factory is wrapped in DoubleCheck, so every inject call on one component instance hands out the
 * same presenter object.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.MySequenceModule;
import com.drabelia.injector.modules.MySequenceModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.EditParametersMySequence;
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.EditParametersMySequenceContract;
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.EditParametersMySequence_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMySequenceComponent implements MySequenceComponent {
  /**
   * Memoized by DoubleCheck: the first get builds the presenter through the module factory, and
   * later calls return that cached instance, so two screens injected by this component share one
   * presenter.
   */
  private Provider<EditParametersMySequenceContract.UserActionsListener> providePresenterProvider;

  private SelectDeviceProvider selectDeviceProvider;

  private TcpClientUseCaseProvider tcpClientUseCaseProvider;

  private DaggerMySequenceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The adapters are created before the presenter factory because the factory takes them as
    // arguments. They only hold the parent component, so no use case is fetched until the
    // presenter is first requested.
    this.tcpClientUseCaseProvider = new TcpClientUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider = new SelectDeviceProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
            MySequenceModule_ProvidePresenterFactory.create(
                builder.mySequenceModule, tcpClientUseCaseProvider, selectDeviceProvider));
  }

  @Override
  public void inject(EditParametersMySequence editParametersMySequence) {
    injectEditParametersMySequence(editParametersMySequence);
  }

  private EditParametersMySequence injectEditParametersMySequence(
      EditParametersMySequence instance) {
    // The first inject on this component triggers presenter creation, which in turn pulls both use
    // cases from the parent component.
    EditParametersMySequence_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private MySequenceModule mySequenceModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    public MySequenceComponent build() {
      // Fails fast with an IllegalStateException naming the missing type instead of letting
      // initialize hand a null module to the factory.
      if (mySequenceModule == null) {
        throw new IllegalStateException(MySequenceModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMySequenceComponent(this);
    }

    public Builder mySequenceModule(MySequenceModule mySequenceModule) {
      // Rejects null at once with a NullPointerException, so a field can still be null at build
      // only if its setter was never called.
      this.mySequenceModule = Preconditions.checkNotNull(mySequenceModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class SelectDeviceProvider implements Provider<SelectShowerUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectDeviceProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SelectShowerUseCase get() {
      // Asks the parent component afresh on each call. A null answer becomes a
      // NullPointerException with this message rather than reaching the presenter.
      return Preconditions.checkNotNull(
          useCaseComponent.selectDevice(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TcpClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TcpClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public TCPClientUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.tcpClientUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
