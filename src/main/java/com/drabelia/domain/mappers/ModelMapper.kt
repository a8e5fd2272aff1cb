/*
 * Converts domain entities such as showers, profiles, auth and account responses, limits,
 * experiences, countries and statistics into model objects, all through functions on the companion
 * object with no shared state. List converters call the single-item converter for each element and
 * keep the input order. Most response converters wrap one finished model in a Flowable that emits
 * that single item and then completes. parseMatchedShower combines a linked device's custom data
 * with an optional discovered ShowerModel. It relies on parseMatchedProfiles to always produce
 * exactly three profiles, or to throw.
 */
package com.drabelia.domain.mappers

import com.drabelia.domain.entities.ExperiencesValueEntity
import com.drabelia.domain.entities.GetStatsEntity
import com.drabelia.domain.entities.MaxValuesEntity
import com.drabelia.domain.entities.ProfileEntity
import com.drabelia.domain.entities.ShowerEntity
import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.response.CountriesResponse
import com.drabelia.domain.entities.response.DeleteThingResponse
import com.drabelia.domain.entities.response.EditUserResponse
import com.drabelia.domain.entities.response.ForgotPasswordResponse
import com.drabelia.domain.entities.response.LoginResponse
import com.drabelia.domain.entities.response.RegisterResponse
import com.drabelia.domain.models.ExperiencesValueModel
import com.drabelia.domain.models.MaxValuesModel
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.models.StatsModel
import com.drabelia.domain.models.response.CountriesResponseModel
import com.drabelia.domain.models.response.DeleteThingResponseModel
import com.drabelia.domain.models.response.EditUserResponseModel
import com.drabelia.domain.models.response.ForgotPasswordResponseModel
import com.drabelia.domain.models.response.LoginResponseModel
import com.drabelia.domain.models.response.RegisterResponseModel

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.util.ArrayList

class ModelMapper {

