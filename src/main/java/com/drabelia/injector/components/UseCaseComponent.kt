/*
 * Middle layer of the Dagger graph: it depends on AppComponent, so UseCaseModule providers can
 * receive the Context, executors and Repository that AppComponent exposes. In turn it exposes each
 * use case to the PerActivity screen and service components that list it as a dependency. Build
 * order is AppComponent first, then this component, then any screen component. A screen can only
 * inject use cases returned by the methods here, so a new use case needs a method added.
 */
package com.drabelia.injector.components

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
import com.drabelia.domain.usecase.DeleteCacheUseCase
import com.drabelia.domain.usecase.EditDeviceAliasUseCase
import com.drabelia.domain.usecase.EditProfileUseCase
import com.drabelia.domain.usecase.EditUserUseCase
import com.drabelia.domain.usecase.ExperiencesValuesUseCase
import com.drabelia.domain.usecase.GetSessionRemoteDevicesUseCase
import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase
import com.drabelia.domain.usecase.SaveOtherUsersDiscoveredUseCase
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.SendMessageRestartUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.domain.usecase.UDPClientUseCase
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase
import com.drabelia.domain.usecase.UpdateShowerNamesFromRemoteUseCase
import com.drabelia.domain.usecase.UsersListUseCase
import com.drabelia.injector.modules.UseCaseModule
import com.drabelia.injector.scope.PerUseCase

import dagger.Component

/**
 * PerUseCase-scoped bindings in UseCaseModule are cached once per instance of this component;
 * unscoped ones are created anew on each call.
 */
@PerUseCase
@Component(dependencies = [(AppComponent::class)], modules = [(UseCaseModule::class)])
interface UseCaseComponent {
    /**
     * Dagger matches provision methods by return type alone, so the method name is free.
     * selectDevice returning SelectShowerUseCase, or saveDeviceDiscovered returning
     * SaveIPDiscoveredUseCase, works the same as a name that echoes the type.
     */
    fun loginUseCase(): APIUserLoginUseCase
    fun registerUseCase(): APIUserRegisterUseCase
    fun apiUserEditUseCase(): APIUserEditUseCase
    fun apiUserChangePasswordUseCase(): APIUserChangePasswordUseCase
    fun apiUserCustomDataUseCase(): APIUserCustomDataUseCase
    fun apiThingRegisterUseCase(): APIThingRegisterUseCase
    fun apiThingCustomDataUseCase(): APIThingCustomDataUseCase
    fun apiThingDeleteUseCase(): APIThingDeleteUseCase
    fun apiThingCustomDataRegisterUseCase(): APIThingCustomDataRegisterUseCase
    fun apiThingsUseCase(): APIThingsUseCase
    fun apiThingStatsUseCase() : APIThingStatsUseCase
    fun apiThingEvolutionsUseCase() : APIThingEvolutionsUseCase
    fun saveDeviceDiscovered(): SaveIPDiscoveredUseCase
    fun selectProfileAvatarUseCase(): SelectProfileAvatarUseCase
    fun editUserUseCase(): EditUserUseCase
    fun editDeviceAliasUseCase(): EditDeviceAliasUseCase
    fun showersUseCase(): ShowersUseCase
    fun getUserListUseCase(): UsersListUseCase
    fun selectDevice(): SelectShowerUseCase
    fun countriesUseCase(): APICountriesUseCase
    fun addressPredictionsUseCase(): AddressPredictionsUseCase
    fun experiencesValues(): ExperiencesValuesUseCase
    fun updateShowerNamesFromRemoteUseCase(): UpdateShowerNamesFromRemoteUseCase
    fun getSessionRemoteDevices(): GetSessionRemoteDevicesUseCase
    fun sendMessageRestartUseCase(): SendMessageRestartUseCase
    fun forgotPassword(): APIUserForgotPasswordUseCase
    fun maxValues(): MaxValuesUseCase
    /**
     * These client use cases are the ones TCPClientServiceComponent and UDPClientServiceComponent
     * can reach through their dependency on this component.
     */
    fun tcpClientUseCase(): TCPClientUseCase
    fun udpClientUseCase(): UDPClientUseCase
    fun alarmsUseCase(): AlarmsUseCase
    fun apiThingLogUseCase() : APIThingLogUseCase
    fun deleteCacheUseCase() : DeleteCacheUseCase
    fun udpSetShowerUserUseCase() : UDPSetShowerUserUseCase
    fun editProfileUseCase() : EditProfileUseCase
    /**
     * Removing any method here breaks every dependent component whose module or injected class
     * asks for that type.
     */
    fun saveOtherUsersDiscoveredUseCase() : SaveOtherUsersDiscoveredUseCase

}
