/*
 * Declares the session store: paired getters and savers for max values, device maps, experiences
 * values, remote devices, alarms, showers and cached copies of network results such as stats,
 * evolutions, logs, countries and things. Reads come back as Flowable streams, while editProfile
 * and editShowerAlias return Observable<ShowerEntity>. Some savers return a stream of the stored
 * type so a caller can chain on it, and the rest, including every cache saver, return nothing.
 */
package com.drabelia.data.repository

import com.drabelia.domain.entities.CountryEntity
import com.drabelia.domain.entities.ExperiencesValueEntity
import com.drabelia.domain.entities.GetEvolutionsEntity
import com.drabelia.domain.entities.GetStatsEntity
import com.drabelia.domain.entities.LogEntity
import com.drabelia.domain.entities.MaxValuesEntity
import com.drabelia.domain.entities.ProfileEntity
import com.drabelia.domain.entities.ShowerEntity
import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.ThingEntity
import com.drabelia.domain.models.AlarmModel

import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * Session Repository
 */

interface SessionRepository {

    fun getMaxValues(): Flowable<MaxValuesEntity>

    fun saveMaxValues(values : MaxValuesEntity): Flowable<MaxValuesEntity>

    fun deleteMaxValues()

    /**
     * Discovered devices and other users' devices are both String-to-String maps; each saver takes
     * a deviceId plus one String value, yet returns the whole map type.
     */
    fun getDiscoveredDevices(): Flowable<HashMap<String, String>>

    fun saveDiscoveredDevice(deviceId: String, deviceIp : String): Flowable<HashMap<String, String>>

    fun clearDiscoveredDevices()

    fun getOtherUsersDevices(): Flowable<HashMap<String, String>>

    fun saveOtherUsersDevice(deviceId: String, user: String): Flowable<HashMap<String, String>>

    fun getExperiencesValues(): Flowable<ExperiencesValueEntity>

    fun saveExperiencesValues(values : ExperiencesValueEntity): Flowable<ExperiencesValueEntity>

    fun getRemoteDevices(): Flowable<ArrayList<ThingCustomDataEntity>>

    fun saveRemoteDevice(device: ThingCustomDataEntity)

    /**
     * profileName and profileEdited are nullable, and the result is an Observable, so merging it
     * with the Flowable reads needs a conversion.
     */
    fun editProfile(showerName: String, profileName: String?, profileEdited: ProfileEntity?): Observable<ShowerEntity>

    fun editShowerAlias(showerName: String, showerAlias: String?): Observable<ShowerEntity>

    fun getStatsFromCache(): Flowable<Array<GetStatsEntity>>

    fun saveStatsToCache(stats: Array<GetStatsEntity>)

    fun getEvolutionFromCache(): Flowable<Array<GetEvolutionsEntity>>

    fun saveEvolutionsToCache(evolutions: Array<GetEvolutionsEntity>)

    fun getMaintenancesFromCache(): Flowable<Array<LogEntity>>

    fun saveMaintenancesToCache(maintenances: Array<LogEntity>)

    fun getAlertsFromCache(): Flowable<Array<LogEntity>>

    fun saveAlertsToCache(alerts: Array<LogEntity>)

    fun getAlarms(): Flowable<ArrayList<AlarmModel>>

    fun saveAlarms(alarms: ArrayList<AlarmModel>): Flowable<ArrayList<AlarmModel>>

    fun getShowers(): Flowable<ArrayList<ShowerEntity>>

    fun setShowers(showers: ArrayList<ShowerEntity>): Flowable<ArrayList<ShowerEntity>>

    fun getCountriesListFromCache(): Flowable<Array<CountryEntity>>

    fun saveCountriesListToCache(countries: Array<CountryEntity>)

    fun getThingsFromCache(): Flowable<ArrayList<ThingEntity>>

    fun saveThingsToCache(things: ArrayList<ThingEntity>)

    /**
     * Takes no arguments and returns nothing, so a caller gets no completion signal.
     */
    fun deleteCache()
}