    companion object {

        /**
         * Copies the entity fields straight into the model in the constructor's order: name,
         * selected flag, avatar file name, avatar index, then position index.
         */
        fun parseProfile(entity: ProfileEntity): ProfileModel {
            return ProfileModel(entity.profileName,
                    entity.isSelected, entity.avatarFilename, entity.avatarIndex, entity.index)
        }

        /**
         * Returns a new list and leaves the input untouched; an empty input gives an empty list.
         */
        fun parseProfileList(entities: ArrayList<ProfileEntity>): ArrayList<ProfileModel> {
            val result = arrayListOf<ProfileModel>()
            entities.forEach {
                result.add(parseProfile(it))
            }
            return result
        }

        /**
         * The showerModel!! assertion throws NullPointerException when the entity has no model
         * value. The nested profiles are converted through parseProfileList, so the order of the
         * profiles is kept.
         */
        fun parseShower(showerEntity: ShowerEntity): ShowerModel {
            return ShowerModel(showerEntity.showerName, showerEntity.showerAlias, showerEntity.showerId
                    , showerEntity.showerModel!!, showerEntity.showerRemoteId, showerEntity.showerIpAddr
                    , parseProfileList(showerEntity.profiles), showerEntity.isSelected
                    , showerEntity.isAvailable, showerEntity.isNotRegistered, showerEntity.firmwareVersion)
        }

        /**
         * An exception from any one element, such as a null showerModel, stops the whole
         * conversion, so no partial list is ever returned.
         */
        fun parseShowerList(entities: ArrayList<ShowerEntity>): ArrayList<ShowerModel> {
            val result = arrayListOf<ShowerModel>()
            entities.forEach {
                result.add(parseShower(it))
            }
            return result
        }

        /**
         * The conversion runs inside the create lambda, so it happens again at each subscription
         * and builds a fresh list each time. An exception thrown there reaches subscribers as
         * onError instead of surfacing at this call.
         */
        fun showerListObservable(entities: ArrayList<ShowerEntity>): Flowable<ArrayList<ShowerModel>> {
            val returned: Flowable<ArrayList<ShowerModel>> = Flowable.create({ emitter ->
                emitter.onNext(parseShowerList(entities))
                emitter.onComplete()
            }, BackpressureStrategy.MISSING)
            return returned
        }

        /**
         * Flowable.just takes a model that is already built, so the fields are read when this
         * function is called, not when something subscribes.
         */
        fun parseLoginResponse(loginResponse: LoginResponse): Flowable<LoginResponseModel> {
            val returned: Flowable<LoginResponseModel> =
                Flowable.just(LoginResponseModel(loginResponse.token
                    ,loginResponse.expirationDate))
            return returned
        }

        /**
         * Copies the token, expiration date, status and message in that order; subscribers get one
         * item followed by completion.
         */
        fun parseRegisterResponse(registerResponse: RegisterResponse): Flowable<RegisterResponseModel> {
            val returned: Flowable<RegisterResponseModel> =
                Flowable.just(RegisterResponseModel(
                    registerResponse.token
                    , registerResponse.expirationDate, registerResponse.status
                    , registerResponse.message))
            return returned
        }

        fun parseEditUserResponse(editUserResponse: EditUserResponse): Flowable<EditUserResponseModel> {
            val returned: Flowable<EditUserResponseModel> =
                Flowable.just(EditUserResponseModel(editUserResponse.status
                    , editUserResponse.message))
            return returned
        }

        fun parseForgotPasswordResponse(forgotPasswordResponse: ForgotPasswordResponse): Flowable<ForgotPasswordResponseModel> {
            val returned: Flowable<ForgotPasswordResponseModel> =
                Flowable.just(ForgotPasswordResponseModel(forgotPasswordResponse.status,
                    forgotPasswordResponse.message))
            return returned
        }

        fun parseDeleteThingResponse(deleteThingResponse: DeleteThingResponse): Flowable<DeleteThingResponseModel> {
            val returned: Flowable<DeleteThingResponseModel> =
                Flowable.just(DeleteThingResponseModel())
            return returned
        }

        /**
         * Maps the six limit fields in order: max temperature, max flow, pause time, auto-off,
         * high flow, then eco flow.
         */
        fun parseMaxValues(values: MaxValuesEntity): Flowable<MaxValuesModel> {
            val returned: Flowable<MaxValuesModel> =
                Flowable.just(MaxValuesModel(values.maxTemp
                    , values.maxFlow, values.pauseTime, values.autoOff
                    , values.highFlow, values.ecoFlow))
            return returned
        }

        /**
         * Passes the seven experience values positionally, so the child, bath and sequence fields
         * must stay in the same order as the ExperiencesValueModel constructor.
         */
        fun parseExperiencesValue(values: ExperiencesValueEntity): Flowable<ExperiencesValueModel> {
            val returned: Flowable<ExperiencesValueModel> =
                Flowable.just((ExperiencesValueModel(values.childTemp
                    ,values.childFlow, values.bathTemp
                    , values.bathLiters, values.sequenceSteps
                    , values.sequenceTime, values.sequenceAllValues)))
            return returned
        }

        fun parseCountriesResponse(countriesResponse: CountriesResponse): Flowable<CountriesResponseModel> {
            return Flowable.just((CountriesResponseModel(countriesResponse.countries)))
        }

        /**
         * Copies the total and the four p0 to p3 values unchanged.
         */
        fun parseStat(stat: GetStatsEntity.StatEntity): StatsModel.StatModel {
            return StatsModel.StatModel(stat.total, stat.p0, stat.p1, stat.p2, stat.p3)
        }

        /**
         * Builds the four periods in the order today, week, month, year; each one is converted by
         * parseStat.
         */
        fun parseGeneralModel(generalStat: GetStatsEntity.StatGeneralEntity): StatsModel.StatGeneralModel {
            return StatsModel.StatGeneralModel(parseStat(generalStat.today)
                    , parseStat(generalStat.week), parseStat(generalStat.month)
                    , parseStat(generalStat.year))
        }

        /**
         * Each of the five metric groups (volume, energy, cost, average time, usage) goes through
         * parseGeneralModel, which gives a stat tree three levels deep.
         */
        fun parseStatInner(innerStat: GetStatsEntity.GetStatsInnerEntity): StatsModel.StatsInnerModel {
            return StatsModel.StatsInnerModel(
                    parseGeneralModel(innerStat.volume), parseGeneralModel(innerStat.energy)
                    , parseGeneralModel(innerStat.cost), parseGeneralModel(innerStat.avgTime)
                    , parseGeneralModel(innerStat.usage))
        }

        /**
         * Produces one StatsModel for each array entry, in array order, paired with that entry's
         * key. An empty array emits an empty list.
         */
        fun parseStats(stats: Array<GetStatsEntity>): Flowable<ArrayList<StatsModel>> {
            val result = arrayListOf<StatsModel>()
            stats.forEach {
                result.add(StatsModel(it.key, parseStatInner(it.value)))
            }
            return Flowable.just(result)
        }

        /**
         * Selects one of three branches. With no discovered device and no custom value, a
         * placeholder built from the id alone is returned. With no discovered device but a custom
         * value, the shower is built entirely from the stored data. With a discovered device, its
         * name and flags are merged with the stored data.
         */
        fun parseMatchedShower(linkedDevice: ThingCustomDataEntity
                               , discoveredDevice: ShowerModel?
                               , avatarFileNames: ArrayList<String>): ShowerModel {
            return if(discoveredDevice == null) {
                if(linkedDevice.value == null) {
                    // The id!! throws when the linked device has no id. Otherwise the id fills
                    // both the name and the remote-id position, the other strings are empty, there
                    // are no profiles and all three flags are false.
                    ShowerModel(linkedDevice.id!!, "", ""
                        , "", linkedDevice.id, "", arrayListOf(), false, false, false)
                } else {
                    // The stored nombre is used as both name and alias. The profiles get the fixed
                    // indices 0, 1 and 2 because null is passed in place of discovered profiles.
                    ShowerModel(linkedDevice.value!!.nombre, linkedDevice.value!!.nombre
                        , linkedDevice.value!!.numSerie, linkedDevice.value!!.modelo
                        , linkedDevice.id, linkedDevice.value!!.ip
                        , parseMatchedProfiles(linkedDevice.value!!.perfiles, null, avatarFileNames)
                        , false, false, false)
                }
            } else {
                // The linkedDevice.value!! assertions here throw when a discovered device is
                // matched with data that has no custom value. The selection, availability and
                // registration flags come from the discovered device.
                ShowerModel(discoveredDevice.showerName, linkedDevice.value!!.nombre
                    , linkedDevice.value!!.numSerie, linkedDevice.value!!.modelo
                    , linkedDevice.id, discoveredDevice.showerName, parseMatchedProfiles(
                        linkedDevice.value!!.perfiles, discoveredDevice.profiles, avatarFileNames)
                    , discoveredDevice.isSelected, discoveredDevice.isAvailable
                    , discoveredDevice.isNotRegistered)
            }

        }

        /**
         * Always builds three profiles, in the order p1, p2, p3, each with isSelected false. The
         * avatar number is treated as 1-based: avatar 3 reads avatarFileNames[2]. If the lookup
         * fails, for example avatar 0 giving index -1 or a number beyond the list size, the
         * exception is caught and the file name falls back to an empty string.
         */
        private fun parseMatchedProfiles(perfiles: ThingCustomDataEntity.Perfiles, profiles: ArrayList<ProfileModel>?
                , avatarFileNames: ArrayList<String>)
                : ArrayList<ProfileModel> {
            // Without discovered profiles, the positions are fixed at 0, 1 and 2 to match p1, p2
            // and p3.
            return if(profiles == null) {
                val result = arrayListOf<ProfileModel>()
                try {
                    result.add(ProfileModel(perfiles.p1.nombre, false
                        , avatarFileNames[perfiles.p1.avatar - 1], perfiles.p1.avatar, 0))
                } catch(e: Exception) {
                    result.add(ProfileModel(perfiles.p1.nombre, false
                        , "", perfiles.p1.avatar, 0))
                }
                try {
                    result.add(ProfileModel(perfiles.p2.nombre, false
                        , avatarFileNames[perfiles.p2.avatar - 1], perfiles.p2.avatar, 1))
                } catch(e: Exception) {
                    result.add(ProfileModel(perfiles.p2.nombre, false
                        , "", perfiles.p2.avatar, 1))
                }
                try {
                    result.add(ProfileModel(perfiles.p3.nombre, false
                        , avatarFileNames[perfiles.p3.avatar - 1], perfiles.p3.avatar, 2))
                } catch(e: Exception) {
                    result.add(ProfileModel(perfiles.p3.nombre, false
                        , "", perfiles.p3.avatar, 2))
                }
                result
            } else {
                // The position index is copied from discovered profiles 0, 1 and 2, so the list
                // needs at least three entries. With fewer, the fallback in the catch block reads
                // the same missing entry, and that second exception propagates to the caller.
                val result = arrayListOf<ProfileModel>()
                try {
                    result.add(ProfileModel(perfiles.p1.nombre, false
                        , avatarFileNames[perfiles.p1.avatar - 1], perfiles.p1.avatar, profiles[0].index))
                } catch(e: Exception) {
                    result.add(ProfileModel(perfiles.p1.nombre, false
                        , "", perfiles.p1.avatar, profiles[0].index))
                }
                try {
                    result.add(ProfileModel(perfiles.p2.nombre, false
                        , avatarFileNames[perfiles.p2.avatar - 1], perfiles.p2.avatar, profiles[1].index))
                } catch(e: Exception) {
                    result.add(ProfileModel(perfiles.p2.nombre, false
                        , "", perfiles.p2.avatar, profiles[1].index))
                }
                try {
                    result.add(ProfileModel(perfiles.p3.nombre, false
                        , avatarFileNames[perfiles.p3.avatar - 1], perfiles.p3.avatar, profiles[2].index))
                } catch(e: Exception) {
                    result.add(ProfileModel(perfiles.p3.nombre, false
                        , "", perfiles.p3.avatar, profiles[2].index))
                }
                result
            }
        }

    }

}
