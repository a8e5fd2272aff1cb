/*
 * Connects an ExperiencesFragment to its presenter. The presenter factory takes four use cases,
 * all drawn from one UseCaseComponent. A caller sets the ExperiencesFragmentModule and the
 * UseCaseComponent on the Builder and calls build, which checks both and then runs initialize.
 * initialize wraps each lookup as a provider and feeds all four, together with the module, into
 * the module's presenter factory. inject places the presenter into the fragment, and the
 * DoubleCheck wrapper means one component instance hands out a single shared presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.ExperiencesValuesUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.ExperiencesFragmentModule;
import com.drabelia.injector.modules.ExperiencesFragmentModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragment;
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragmentContract;
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerExpereiencesFragmentComponent
    implements ExpereiencesFragmentComponent {
  /**
   * The first get() invokes the module factory with the four providers, and later calls return
   * that same presenter.
   */
  private Provider<ExperiencesFragmentContract.UserActionsListener>
      providePresenterProvider;

  private TcpClientUseCaseProvider tcpClientUseCaseProvider;

  private SelectDeviceUseCaseProvider selectDeviceProvider;

  private ShowersUseCaseProvider showersUseCaseProvider;

  private ExperiencesValuesUseCaseProvider experiencesValuesProvider;

  private DaggerExpereiencesFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All four use-case providers must be in place before the presenter factory is created, because
   * it is given these fields directly. Their order relative to each other does not matter, but the
   * argument order in the create call must match the factory's parameter order.
   */
  private void initialize(final Builder builder) {

    this.tcpClientUseCaseProvider =
        new TcpClientUseCaseProvider(builder.useCaseComponent);

    this.selectDeviceProvider =
        new SelectDeviceUseCaseProvider(builder.useCaseComponent);

    this.showersUseCaseProvider =
        new ShowersUseCaseProvider(builder.useCaseComponent);

    this.experiencesValuesProvider =
        new ExperiencesValuesUseCaseProvider(builder.useCaseComponent);

    this.providePresenterProvider =
        DoubleCheck.provider(
            ExperiencesFragmentModule_ProvidePresenterFactory.create(
                builder.experiencesFragmentModule,
                tcpClientUseCaseProvider,
                selectDeviceProvider,
                showersUseCaseProvider,
                experiencesValuesProvider));
  }

  @Override
  public void inject(ExperiencesFragment experiencesFragment) {
    injectExperiencesFragment(experiencesFragment);
  }

  private ExperiencesFragment injectExperiencesFragment(
      ExperiencesFragment instance) {
    // Repeated injection through one component reuses the presenter built on the first call.
    ExperiencesFragment_MembersInjector.injectMPresenter(
        instance,
        providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ExperiencesFragmentModule experiencesFragmentModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Rejects construction with IllegalStateException if either dependency is unset, checking the
     * module first. A half-configured component can therefore never be created.
     */
    public ExpereiencesFragmentComponent build() {
      if (experiencesFragmentModule == null) {
        throw new IllegalStateException(
            ExperiencesFragmentModule.class.getCanonicalName()
                + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExpereiencesFragmentComponent(this);
    }

    /**
     * checkNotNull throws on null here, and a second call replaces the earlier module.
     */
    public Builder experiencesFragmentModule(
        ExperiencesFragmentModule experiencesFragmentModule) {
      this.experiencesFragmentModule =
          Preconditions.checkNotNull(experiencesFragmentModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Looks up tcpClientUseCase() on the UseCaseComponent on each get(), caching nothing. A null
   * result is turned into a NullPointerException with the given message.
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
   * Same lookup for selectDevice(), returning a SelectShowerUseCase that is checked for null every
   * time.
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
   * Same lookup for showersUseCase(). It is the third argument passed to the presenter factory.
   */
  private static class ShowersUseCaseProvider
      implements Provider<ShowersUseCase> {
    private final UseCaseComponent useCaseComponent;

    ShowersUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public ShowersUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.showersUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same lookup for experiencesValues(), the fourth and last factory argument. Like the others, it
   * refuses null.
   */
  private static class ExperiencesValuesUseCaseProvider
      implements Provider<ExperiencesValuesUseCase> {
    private final UseCaseComponent useCaseComponent;

    ExperiencesValuesUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public ExperiencesValuesUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.experiencesValues(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
