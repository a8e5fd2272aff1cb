/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava stream. Most take a
 * version path segment and an Authorization header token. Calls that wrap the body in Response
 * deliver non-2xx replies as a Response carrying the status code rather than as an error signal,
 * so callers must check it. Paths have no leading slash, so they resolve under the base URL's
 * path.
 */
package com.drabelia.data.net

import com.drabelia.data.net.model.UserDetail
import com.drabelia.data.net.model.UserList
import com.drabelia.domain.entities.GetEvolutionsEntity
import com.drabelia.domain.entities.GetStatsEntity
import com.drabelia.domain.entities.LogEntity
import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.ThingEntity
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

import java.util.ArrayList

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface Api {

    /**
     * Takes no version or token and uses its fixed path as it stands; with no Response wrapper, a
     * non-2xx reply arrives as an error.
     */
    @GET("api/json/get/E15eGZfp-")
    fun getUserList(): Flowable<UserList>

    /**
     * Sends the credentials as a Gson-serialized JSON body; the version value fills the
     * placeholder, so version "v1" posts to v1/login.
     */
    @POST("{version}/login")
    fun login(@Path("version") version: String, @Body request: LoginRequest): Flowable<Response<LoginResponse>>

    /**
     * Same shape as login but under login/forgot, and no token is sent.
     */
    @POST("{version}/login/forgot")
    fun forgotPassword(@Path("version") version: String,@Body request: ForgotPasswordRequest): Flowable<Response<ForgotPasswordResponse>>

    @POST("{version}/register")
    fun register(@Path("version") version: String, @Body request: RegisterRequest): Flowable<Response<RegisterResponse>>

    /**
     * The token string is sent unchanged as the Authorization value, so any scheme prefix must
     * already be part of it.
     */
    @GET("{version}/me/things")
    fun getThings(@Path("version") version: String, @Header("Authorization") token: String): Flowable<Response<ArrayList<ThingEntity>>>

    /**
     * The backslash stops Kotlin from reading $settings as a string template, so the request path
     * holds a literal dollar sign.
     */
    @GET("{version}/me/resources/\$settings.evolutions/{thingId}")
    fun getEvolution(@Path("version") version: String,
                 @Path("thingId") thingId: String,
                 @Header("Authorization") token: String): Flowable<Response<Array<GetEvolutionsEntity>>>

    /**
     * Same resource pattern as getEvolution, under $settings.stats, with the body parsed as an
     * array.
     */
    @GET("{version}/me/resources/\$settings.stats/{thingId}")
    fun getStats(@Path("version") version: String,
                     @Path("thingId") thingId: String,
                     @Header("Authorization") token: String): Flowable<Response<Array<GetStatsEntity>>>

    @POST("{version}/me/things")
    fun registerThing(@Path("version") version: String, @Header("Authorization") token: String,
                      @Body request: RegisterThingRequest): Flowable<Response<RegisterThingResponse>>

    /**
     * Reads the same settings path that editUser and changePassword write with PUT.
     */
    @GET("{version}/me/settings")
    fun getUserCustomData(@Path("version") version: String,
                      @Header("Authorization") token: String): Flowable<Response<CustomDataResponse>>

    /**
     * Shares its PUT path with changePassword; only the request body type tells the two calls
     * apart.
     */
    @PUT("{version}/me/settings")
    fun editUser(@Path("version") version: String,
                          @Header("Authorization") token: String,
                          @Body  request: EditUserRequest): Flowable<Response<EditUserResponse>>

    /**
     * Retrofit URL-encodes the thing id into the path by default.
     */
    @DELETE("{version}/me/things/{thingId}")
    fun deleteThing(@Path("version") version: String, @Path("thingId") thingId: String, @Header("Authorization") token: String): Flowable<Response<DeleteThingResponse>>

    @PUT("{version}/me/settings")
    fun changePassword(@Path("version") version: String, @Header("Authorization") token: String, @Body  request: ChangePasswordRequest): Flowable<Response<ChangePasswordResponse>>

    /**
     * Writes the $settings.device resource that getThingCustomData reads from the same path.
     */
    @POST("{version}/me/resources/\$settings.device/{thingId}")
    fun registerThingCustomData(@Path("version") version: String,@Path("thingId") thingId: String, @Header("Authorization") token: String,
                      @Body request: ThingCustomDataRegisterRequest): Flowable<Response<ThingCustomDataRegisterResponse>>

    @GET("{version}/me/resources/\$settings.device/{thingId}")
    fun getThingCustomData(@Path("version") version: String, @Path("thingId") thingId: String, @Header("Authorization") token: String): Flowable<Response<ArrayList<ThingCustomDataEntity>>>

    /**
     * The limit goes into the query string, so a limit of 20 adds limit=20 to the URL.
     */
    @GET("{version}/me/resources/alerts_log/{thingId}")
    fun getAlertsLog(@Path("version") version: String, @Path("thingId") thingId: String, @Query("limit") logLimit: Int, @Header("Authorization") token: String): Flowable<Response<Array<LogEntity>>>

    @GET("{version}/me/resources/maintenance_log/{thingId}")
    fun getMaintenancesLog(@Path("version") version: String, @Path("thingId") thingId: String, @Query("limit") logLimit: Int, @Header("Authorization") token: String): Flowable<Response<Array<LogEntity>>>

    /**
     * Returns an Observable rather than a Flowable, and takes the user id straight into the
     * api/json/get path with no version or token.
     */
    @GET("api/json/get/{user_id}")
    fun getUserDetail( @Path ("user_id") userid:String): Observable<UserDetail>
}
