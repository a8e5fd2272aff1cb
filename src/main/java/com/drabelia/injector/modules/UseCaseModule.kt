/*
 * Registers one Dagger provider per use case, grouped under banners for device connection, account
 * management, thing interaction and statistics. Every provider takes the same three dependencies,
 * a Repository, a ThreadExecutor and a PostExecutionThread, which Dagger resolves from the
 * component graph. It passes them unchanged, in that order, to the use case's constructor. Each
 * binding carries @PerUseCase, so a component of that scope reuses one instance per use-case type.
 * Dagger looks up bindings by return type alone, so method names play no part in resolution, and
 * several names differ from the types they return.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository
import com.drabelia.domain.usecase.APICountriesUseCase
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.APIThingCustomDataUseCase
import com.drabelia.domain.usecase.APIThingDeleteUseCase
import com.drabelia.domain.usecase.APIThingEvolutionsUseCase
import com.drabelia.domain.usecase.APIThingLogUseCase
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.APIThingStatsUseCase
import com.drabelia.domain.usecase.APIThingsUseCase
import com.drabelia.domain.usecase.APIUserChangePasswordUseCase
import com.drabelia.domain.usecase.APIUserCustomDataUseCase
import com.drabelia.domain.usecase.APIUserEditUseCase
import com.drabelia.domain.usecase.APIUserForgotPasswordUseCase
import com.drabelia.domain.usecase.APIUserLoginUseCase
import com.drabelia.domain.usecase.APIUserRegisterUseCase
import com.drabelia.domain.usecase.AddressPredictionsUseCase
import com.drabelia.domain.usecase.AlarmsUseCase
import com.drabelia.domain.usecase.EditDeviceAliasUseCase
import com.drabelia.domain.usecase.EditProfileUseCase
import com.drabelia.domain.usecase.ExperiencesValuesUseCase
import com.drabelia.domain.usecase.GetSessionRemoteDevicesUseCase
import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.domain.usecase.UDPClientUseCase
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase
import com.drabelia.domain.usecase.UpdateShowerNamesFromRemoteUseCase
import com.drabelia.domain.usecase.UsersListUseCase
import com.drabelia.injector.scope.PerUseCase

import dagger.Module
import dagger.Provides

@Module
class UseCaseModule {

    /*******************************************************************
     * -------            DEVICES CONNECTION               -------
     * *******************************************************************/

    @Provides @PerUseCase
    fun provideUDPClientUseCase(repository: Repository,
                           threadExecutor: ThreadExecutor,
                           uiThread: PostExecutionThread): UDPClientUseCase {
        // Dagger picks arguments by type, not by parameter name: uiThread is whatever
        // PostExecutionThread the graph binds. The call itself must keep the constructor's
        // parameter order.
        return UDPClientUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideTCPClientUseCase(repository: Repository,
                           threadExecutor: ThreadExecutor,
                           uiThread: PostExecutionThread): TCPClientUseCase {
        // This is built from the same three bindings as the UDP client. Within one @PerUseCase
        // component, each of the two types gets its own single instance, so the two clients never
        // share a use-case object.
        return TCPClientUseCase(repository, threadExecutor, uiThread)
    }

    /**
     * The method name speaks of a device, while the binding is for SaveIPDiscoveredUseCase. Dagger
     * keys only on the return type, so renaming the method changes nothing, whereas changing the
     * return type changes which injection sites it satisfies.
     */
    @Provides @PerUseCase
    fun provideSaveDeviceDiscoveredUseCase(repository: Repository,
                                     threadExecutor: ThreadExecutor,
                                     uiThread: PostExecutionThread): SaveIPDiscoveredUseCase {
        return SaveIPDiscoveredUseCase(repository, threadExecutor, uiThread)
    }

    /**
     * Despite its name, this is the module's only SelectShowerUseCase binding. It is the one
     * StatisticsModule hands to StatisticsPresenter as selectShowerUserCase.
     */
    @Provides @PerUseCase
    fun provideSaveDeviceSelected(repository: Repository,
                                     threadExecutor: ThreadExecutor,
                                     uiThread: PostExecutionThread): SelectShowerUseCase {
        return SelectShowerUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideUDPSetShowerUserUseCase(repository: Repository,
                                  threadExecutor: ThreadExecutor,
                                  uiThread: PostExecutionThread): UDPSetShowerUserUseCase {
        // Each shower-related use case is a separate type with its own provider. Adding another
        // requires a new method here with a distinct return type.
        return UDPSetShowerUserUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideUpdateShowerNamesFromRemoteUseCase(repository: Repository,
                                       threadExecutor: ThreadExecutor,
                                       uiThread: PostExecutionThread): UpdateShowerNamesFromRemoteUseCase{
        // Like every provider in this module, it does nothing beyond the constructor call. Any
        // setup the use case needs happens in its own constructor or later calls.
        return UpdateShowerNamesFromRemoteUseCase(repository, threadExecutor, uiThread)
    }


    /*******************************************************************
     * -------         API ACCOUNT MANAGEMENT               -------
     * *******************************************************************/

    @Provides @PerUseCase
    fun provideLoginUseCase(repository: Repository,
                           threadExecutor: ThreadExecutor,
                           uiThread: PostExecutionThread): APIUserLoginUseCase {
        // The account providers follow the same three-argument pattern. A use case that needed an
        // extra dependency would take it here as another parameter, and Dagger would then have to
        // resolve that type from the graph.
        return APIUserLoginUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideRegisterUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIUserRegisterUseCase {
        return APIUserRegisterUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideForgotPasswordUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIUserForgotPasswordUseCase {
        return APIUserForgotPasswordUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideGetSessionRemoteDevicesUseCase(repository: Repository,
                                     threadExecutor: ThreadExecutor,
                                     uiThread: PostExecutionThread): GetSessionRemoteDevicesUseCase {
        // The banner sections are for readers only; Dagger treats every provider in the module
        // alike, whatever its position.
        return GetSessionRemoteDevicesUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideUserListUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): UsersListUseCase {
        return UsersListUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideEditProfileUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): EditProfileUseCase {
        return EditProfileUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideSelectProfileAvatarUseCase(repository: Repository,
                                  threadExecutor: ThreadExecutor,
                                  uiThread: PostExecutionThread): SelectProfileAvatarUseCase {
        return SelectProfileAvatarUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideEditDeviceAliasUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): EditDeviceAliasUseCase {
        return EditDeviceAliasUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideCountriesUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APICountriesUseCase {
        return APICountriesUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideAPIUserEditUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIUserEditUseCase {
        return APIUserEditUseCase(repository, threadExecutor, uiThread)

    }

    @Provides @PerUseCase
    fun provideAPIUserChangePasswordUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIUserChangePasswordUseCase{
        return APIUserChangePasswordUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideAPIUserCustomDataUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIUserCustomDataUseCase{
        return APIUserCustomDataUseCase(repository, threadExecutor, uiThread)
    }


    /*******************************************************************
     * -------         API THING INTERACTION                -------
     * *******************************************************************/

    @Provides @PerUseCase
    fun provideAPIThingsUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIThingsUseCase {
        // The thing providers mirror the account ones. Each yields one instance per @PerUseCase
        // component, constructed from the shared Repository, ThreadExecutor and
        // PostExecutionThread bindings.
        return APIThingsUseCase(repository, threadExecutor, uiThread)

    }

    @Provides @PerUseCase
    fun provideAPIThingCustomDataUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIThingCustomDataUseCase {
        return APIThingCustomDataUseCase(repository, threadExecutor, uiThread)

    }

    @Provides @PerUseCase
    fun provideAPIThingRegisterUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIThingRegisterUseCase {
        return APIThingRegisterUseCase(repository, threadExecutor, uiThread)

    }

    @Provides @PerUseCase
    fun provideAPIThingCustomDataRegisterUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIThingCustomDataRegisterUseCase {
        return APIThingCustomDataRegisterUseCase(repository, threadExecutor, uiThread)

    }

    @Provides @PerUseCase
    fun provideAPIThingDeleteUseCase(repository: Repository,
                               threadExecutor: ThreadExecutor,
                               uiThread: PostExecutionThread): APIThingDeleteUseCase {
        return APIThingDeleteUseCase(repository, threadExecutor, uiThread)

    }

    @Provides @PerUseCase
    fun provideAlarmsUseCase(repository: Repository,
                       threadExecutor: ThreadExecutor,
                       uiThread: PostExecutionThread): AlarmsUseCase {
        return AlarmsUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideShowersUseCase(repository: Repository,
                              threadExecutor: ThreadExecutor,
                              uiThread: PostExecutionThread): ShowersUseCase {
        return ShowersUseCase(repository, threadExecutor, uiThread)
    }

    /*******************************************************************
     * -------         STATISTICS / GAMIFICATION            -------
     * *******************************************************************/

    @Provides @PerUseCase
    fun provideMaxValues(repository: Repository,
                              threadExecutor: ThreadExecutor,
                              uiThread: PostExecutionThread): MaxValuesUseCase {
        // provideMaxValues and provideExperiencesValues leave the UseCase suffix out of their
        // names. This is harmless because only the returned MaxValuesUseCase and
        // ExperiencesValuesUseCase types are bound.
        return MaxValuesUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideExperiencesValues(repository: Repository,
                         threadExecutor: ThreadExecutor,
                         uiThread: PostExecutionThread): ExperiencesValuesUseCase {
        return ExperiencesValuesUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideAPIThingEvolutionsUseCase(repository: Repository,
                              threadExecutor: ThreadExecutor,
                              uiThread: PostExecutionThread): APIThingEvolutionsUseCase {
        // Together with APIThingStatsUseCase and APIThingLogUseCase below, this is one of the
        // bindings that StatisticsModule's presenter provider consumes.
        return APIThingEvolutionsUseCase(repository, threadExecutor, uiThread)
    }

    @Provides @PerUseCase
    fun provideAPIThingStatsUseCase(repository: Repository,
                              threadExecutor: ThreadExecutor,
                              uiThread: PostExecutionThread): APIThingStatsUseCase {
        return APIThingStatsUseCase(repository, threadExecutor, uiThread)
    }
    /**
     * This is the single binding for APIThingLogUseCase. StatisticsModule asks for this type
     * twice, as alertsLogUseCase and maintenancesLogUseCase, and both come from here. A second
     * unqualified provider of the same type would make Dagger reject the graph as a duplicate
     * binding, so separating the two would need qualifiers on both sides.
     */
    @Provides @PerUseCase
    fun provideAPIThingLogUseCase(repository: Repository,
                              threadExecutor: ThreadExecutor,
                              uiThread: PostExecutionThread): APIThingLogUseCase {
        return APIThingLogUseCase(repository, threadExecutor, uiThread)
    }


    /**
     * This provider sits after the statistics ones but is unrelated to them by type. Method order
     * in a module has no effect on how Dagger builds the graph.
     */
    @Provides @PerUseCase
    fun provideAddressPredictionUseCase(repository: Repository,
                                  threadExecutor: ThreadExecutor,
                                  uiThread: PostExecutionThread): AddressPredictionsUseCase {
        return AddressPredictionsUseCase(repository, threadExecutor, uiThread)
    }
}
