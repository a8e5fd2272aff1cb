/*
 * Implements SessionRepository by passing every call straight to the injected UserCache, with no
 * logic, conversion or threading of its own. Alarms, showers, discovered and other users' devices,
 * max and experience values, remote devices, stats, countries, evolutions, things, alerts and
 * maintenances each have save and get methods. Reads return the cache's Flowable, and profile and
 * alias edits return its Observable. Some saves hand back the stored value as a Flowable while
 * others return nothing.
 */
package com.drabelia.data.repositoryimpl

import android.content.Context

import com.drabelia.data.cache.UserCache
import com.drabelia.data.repository.SessionRepository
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

import java.util.ArrayList
import java.util.HashMap

/**
 * Holds no state beyond its two constructor arguments, so every caller of one instance reads and
 * writes through the same UserCache.
 */
class SessionRepositoryImpl(
        private val context: Context,
        private val userCache: UserCache
) : SessionRepository {

    override fun saveAlarms(alarms: ArrayList<AlarmModel>): Flowable<ArrayList<AlarmModel>> {
        return this.userCache.saveAlarms(alarms)
    }

    override fun getAlarms(): Flowable<ArrayList<AlarmModel>> {
        return this.userCache.getAlarms()
    }

    override fun setShowers(showers: ArrayList<ShowerEntity>): Flowable<ArrayList<ShowerEntity>> {
        return this.userCache.setShowers(showers)
    }

    override fun getShowers(): Flowable<ArrayList<ShowerEntity>> {
        return this.userCache.getShowers()
    }

    /**
     * Returns whatever HashMap Flowable the cache produces; this class never builds or edits the
     * map itself.
     */
    override fun saveDiscoveredDevice(deviceId: String, deviceIp: String): Flowable<HashMap<String, String>> = userCache.saveDiscoveredDevice(deviceId, deviceIp)
    override fun getDiscoveredDevices(): Flowable<HashMap<String, String>>  = userCache.getDiscoveredDevices()

    override fun saveOtherUsersDevice(deviceId: String, user: String): Flowable<HashMap<String, String>> = userCache.saveOtherUsersDevices(deviceId, user)
    override fun getOtherUsersDevices(): Flowable<HashMap<String, String>>  = userCache.getOtherUsersDevices()

    override fun saveMaxValues (values: MaxValuesEntity): Flowable<MaxValuesEntity> = userCache.saveMaxValues(values)
    override fun getMaxValues (): Flowable<MaxValuesEntity> = userCache.getMaxValues()
    /**
     * Returns nothing, so callers get no signal from here that the values are gone before a later
     * getMaxValues.
     */
    override fun deleteMaxValues (){ this.userCache.deleteMaxValues() }

    override fun getExperiencesValues (): Flowable<ExperiencesValueEntity> = this.userCache.getExperiencesValues()
    override fun saveExperiencesValues (values: ExperiencesValueEntity): Flowable<ExperiencesValueEntity> = this.userCache.saveExperiencesValues(values)

    /**
     * The nullable profileName and profileEdited are forced with !!, so passing null for either
     * throws NullPointerException here, before UserCache is reached; the nullable parameter types
     * do not mean null is accepted.
     */
    override fun editProfile (showerName: String, profileName: String?, profileEdited: ProfileEntity?): Observable<ShowerEntity> = userCache.editProfile(showerName, profileName!!, profileEdited!!)
    /**
     * Same rule: a null showerAlias throws NullPointerException before the cache call.
     */
    override fun editShowerAlias (showerName: String, showerAlias: String?): Observable<ShowerEntity> = this.userCache.editShowerAlias(showerName, showerAlias!!)
    override fun clearDiscoveredDevices () { userCache.clearDiscoveredDevices() }
    /**
     * Returns Unit, unlike saves that return a Flowable, so the stored list is read back with
     * getRemoteDevices.
     */
    override fun saveRemoteDevice (device: ThingCustomDataEntity) { userCache.saveRemoteDevice(device) }
    override fun getRemoteDevices (): Flowable<ArrayList<ThingCustomDataEntity>> = userCache.getRemoteDevices()

    /**
     * Stats, countries, evolutions, alerts and maintenances travel as arrays and things as an
     * ArrayList, matching the cache's signatures, and the argument is handed over as is.
     */
    override fun saveStatsToCache(stats: Array<GetStatsEntity>) {
        this.userCache.saveStatsToCache(stats)
    }

    override fun getStatsFromCache(): Flowable<Array<GetStatsEntity>> {
        return this.userCache.getStatsFromCache()
    }

    override fun saveCountriesListToCache(countries: Array<CountryEntity>) {
        this.userCache.saveCountriesListToCache(countries)
    }

    override fun getCountriesListFromCache(): Flowable<Array<CountryEntity>> {
        return this.userCache.getCountriesListFromCache()
    }

    override fun saveEvolutionsToCache(evolutions: Array<GetEvolutionsEntity>) {
        this.userCache.saveEvolutionsToCache(evolutions)
    }

    override fun getEvolutionFromCache(): Flowable<Array<GetEvolutionsEntity>> {
        return this.userCache.getEvolutionFromCache()
    }

    override fun saveThingsToCache(things: ArrayList<ThingEntity>) {
        this.userCache.saveThingsToCache(things)
    }

    override fun getThingsFromCache(): Flowable<ArrayList<ThingEntity>> {
        return this.userCache.getThingsFromCache()
    }

    override fun saveAlertsToCache(alerts: Array<LogEntity>) {
        this.userCache.saveAlertsToCache(alerts)
    }

    override fun getAlertsFromCache(): Flowable<Array<LogEntity>> {
        return this.userCache.getAlertsFromCache()
    }

    override fun saveMaintenancesToCache(maintenances: Array<LogEntity>) {
        this.userCache.saveMaintenancesToCache(maintenances)
    }

    override fun getMaintenancesFromCache(): Flowable<Array<LogEntity>> {
        return this.userCache.getMaintenancesFromCache()
    }

    /**
     * The only method whose name differs from the UserCache call it makes; what gets removed is
     * decided entirely by evictAll.
     */
    override fun deleteCache() {
        this.userCache.evictAll()
    }
}
