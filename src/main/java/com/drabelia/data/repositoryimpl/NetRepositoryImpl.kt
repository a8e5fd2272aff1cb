/*
 * Exposes the repository interface as RxJava 2 streams backed by two REST clients: one for the
 * app's own API and one for a country list. Every networked method follows the same path. The
 * client's Flowable of HTTP responses is flatMapped so that a successful response becomes a
 * one-item Flowable of its body. A failed response has its error body read as text, parsed with
 * Gson into ErrorEntity, and rethrown as an Exception carrying that entity's message. Subscribers
 * therefore see server errors and transport errors alike as onError. Three methods build their
 * result locally without making any request.
 */
package com.drabelia.data.repositoryimpl

import com.google.gson.Gson
import com.drabelia.data.net.RestClient
import com.drabelia.data.net.RestClientCountries
import com.drabelia.data.repository.NetRepository
import com.drabelia.domain.entities.CountryEntity
import com.drabelia.domain.entities.ErrorEntity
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
 * restClient serves every network call except getCountriesList, which alone goes through
 * countriesRestClient. Both clients are only reached through their apiObject property.
 */
class NetRepositoryImpl(
    private val restClient: RestClient,
    private val countriesRestClient: RestClientCountries
) : NetRepository {

    override fun getUserList(): Flowable<UserListEntity> {
        return Flowable.just(UserListEntity(ArrayList()))
    }

    override fun getApiAvailability(isInternetAvailable: Boolean): Flowable<Boolean> {
        return Flowable.just(true)
    }

    override fun getUserDetail(userId: String): Observable<UserDetailTestEntity> {
        return Observable.create<UserDetailTestEntity> {
            it.onNext(
                UserDetailTestEntity(
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )
            it.onComplete()
        }
    }

    /**
     * Fetches the things for an API version and token. Each response the client's Flowable emits
     * goes through the flatMap below, which either passes the body on or turns the response into
     * an error.
     */
    override fun getThings(apiVersion: String, token: String): Flowable<ArrayList<ThingEntity>> {
        // flatMap is used rather than map so that one branch can emit a fresh Flowable and the
        // other can throw, and both results are merged into the single stream returned here.
        return restClient.apiObject.getThings(apiVersion, token).flatMap {
            // True only for a status code from 200 to 299. For example, a 404 or 500 response
            // skips the body and takes the else branch.
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                // Reads the whole error body to the end as one string. It is a character stream,
                // so it can be consumed only once.
                val errorBody: String = it.errorBody()!!.charStream().readText()
                // Gson maps the JSON error text onto ErrorEntity. Only its message field is used
                // afterwards.
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                // Throwing inside flatMap makes RxJava end the stream with onError carrying this
                // Exception. The HTTP status code is not kept, so callers can tell failures apart
                // only by the message text.
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Loads the custom data stored for the user identified by the token, using the same success
     * and error handling as getThings.
     */
    override fun getUserCustomData(
        version: String,
        token: String
    ): Flowable<CustomDataResponse> {
        return restClient.apiObject.getUserCustomData(version, token).flatMap {
            if (it.isSuccessful) {
                // The explicit type argument pins the emitted type to CustomDataResponse, the
                // element type of the returned Flowable.
                return@flatMap Flowable.just<CustomDataResponse>(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Loads the custom data list of one thing. thingId is passed to the client unchanged alongside
     * version and token.
     */
    override fun getThingCustomData(
        version: String,
        thingId: String,
        token: String
    ): Flowable<ArrayList<ThingCustomDataEntity>> {
        return restClient.apiObject.getThingCustomData(version, thingId, token).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Returns the stats of one thing as an array, one emission per response. An error body becomes
     * an Exception exactly as in getThings.
     */
    override fun getStats(
        version: String,
        thingId: String,
        token: String
    ): Flowable<Array<GetStatsEntity>> {
        return restClient.apiObject.getStats(version, thingId, token).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Same request shape as getStats (version, thingId and token), but it emits evolution entries
     * instead of stats.
     */
    override fun getEvolution(
        version: String,
        thingId: String,
        token: String
    ): Flowable<Array<GetEvolutionsEntity>> {
        return restClient.apiObject.getEvolution(version, thingId, token).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Fetches a thing's alert log. logLimit is passed to the client unchanged; this method does no
     * check of its own, so zero or negative values go out as given.
     */
    override fun getAlertsLog(
        version: String,
        thingId: String,
        logLimit: Int,
        token: String
    ): Flowable<Array<LogEntity>> {
        return restClient.apiObject.getAlertsLog(version, thingId, logLimit, token).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just<Array<LogEntity>>(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson<ErrorEntity>(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Same parameters and LogEntity array type as getAlertsLog, but it calls the maintenance log
     * endpoint. Both results can therefore be rendered by the same LogEntity handling.
     */
    override fun getMaintenancesLog(
        version: String,
        thingId: String,
        logLimit: Int,
        token: String
    ): Flowable<Array<LogEntity>> {
        return restClient.apiObject.getMaintenancesLog(version, thingId, logLimit, token).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just<Array<LogEntity>>(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson<ErrorEntity>(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Uses countriesRestClient and takes no version or token. Error bodies from that service are
     * still parsed as ErrorEntity, so a failure there is reported in the same form as one from the
     * main API.
     */
    override fun getCountriesList(): Flowable<Array<CountryEntity>> {
        return countriesRestClient.apiObject.getCountriesList().flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson<ErrorEntity>(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Sends the login request without a token; it is the only way to obtain one. A rejected login
     * surfaces as an Exception with the server's message, not as a LoginResponse.
     */
    override fun login(apiVersion: String, request: LoginRequest):
            Flowable<LoginResponse> {
        return restClient.apiObject.login(apiVersion, request).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Creates an account from the request without a token. On failure the server's message text is
     * rethrown to the subscriber.
     */
    override fun register(
        apiVersion: String,
        request: RegisterRequest
    ): Flowable<RegisterResponse> {
        return restClient.apiObject.register(apiVersion, request).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Registers a new thing for the user identified by the token. The request body is passed
     * through untouched and the server's RegisterThingResponse is emitted on success.
     */
    override fun registerThing(
        version: String,
        token: String,
        request: RegisterThingRequest
    ): Flowable<RegisterThingResponse> {
        return restClient.apiObject.registerThing(version, token, request)
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Flowable.just(it.body())
                } else {
                    val errorBody: String = it.errorBody()!!.charStream().readText()
                    val errorEntity: ErrorEntity =
                        Gson().fromJson(errorBody, ErrorEntity::class.java)
                    throw Exception(errorEntity.message)
                }
            }
    }

    /**
     * Stores custom data for an existing thing. thingId selects the thing, and the token and
     * request are forwarded unchanged to the client.
     */
    override fun registerThingCustomData(
        version: String,
        thingId: String,
        token: String,
        request: ThingCustomDataRegisterRequest
    ): Flowable<ThingCustomDataRegisterResponse> {
        return restClient.apiObject
            .registerThingCustomData(version, thingId, token, request).flatMap {
                if (it.isSuccessful) {
                    return@flatMap Flowable.just(it.body())
                } else {
                    val errorBody: String = it.errorBody()!!.charStream().readText()
                    val errorEntity: ErrorEntity =
                        Gson().fromJson(errorBody, ErrorEntity::class.java)
                    throw Exception(errorEntity.message)
                }
            }
    }

    /**
     * Starts password recovery without a token, since the user cannot log in at that point. Errors
     * follow the shared ErrorEntity path.
     */
    override fun forgotPassword(
        apiVersion: String,
        request: ForgotPasswordRequest
    ): Flowable<ForgotPasswordResponse> {
        return restClient.apiObject.forgotPassword(apiVersion, request).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Updates the user's profile from the request, authorised by the token. The server's
     * EditUserResponse is emitted on success.
     */
    override fun editUser(
        apiVersion: String,
        token: String,
        request: EditUserRequest
    ): Flowable<EditUserResponse> {
        return restClient.apiObject.editUser(apiVersion, token, request).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

    /**
     * Changes the password of the user identified by the token. A rejection arrives as onError
     * with the server's message rather than as a ChangePasswordResponse.
     */
    override fun changePassword(
        version: String,
        token: String,
        request: ChangePasswordRequest
    ): Flowable<ChangePasswordResponse> {
        return restClient.apiObject.changePassword(version, token, request)
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Flowable.just(it.body())
                } else {
                    val errorBody: String = it.errorBody()!!.charStream().readText()
                    val errorEntity: ErrorEntity =
                        Gson().fromJson(errorBody, ErrorEntity::class.java)
                    throw Exception(errorEntity.message)
                }
            }
    }

    /**
     * Deletes the thing with thingId, authorised by the token. Each response is handled with the
     * same success and error branches as the other calls.
     */
    override fun deleteThing(
        apiVersion: String,
        thingId: String,
        token: String
    ): Flowable<DeleteThingResponse> {
        return restClient.apiObject.deleteThing(apiVersion, thingId, token).flatMap {
            if (it.isSuccessful) {
                return@flatMap Flowable.just(it.body())
            } else {
                val errorBody: String = it.errorBody()!!.charStream().readText()
                val errorEntity: ErrorEntity =
                    Gson().fromJson(errorBody, ErrorEntity::class.java)
                throw Exception(errorEntity.message)
            }
        }
    }

}
