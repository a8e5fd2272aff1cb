/*
 * Builds the object graph that gives an EditParametersFragment its presenter. A caller gets a
 * Builder from builder(), sets both the EditParametersFragmentModule and the UseCaseComponent, and
 * calls build. The constructor then wraps three use-case lookups on that one UseCaseComponent as
 * providers and hands them to the module's presenter factory. inject writes the presenter into the
 * fragment. Because the factory is wrapped in DoubleCheck, every injection through one component
 * instance receives the same presenter object.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.MaxValuesUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.EditParametersFragmentModule;
import com.drabelia.injector.modules.EditParametersFragmentModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.home.editparameters.EditParametersFragment;
import com.drabelia.view.activity.menu.fragments.home.editparameters.EditParametersFragmentContract;
import com.drabelia.view.activity.menu.fragments.home.editparameters.EditParametersFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEditParametersFragmentComponent
    implements EditParametersFragmentComponent {
  /**
   * Memoizing provider. The first get() runs the module factory, and later calls return that
   * cached presenter for as long as this component lives.
   */
  private Provider<EditParametersFragmentContract.UserActionsListener>
      providePresenterProvider;

  private TcpClientUseCaseProvider tcpClientUseCaseProvider;

  private SelectDeviceUseCaseProvider selectDeviceProvider;

  private MaxValuesUseCaseProvider maxValuesProvider;

  private DaggerEditParametersFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The three use-case providers must be assigned before the presenter factory is created, because
   * the factory is handed these fields. If the presenter step ran first, the factory would receive
   * null providers.
   */
  private void initialize(final Builder builder) {

    this.tcpClientUseCaseProvider =
        new TcpClientUseCaseProvider(builder.useCaseComponent);

    this.selectDeviceProvider =
        new SelectDeviceUseCaseProvider(builder.useCaseComponent);

    this.maxValuesProvider =
        new MaxValuesUseCaseProvider(builder.useCaseComponent);

    this.providePresenterProvider =
        DoubleCheck.provider(
            EditParametersFragmentModule_ProvidePresenterFactory.create(
                builder.editParametersFragmentModule,
                tcpClientUseCaseProvider,
                selectDeviceProvider,
                maxValuesProvider));
  }

  @Override
  public void inject(EditParametersFragment editParametersFragment) {
    injectEditParametersFragment(editParametersFragment);
  }

  private EditParametersFragment injectEditParametersFragment(
      EditParametersFragment instance) {
    // The presenter comes from the DoubleCheck provider, so two fragments injected through the
    // same component end up sharing one presenter instance.
    EditParametersFragment_MembersInjector.injectMPresenter(
        instance,
        providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private EditParametersFragmentModule editParametersFragmentModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Both dependencies are mandatory. A missing one is reported here as an IllegalStateException
     * naming its class, instead of failing later inside the factory.
     */
    public EditParametersFragmentComponent build() {
      if (editParametersFragmentModule == null) {
        throw new IllegalStateException(
            EditParametersFragmentModule.class.getCanonicalName()
                + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditParametersFragmentComponent(this);
    }

    /**
     * A null argument is rejected at once with a NullPointerException from checkNotNull. Calling
     * this setter again replaces the module set earlier.
     */
    public Builder editParametersFragmentModule(
        EditParametersFragmentModule editParametersFragmentModule) {
      this.editParametersFragmentModule =
          Preconditions.checkNotNull(editParametersFragmentModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Adapts the UseCaseComponent's tcpClientUseCase() to a Provider. get() keeps no cache, so each
   * call asks the component again. A null result throws NullPointerException with the message
   * below.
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
   * Same adapter for selectDevice(), typed as SelectShowerUseCase. Each get() re-queries the
   * component and refuses null.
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

  /**
   * Same adapter for maxValues(). It is the third use-case input the presenter factory receives.
   */
  private static class MaxValuesUseCaseProvider
      implements Provider<MaxValuesUseCase> {
    private final UseCaseComponent useCaseComponent;

    MaxValuesUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public MaxValuesUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.maxValues(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
