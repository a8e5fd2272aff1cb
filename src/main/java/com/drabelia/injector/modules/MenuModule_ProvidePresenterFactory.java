/*
 * Builds the main menu presenter, the widest of these factories, from fifteen separate use cases.
 * The constructor stores one provider per use case, and get() draws a value from each and passes
 * all fifteen by position to the module's providePresenter. proxyProvidePresenter() takes the same
 * fifteen use cases directly, bypassing the providers. Both paths refuse a null presenter by
 * throwing a NullPointerException with the same message.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APIThingCustomDataUseCase;
import com.drabelia.domain.usecase.APIThingEvolutionsUseCase;
import com.drabelia.domain.usecase.APIThingLogUseCase;
import com.drabelia.domain.usecase.APIThingRegisterUseCase;
import com.drabelia.domain.usecase.APIThingStatsUseCase;
import com.drabelia.domain.usecase.APIThingsUseCase;
import com.drabelia.domain.usecase.APIUserCustomDataUseCase;
import com.drabelia.domain.usecase.DeleteCacheUseCase;
import com.drabelia.domain.usecase.ExperiencesValuesUseCase;
import com.drabelia.domain.usecase.MaxValuesUseCase;
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase;
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.domain.usecase.UpdateShowerNamesFromRemoteUseCase;
import com.drabelia.view.activity.menu.MenuContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuModule_ProvidePresenterFactory implements Factory<MenuContract.UserActionsListener> {
    /**
     * Module that performs the actual construction; every get() delegates to its providePresenter.
     */
    private final MenuModule module;

    /**
     * Providers are kept rather than the use cases themselves, so each get() uses whatever each
     * provider returns at that moment, not a value fixed when the factory was built.
     */
    private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

    /**
     * Feeds the second parameter of providePresenter; its field name lacks the UseCase suffix the
     * others carry, but it is used exactly like every other provider here.
     */
    private final Provider<MaxValuesUseCase> maxValuesProvider;

    private final Provider<ExperiencesValuesUseCase> experiencesUseCaseProvider;

    /**
     * This and the next five providers supply API use cases, in the same order as the fourth to
     * ninth parameters of providePresenter.
     */
    private final Provider<APIThingStatsUseCase> thingStatsUseCaseProvider;

    private final Provider<APIThingEvolutionsUseCase> thingEvolutionsUseCaseProvider;

    private final Provider<APIThingLogUseCase> thingLogUseCaseProvider;

    private final Provider<APIThingsUseCase> thingsUseCaseProvider;

    private final Provider<APIUserCustomDataUseCase> userCustomDataUseCaseProvider;

    private final Provider<APIThingCustomDataUseCase> thingCustomDataUseCaseProvider;

    /**
     * This and the remaining five providers fill parameters ten to fifteen of providePresenter,
     * again in declaration order.
     */
    private final Provider<DeleteCacheUseCase> deleteCacheUseCaseProvider;

    private final Provider<ShowersUseCase> showersUseCaseProvider;

    private final Provider<APIThingRegisterUseCase> thingRegisterUseCaseProvider;

    private final Provider<SaveIPDiscoveredUseCase> saveIPDiscoveredUseCaseProvider;

    private final Provider<SelectProfileAvatarUseCase> selectProfileAvatarUseCaseProvider;

    private final Provider<UpdateShowerNamesFromRemoteUseCase> updateShowerNamesFromRemoteUseCaseProvider;

    /**
     * Takes the module plus fifteen providers in the same order as the fields and as
     * providePresenter's parameters. Nothing is checked, so a null provider only surfaces as a
     * NullPointerException inside get().
     */
    public MenuModule_ProvidePresenterFactory(MenuModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<MaxValuesUseCase> maxValuesProvider, Provider<ExperiencesValuesUseCase> experiencesUseCaseProvider, Provider<APIThingStatsUseCase> thingStatsUseCaseProvider, Provider<APIThingEvolutionsUseCase> thingEvolutionsUseCaseProvider, Provider<APIThingLogUseCase> thingLogUseCaseProvider, Provider<APIThingsUseCase> thingsUseCaseProvider, Provider<APIUserCustomDataUseCase> userCustomDataUseCaseProvider, Provider<APIThingCustomDataUseCase> thingCustomDataUseCaseProvider, Provider<DeleteCacheUseCase> deleteCacheUseCaseProvider, Provider<ShowersUseCase> showersUseCaseProvider, Provider<APIThingRegisterUseCase> thingRegisterUseCaseProvider, Provider<SaveIPDiscoveredUseCase> saveIPDiscoveredUseCaseProvider, Provider<SelectProfileAvatarUseCase> selectProfileAvatarUseCaseProvider, Provider<UpdateShowerNamesFromRemoteUseCase> updateShowerNamesFromRemoteUseCaseProvider) {
        this.module = module;
        this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
        this.maxValuesProvider = maxValuesProvider;
        this.experiencesUseCaseProvider = experiencesUseCaseProvider;
        this.thingStatsUseCaseProvider = thingStatsUseCaseProvider;
        this.thingEvolutionsUseCaseProvider = thingEvolutionsUseCaseProvider;
        this.thingLogUseCaseProvider = thingLogUseCaseProvider;
        this.thingsUseCaseProvider = thingsUseCaseProvider;
        this.userCustomDataUseCaseProvider = userCustomDataUseCaseProvider;
        this.thingCustomDataUseCaseProvider = thingCustomDataUseCaseProvider;
        this.deleteCacheUseCaseProvider = deleteCacheUseCaseProvider;
        this.showersUseCaseProvider = showersUseCaseProvider;
        this.thingRegisterUseCaseProvider = thingRegisterUseCaseProvider;
        this.saveIPDiscoveredUseCaseProvider = saveIPDiscoveredUseCaseProvider;
        this.selectProfileAvatarUseCaseProvider = selectProfileAvatarUseCaseProvider;
        this.updateShowerNamesFromRemoteUseCaseProvider = updateShowerNamesFromRemoteUseCaseProvider;
    }

    @Override
    public MenuContract.UserActionsListener get() {
        // All fifteen providers are queried left to right before providePresenter runs. If the
        // ninth throws, for example, the first eight have already been called and the remaining
        // six are not. Every use case type is distinct, so a reordering mistake here would fail to
        // compile rather than pass the wrong object.
        return Preconditions.checkNotNull(module.providePresenter(tcpClientUseCaseProvider.get(), maxValuesProvider.get(), experiencesUseCaseProvider.get(), thingStatsUseCaseProvider.get(), thingEvolutionsUseCaseProvider.get(), thingLogUseCaseProvider.get(), thingsUseCaseProvider.get(), userCustomDataUseCaseProvider.get(), thingCustomDataUseCaseProvider.get(), deleteCacheUseCaseProvider.get(), showersUseCaseProvider.get(), thingRegisterUseCaseProvider.get(), saveIPDiscoveredUseCaseProvider.get(), selectProfileAvatarUseCaseProvider.get(), updateShowerNamesFromRemoteUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static equivalent of the constructor with the same parameter order, so callers can build the
     * factory without naming the constructor.
     */
    public static MenuModule_ProvidePresenterFactory create(MenuModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<MaxValuesUseCase> maxValuesProvider, Provider<ExperiencesValuesUseCase> experiencesUseCaseProvider, Provider<APIThingStatsUseCase> thingStatsUseCaseProvider, Provider<APIThingEvolutionsUseCase> thingEvolutionsUseCaseProvider, Provider<APIThingLogUseCase> thingLogUseCaseProvider, Provider<APIThingsUseCase> thingsUseCaseProvider, Provider<APIUserCustomDataUseCase> userCustomDataUseCaseProvider, Provider<APIThingCustomDataUseCase> thingCustomDataUseCaseProvider, Provider<DeleteCacheUseCase> deleteCacheUseCaseProvider, Provider<ShowersUseCase> showersUseCaseProvider, Provider<APIThingRegisterUseCase> thingRegisterUseCaseProvider, Provider<SaveIPDiscoveredUseCase> saveIPDiscoveredUseCaseProvider, Provider<SelectProfileAvatarUseCase> selectProfileAvatarUseCaseProvider, Provider<UpdateShowerNamesFromRemoteUseCase> updateShowerNamesFromRemoteUseCaseProvider) {
        return new MenuModule_ProvidePresenterFactory(module, tcpClientUseCaseProvider, maxValuesProvider, experiencesUseCaseProvider, thingStatsUseCaseProvider, thingEvolutionsUseCaseProvider, thingLogUseCaseProvider, thingsUseCaseProvider, userCustomDataUseCaseProvider, thingCustomDataUseCaseProvider, deleteCacheUseCaseProvider, showersUseCaseProvider, thingRegisterUseCaseProvider, saveIPDiscoveredUseCaseProvider, selectProfileAvatarUseCaseProvider, updateShowerNamesFromRemoteUseCaseProvider);
    }

    /**
     * Proxies {@link MenuModule#providePresenter(TCPClientUseCase, MaxValuesUseCase, ExperiencesValuesUseCase, APIThingStatsUseCase, APIThingEvolutionsUseCase, APIThingLogUseCase, APIThingsUseCase, APIUserCustomDataUseCase, APIThingCustomDataUseCase, DeleteCacheUseCase, ShowersUseCase, APIThingRegisterUseCase, SaveIPDiscoveredUseCase, SelectProfileAvatarUseCase, UpdateShowerNamesFromRemoteUseCase)}
     */
    public static MenuContract.UserActionsListener proxyProvidePresenter(MenuModule instance, TCPClientUseCase tcpcuc, MaxValuesUseCase mvuc, ExperiencesValuesUseCase evuc, APIThingStatsUseCase apitsuc, APIThingEvolutionsUseCase apiteuc, APIThingLogUseCase apitluc, APIThingsUseCase apituc, APIUserCustomDataUseCase apiucduc, APIThingCustomDataUseCase apitcduc, DeleteCacheUseCase dcuc, ShowersUseCase suc, APIThingRegisterUseCase apitruc, SaveIPDiscoveredUseCase sipduc, SelectProfileAvatarUseCase spauc, UpdateShowerNamesFromRemoteUseCase usnfruc) {
        // Lets code that already holds all fifteen use cases build the presenter without any
        // provider. The short parameter names map one to one, in order, to the fields above, and
        // the result gets the same null check as get().
        return Preconditions.checkNotNull(instance.providePresenter(tcpcuc, mvuc, evuc, apitsuc, apiteuc, apitluc, apituc, apiucduc, apitcduc, dcuc, suc, apitruc, sipduc, spauc, usnfruc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
