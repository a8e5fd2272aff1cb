/*
 * Declares the app's data operations as RxJava streams: remote calls authorised by a token string,
 * device messaging by address, and local stores for discovered devices, showers, limits, alarms
 * and cached copies of remote results. Most methods return Flowable. editProfile, editShowerAlias
 * and getUserDetailTestEntity return Observable, and getProfileAvatars returns Single.
 * encryptMessage, the cache savers and the clear and delete calls return directly. Many remote
 * results come in pairs: a getX fetch and a getXFromCache read that emit the same type, plus a
 * saveXToCache that returns nothing.
 */
package com.drabelia.domain.repository

import com.drabelia.domain.entities.CountryEntity
import com.drabelia.domain.entities.GetEvolutionsEntity
import com.drabelia.domain.entities.GetStatsEntity
import com.drabelia.domain.entities.LogEntity
import com.drabelia.domain.entities.ShowerEntity
import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.ThingEntity
import com.drabelia.domain.entities.UserDetailTestEntity
import com.drabelia.domain.entities.UserListEntity
import com.drabelia.domain.entities.request.ChangePasswordRequest
import com.drabelia.domain.entities.request.EditUserRequest
import com.drabelia.domain.entities.request.ForgotPasswordRequest
import com.drabelia.domain.entities.request.LoginRequest
import com.drabelia.domain.entities.request.RegisterRequest
import com.drabelia.domain.entities.request.RegisterThingRequest
import com.drabelia.domain.entities.request.ThingCustomDataRegisterRequest
import com.drabelia.domain.entities.response.ChangePasswordResponse
import com.drabelia.domain.entities.response.CustomDataResponse
import com.drabelia.domain.entities.response.RegisterThingResponse
import com.drabelia.domain.entities.response.ThingCustomDataRegisterResponse
import com.drabelia.domain.models.AlarmModel
import com.drabelia.domain.models.ExperiencesValueModel
import com.drabelia.domain.models.MaxValuesModel
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.models.response.DeleteThingResponseModel
import com.drabelia.domain.models.response.EditUserResponseModel
import com.drabelia.domain.models.response.ForgotPasswordResponseModel
import com.drabelia.domain.models.response.LoginResponseModel
import com.drabelia.domain.models.response.RegisterResponseModel

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

import java.net.InetAddress

interface Repository {
    /**
     * The caller passes in its own internet state, and the stream emits Boolean availability
     * values.
     */
    fun getApiAvailability(isInternetEnabled: Boolean): Flowable<Boolean>

    fun login(loginRequest: LoginRequest): Flowable<LoginResponseModel>

    fun register(registerRequest: RegisterRequest): Flowable<RegisterResponseModel>


    /**
     * The token comes first here, as in editUser, getThings, registerThing and deleteThing.
     */
    fun changePassword(token: String,request: ChangePasswordRequest): Flowable<ChangePasswordResponse>

    fun forgotPassword(forgotPasswordRequest: ForgotPasswordRequest): Flowable<ForgotPasswordResponseModel>

    fun editUser(token: String, editUserRequest: EditUserRequest): Flowable<EditUserResponseModel>

    fun getUserCustomData(token: String): Flowable<CustomDataResponse>

    fun getThings(token: String): Flowable<ArrayList<ThingEntity>>

    /**
     * The thingId comes before the token here, as in the log, evolution, stats and custom-data
     * calls. Both are Strings, so swapped arguments still compile.
     */
    fun getThingCustomData(thingId: String, token: String): Flowable<ArrayList<ThingCustomDataEntity>>

    /**
     * This is the only Single in the interface: it emits one list and takes no token.
     */
    fun getProfileAvatars(): Single<ArrayList<String>>

    fun registerThing(token: String, request: RegisterThingRequest): Flowable<RegisterThingResponse>

    fun deleteThing(token: String, thingId: String): Flowable<DeleteThingResponseModel>

    /**
     * Runs synchronously and returns the bytes directly rather than a stream.
     */
    fun encryptMessage(message: ByteArray, address: String): ByteArray

    /**
     * Overrides cannot declare their own default, so every implementation gets false whenever a
     * caller omits withEncription.
     */
    fun sendMessage(message: ByteArray, registers: Int, address: String, withEncription: Boolean = false): Flowable<ArrayList<Int>>

    /**
     * Unlike sendMessage, this takes a String message and an InetAddress rather than bytes and a
     * String address.
     */
    fun getKeepAlive(message: String, address: InetAddress): Flowable<String>

    fun getAppId(): Flowable<String>

    /**
     * Alerts and maintenances share LogEntity and the logLimit parameter, so only the method name
     * keeps the two apart.
     */
    fun getAlertsLog(thingId: String, logLimit: Int, token: String): Flowable<Array<LogEntity>>

