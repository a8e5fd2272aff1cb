/*
 * Builds the object graph that gives a statistics fragment its presenter. The builder collects a
 * StatisticsModule and a UseCaseComponent. The constructor wraps four UseCaseComponent accessors
 * as providers and passes them to the module's presenter factory, which is held so the presenter
 * is built only once per component instance. inject then writes that shared presenter into the
 * fragment's field. build requires both dependencies to be set and throws before any provider is
 * created if either is missing.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APIThingEvolutionsUseCase;
import com.drabelia.domain.usecase.APIThingLogUseCase;
import com.drabelia.domain.usecase.APIThingStatsUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.injector.modules.StatisticsModule;
import com.drabelia.injector.modules.StatisticsModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.statistics.StaticsticsContract;
import com.drabelia.view.activity.menu.fragments.statistics.StatisticsFragment;
import com.drabelia.view.activity.menu.fragments.statistics.StatisticsFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerStatisticsComponent implements StatisticsComponent {
  /**
   * This provider and the three after it call the UseCaseComponent again on every get; nothing is
   * cached at their level.
   */
  private APIThingStatsUseCaseProvider apiThingStatsUseCaseProvider;

  private APIThingEvolutionsUseCaseProvider apiThingEvolutionsUseCaseProvider;

  private APIThingLogUseCaseProvider apiThingLogUseCaseProvider;

  private SelectDeviceProvider selectDeviceProvider;

  /**
   * Memoized through DoubleCheck, so every fragment injected by one instance of this component
   * receives the same presenter object.
   */
  private Provider<StaticsticsContract.UserActionsListener> providePresenterProvider;

  private DaggerStatisticsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The use-case providers are assigned before the presenter factory because create takes them
    // as arguments; building the factory first would hand it null providers.
    this.apiThingStatsUseCaseProvider = new APIThingStatsUseCaseProvider(builder.useCaseComponent);
    this.apiThingEvolutionsUseCaseProvider =
        new APIThingEvolutionsUseCaseProvider(builder.useCaseComponent);
    this.apiThingLogUseCaseProvider = new APIThingLogUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider = new SelectDeviceProvider(builder.useCaseComponent);
    // DoubleCheck.provider delays the factory call until the first get and then returns the stored
    // result. The four use cases are therefore fetched from the UseCaseComponent once, when the
    // first fragment is injected, and never again.
    this.providePresenterProvider =
        DoubleCheck.provider(
            StatisticsModule_ProvidePresenterFactory.create(
                builder.statisticsModule,
                apiThingStatsUseCaseProvider,
                apiThingEvolutionsUseCaseProvider,
                apiThingLogUseCaseProvider,
                selectDeviceProvider));
  }

  @Override
  public void inject(StatisticsFragment fragment) {
    injectStatisticsFragment(fragment);
  }

  /**
   * After the first call, providePresenterProvider returns the cached presenter, so injecting the
   * same fragment again or a new fragment does not build another presenter. The instance is
   * returned but inject ignores it.
   */
  private StatisticsFragment injectStatisticsFragment(StatisticsFragment instance) {
    StatisticsFragment_MembersInjector.injectMPresenter(
        instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private StatisticsModule statisticsModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Missing dependencies are caught here and not in the setters. Leaving either one unset throws
     * IllegalStateException with that type's canonical name followed by " must be set".
     */
    public StatisticsComponent build() {
      if (statisticsModule == null) {
        throw new IllegalStateException(
            StatisticsModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerStatisticsComponent(this);
    }

    public Builder statisticsModule(StatisticsModule statisticsModule) {
      // A null argument throws NullPointerException at once, so build's own null checks only catch
      // setters that were never called.
      this.statisticsModule = Preconditions.checkNotNull(statisticsModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Adapts one UseCaseComponent accessor to the Provider type that the presenter factory expects.
   */
  private static class APIThingStatsUseCaseProvider implements Provider<APIThingStatsUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIThingStatsUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingStatsUseCase get() {
      // If the component returns null, the NullPointerException carrying this message is thrown
      // when the presenter is first created, not when build runs.
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingStatsUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class APIThingEvolutionsUseCaseProvider
      implements Provider<APIThingEvolutionsUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIThingEvolutionsUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingEvolutionsUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingEvolutionsUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class APIThingLogUseCaseProvider implements Provider<APIThingLogUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIThingLogUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingLogUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingLogUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Named after the selectDevice accessor it calls, but it supplies a SelectShowerUseCase.
   */
  private static class SelectDeviceProvider implements Provider<SelectShowerUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectDeviceProvider(UseCaseComponent useCaseComponent) {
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
