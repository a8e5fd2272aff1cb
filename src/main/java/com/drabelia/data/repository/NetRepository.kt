/*
 * Declares the remote calls the app can make, each returning an RxJava stream of a domain entity
 * or response. Most calls take an API version string first: login, register and forgotPassword
 * take no token, while the rest of the versioned calls add one, thing-scoped calls also take a
 * thingId, and the two log calls a logLimit. Because version, thingId and token are all plain
 * Strings in differing orders, for example registerThing takes version then token while
 * deleteThing takes version, thingId, then token, a swapped argument still compiles. getUserList,
 * getCountriesList, getUserDetail and getApiAvailability take neither version nor token. Nothing
 * here ties calls together, so each caller must pass the token to every call that needs it.
 */
package com.drabelia.data.repository

import com.drabelia.domain.entities.CountryEntity
import com.drabelia.domain.entities.GetEvolutionsEntity
import com.drabelia.domain.entities.GetStatsEntity
import com.drabelia.domain.entities.LogEntity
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
import com.drabelia.domain.entities.response.DeleteThingResponse
import com.drabelia.domain.entities.response.EditUserResponse
import com.drabelia.domain.entities.response.ForgotPasswordResponse
import com.drabelia.domain.entities.response.LoginResponse
import com.drabelia.domain.entities.response.RegisterResponse
import com.drabelia.domain.entities.response.RegisterThingResponse
import com.drabelia.domain.entities.response.ThingCustomDataRegisterResponse

import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * Net Repository
 */
interface NetRepository {

    /**
     * Emits the user list as a UserListEntity and needs no version or token. The entity type
     * differs from the net model UserList, so any mapping between them is outside this interface.
     */
    fun getUserList(): Flowable<UserListEntity>

    /**
     * The only call here typed as Observable rather than Flowable, so it carries no backpressure,
     * and merging it with the Flowable calls needs a conversion such as toFlowable with a
     * BackpressureStrategy.
     */
    fun getUserDetail(userId: String): Observable<UserDetailTestEntity>

    /**
     * The caller passes its own connectivity state as isInternetAvailable, so that check has to be
     * made before this stream is requested; the answer comes back as Boolean values.
     */
    fun getApiAvailability(isInternetAvailable: Boolean): Flowable<Boolean>

    /**
     *  LOGIN
     */

    fun login(apiVersion: String, request: LoginRequest): Flowable<LoginResponse>

    /**
     *  REGISTER
     */

    fun register(apiVersion: String, request: RegisterRequest): Flowable<RegisterResponse>

    /**
     *  REGISTER THING
     */

    fun registerThing(
        version: String, token: String, request: RegisterThingRequest
    ): Flowable<RegisterThingResponse>

    /**
     *  GET COUNTRIES
     */

    fun getCountriesList(): Flowable<Array<CountryEntity>>

    /**
     *  FORGOT PASSWORD
     */

    fun forgotPassword(
        apiVersion: String, request: ForgotPasswordRequest
    ): Flowable<ForgotPasswordResponse>

    /**
     *  GET THINGS
     */

    fun getThings(
        apiVersion: String, token: String
    ): Flowable<ArrayList<ThingEntity>>

    /**
     * DELETE THING
     */

    fun deleteThing(apiVersion: String, thingId: String, token: String
    ): Flowable<DeleteThingResponse>

    /**
     * EDIT USER
     */

    fun editUser(apiVersion: String, token: String, request: EditUserRequest
    ): Flowable<EditUserResponse>

    /**
     * CHANGE PASSWORD
     */

    fun changePassword(version: String, token: String,
                       request: ChangePasswordRequest): Flowable<ChangePasswordResponse>

    /**
     * GET THINGS CUSTOM DATA
     */

    fun getThingCustomData(
        version: String, thingId: String, token: String
    ): Flowable<ArrayList<ThingCustomDataEntity>>

    /**
     * REGISTER THING CUSTOM DATA
     */

    fun registerThingCustomData(version: String, thingId: String, token: String,
                                request: ThingCustomDataRegisterRequest
    ): Flowable<ThingCustomDataRegisterResponse>

    /**
     * GET STATS
     */

    fun getStats(version: String, thingId: String, token: String
    ): Flowable<Array<GetStatsEntity>>

    /**
     * GET EVOLUTIONS
     */

    fun getEvolution(version: String, thingId: String, token: String
    ): Flowable<Array<GetEvolutionsEntity>>

    /**
     * GET MAINTENANCES
     */

    fun getMaintenancesLog(version: String, thingId: String, logLimit: Int, token: String
    ): Flowable<Array<LogEntity>>

    /**
     * GET ALERTS
     */

    fun getAlertsLog(version: String, thingId: String, logLimit: Int, token: String
    ): Flowable<Array<LogEntity>>

    /**
     * GET USER CUSTOM DATA
     */

    fun getUserCustomData(version: String, token: String): Flowable<CustomDataResponse>
}
