/*
 * Builds the statistics screen's UserActionsListener on demand by taking one instance from each
 * use-case provider and handing them to StatisticsModule.providePresenter. The constructor and
 * create only store the module and the providers, and no use case is requested until get() runs.
 * Each get() call asks every provider again and calls the module anew. The static proxy method
 * skips the providers and takes ready instances, with the same rule that a null result from the
 * module raises a NullPointerException carrying the given message.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APIThingEvolutionsUseCase;
import com.drabelia.domain.usecase.APIThingLogUseCase;
import com.drabelia.domain.usecase.APIThingStatsUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.view.activity.menu.fragments.statistics.StaticsticsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StatisticsModule_ProvidePresenterFactory implements Factory<StaticsticsContract.UserActionsListener> {
  /**
   * Module whose providePresenter method builds the presenter; every get() call goes through this
   * one instance.
   */
  private final StatisticsModule module;

  private final Provider<APIThingStatsUseCase> statsUseCaseProvider;

  private final Provider<APIThingEvolutionsUseCase> getEvolutionsProvider;

  /**
   * This single provider fills two parameters of providePresenter; see get().
   */
  private final Provider<APIThingLogUseCase> alertsLogUseCaseAndMaintenancesLogUseCaseProvider;

  private final Provider<SelectShowerUseCase> selectShowerUserCaseProvider;

  public StatisticsModule_ProvidePresenterFactory(
      StatisticsModule module,
      Provider<APIThingStatsUseCase> statsUseCaseProvider,
      Provider<APIThingEvolutionsUseCase> getEvolutionsProvider,
      Provider<APIThingLogUseCase> alertsLogUseCaseAndMaintenancesLogUseCaseProvider,
      Provider<SelectShowerUseCase> selectShowerUserCaseProvider) {
    this.module = module;
    this.statsUseCaseProvider = statsUseCaseProvider;
    this.getEvolutionsProvider = getEvolutionsProvider;
    this.alertsLogUseCaseAndMaintenancesLogUseCaseProvider =
        alertsLogUseCaseAndMaintenancesLogUseCaseProvider;
    this.selectShowerUserCaseProvider = selectShowerUserCaseProvider;
  }

  @Override
  public StaticsticsContract.UserActionsListener get() {
    // Arguments are matched to providePresenter by position: stats, then evolutions, the log use
    // case twice, then the shower selection. The log provider's get() runs twice, so whether both
    // slots receive the same object depends on how that provider is bound.
    return Preconditions.checkNotNull(
        module.providePresenter(
            statsUseCaseProvider.get(),
            getEvolutionsProvider.get(),
            alertsLogUseCaseAndMaintenancesLogUseCaseProvider.get(),
            alertsLogUseCaseAndMaintenancesLogUseCaseProvider.get(),
            selectShowerUserCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same five arguments in the same order.
   */
  public static StatisticsModule_ProvidePresenterFactory create(
      StatisticsModule module,
      Provider<APIThingStatsUseCase> statsUseCaseProvider,
      Provider<APIThingEvolutionsUseCase> getEvolutionsProvider,
      Provider<APIThingLogUseCase> alertsLogUseCaseAndMaintenancesLogUseCaseProvider,
      Provider<SelectShowerUseCase> selectShowerUserCaseProvider) {
    return new StatisticsModule_ProvidePresenterFactory(
        module,
        statsUseCaseProvider,
        getEvolutionsProvider,
        alertsLogUseCaseAndMaintenancesLogUseCaseProvider,
        selectShowerUserCaseProvider);
  }

  /** Proxies {@link StatisticsModule#providePresenter(APIThingStatsUseCase, APIThingEvolutionsUseCase, APIThingLogUseCase, APIThingLogUseCase, SelectShowerUseCase)}. */
  public static StaticsticsContract.UserActionsListener proxyProvidePresenter(
      StatisticsModule instance,
      APIThingStatsUseCase statsUseCase,
      APIThingEvolutionsUseCase getEvolutions,
      APIThingLogUseCase alertsUseCaseAndLogUseCase,
      APIThingLogUseCase argument3,
      SelectShowerUseCase selectShowerUserCase) {
    // Here the caller passes the two log use cases separately, as alertsUseCaseAndLogUseCase and
    // argument3, so they may be different objects, unlike in get() where both come from one
    // provider.
    return Preconditions.checkNotNull(
        instance.providePresenter(
            statsUseCase,
            getEvolutions,
            alertsUseCaseAndLogUseCase,
            argument3,
            selectShowerUserCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