    fun getMaintenancesLog(thingId: String, logLimit: Int, token: String): Flowable<Array<LogEntity>>

    fun getEvolution(thingId: String, token: String): Flowable<Array<GetEvolutionsEntity>>

    fun getStats(thingId: String, token: String): Flowable<Array<GetStatsEntity>>

    fun registerThingCustomData(thingId: String, token: String, request: ThingCustomDataRegisterRequest): Flowable<ThingCustomDataRegisterResponse>

    fun getDeviceDiscoveredList(): Flowable<HashMap<String, String>>

    /**
     * Takes one id and IP pair and emits the String-to-String map type that
     * getDeviceDiscoveredList emits.
     */
    fun saveDeviceDiscoveredList(deviceId: String, deviceIp: String): Flowable<HashMap<String, String>>

    /**
     * Returns Unit, so there is no stream to subscribe to or to wait on.
     */
    fun clearDiscoveredDevices()

    fun getOtherUsersDeviceList(): Flowable<HashMap<String, String>>

    /**
     * Same pattern as saveDeviceDiscoveredList, with a user string in place of an IP.
     */
    fun saveOtherUsersDeviceList(deviceId: String, user: String): Flowable<HashMap<String, String>>

    fun restartSendMessageCounter(): Flowable<Boolean>

    fun setShowerUser(shower: ShowerModel, user: String): Flowable<Boolean>

    fun getShowers(): Flowable<ArrayList<ShowerModel>>

    /**
     * Emits the same list type that it takes.
     */
    fun setShowers(showers: ArrayList<ShowerModel>): Flowable<ArrayList<ShowerModel>>

    /**
     * Emits ShowerEntity rather than the ShowerModel that getShowers emits, and the shower and
     * profile are picked by name strings.
     */
    fun editProfile(token: String, showerName: String, profileName : String, profileEdited: ProfileModel): Observable<ShowerEntity>

    /**
     * Takes no token, unlike editProfile.
     */
    fun editShowerAlias(showerName: String, showerAlias: String): Observable<ShowerEntity>

    fun getAddressPredictions(address: String): Flowable<List<String>>

    fun getMAxValues(): Flowable<MaxValuesModel>

    fun getExperiencesValues(): Flowable<ExperiencesValueModel>

    /**
     * Emits the values it takes, while deleteMaxValues returns nothing.
     */
    fun saveMaxValues(values: MaxValuesModel): Flowable<MaxValuesModel>

    fun deleteMaxValues()

    fun saveExperiencesValues(experiences: ExperiencesValueModel): Flowable<ExperiencesValueModel>

    /**
     * Takes one entity per call, while getRemoteDevices emits a list.
     */
    fun saveRemoteDevice(devices: ThingCustomDataEntity)

    fun getRemoteDevices(): Flowable<ArrayList<ThingCustomDataEntity>>

    fun getCountriesList(): Flowable<Array<CountryEntity>>

    /**
     * Emits the same type as getCountriesList, so callers can read from either source.
     */
    fun getCountriesListFromCache(): Flowable<Array<CountryEntity>>

    /**
     * Returns nothing, so callers cannot observe when the write finishes.
     */
    fun saveCountriesListToCache(countries: Array<CountryEntity>)

    fun getThingsFromCache(): Flowable<ArrayList<ThingEntity>>

    fun saveThingsToCache(things: ArrayList<ThingEntity>)

    fun getAlertsFromCache(): Flowable<Array<LogEntity>>

    fun saveAlertsToCache(alerts: Array<LogEntity>)

    fun getMaintenancesFromCache(): Flowable<Array<LogEntity>>

    fun saveMaintenancesToCache(maintenances: Array<LogEntity>)

    fun getEvolutionFromCache(): Flowable<Array<GetEvolutionsEntity>>

    fun saveEvolutionsToCache(evolutions: Array<GetEvolutionsEntity>)

    fun getStatsFromCache(): Flowable<Array<GetStatsEntity>>

    fun saveStatsToCache(stats: Array<GetStatsEntity>)

    /**
     * Returns Unit, like the other cache savers.
     */
    fun deleteCache()

    fun getAlarms(): Flowable<ArrayList<AlarmModel>>
    /**
     * Emits the list that it is given.
     */
    fun saveAlarms(alarms: ArrayList<AlarmModel>): Flowable<ArrayList<AlarmModel>>
    fun getUserList(): Flowable<UserListEntity>

    /**
     * Returns an Observable, and the user is picked by id alone with no token.
     */
    fun getUserDetailTestEntity(userId: String): Observable<UserDetailTestEntity>
}
