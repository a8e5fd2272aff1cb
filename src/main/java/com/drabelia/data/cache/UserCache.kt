package com.drabelia.data.cache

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

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * UserCache 接口（用户缓存）
 */
interface UserCache {

    /**
     * 获取 Things
     * 从缓存存储中检索 Things 列表。
     *
     * @return [ThingEntity].
     */
    fun getThingsFromCache(): Flowable<ArrayList<ThingEntity>>

    /**
     * 将 Things 放入缓存。
     *
     * @param things A [ThingEntity] list to be cached.
     */
    fun saveThingsToCache(things: ArrayList<ThingEntity>)

    /**
     * 从缓存存储中检索 Maintenances（维护）。
     * @return [LogEntity].
     */
    fun getMaintenancesFromCache(): Flowable<Array<LogEntity>>

    /**
     * Put Maintenances in cache.
     *
     * @param maintenances A [LogEntity] list to be cached.
     */
    fun saveMaintenancesToCache(maintenances: Array<LogEntity>)

    /**
     * 获取 Alerts
     * 从缓存存储中检索 Alerts。
     * @return [LogEntity].
     */
    fun getAlertsFromCache(): Flowable<Array<LogEntity>>

    /**
     * Put Alerts in cache.
     *
     * @param alerts A [LogEntity] list to be cached.
     */
    fun saveAlertsToCache(alerts: Array<LogEntity>)

    /**
     * 从缓存存储中检索统计。
     * @return [GetStatsEntity].
     */
    fun getStatsFromCache(): Flowable<Array<GetStatsEntity>>

    /**
     * Put Stats in cache.
     *
     * @param stats A [GetStatsEntity] list to be cached.
     */
    fun saveStatsToCache(stats: Array<GetStatsEntity>)

    /**
     * 进化
     * 从缓存存储中检索 Evolutions。
     * @return [GetEvolutionsEntity].
     */
    fun getEvolutionFromCache(): Flowable<Array<GetEvolutionsEntity>>

    /**
     * Put Evolutions in cache.
     *
     * @param evolutions A [GetEvolutionsEntity] list to be cached.
     */
    fun saveEvolutionsToCache(evolutions: Array<GetEvolutionsEntity>)

    /**
     * Get Showers
     * Retrieves the showers from the cache store.
     * @return [ShowerEntity].
     */
    fun getShowers(): Flowable<ArrayList<ShowerEntity>>

    /**
     * Put Shower in cache.
     *
     * @param showers A [ShowerEntity] list to be cached.
     */
    fun setShowers(showers: ArrayList<ShowerEntity>): Flowable<ArrayList<ShowerEntity>>

    /**
     *  根据淋浴名修改配置文件。
     */
    fun editProfile(showerName: String, profileName: String, profileEdited: ProfileEntity): Observable<ShowerEntity>

    /**
     * editShowerAlias 修改淋浴别名
     */
    fun editShowerAlias(showerName: String, showerAlias: String): Observable<ShowerEntity>

    /**
     * Put Countries in cache.
     *
     * @param countries A [CountryEntity] list to be cached.
     */
    fun saveCountriesListToCache(countries: Array<CountryEntity>)

    /**
     * Get Countries
     * Retrieves the countries from the cache store.
     * @return [CountryEntity].
     */
    fun getCountriesListFromCache(): Flowable<Array<CountryEntity>>

    /**
     * 远程设备
     */
    fun saveRemoteDevice(device: ThingCustomDataEntity)
    /**
     * Reads back the devices passed to saveRemoteDevice.
     */
    fun getRemoteDevices(): Flowable<ArrayList<ThingCustomDataEntity>>

    /**
     * 发现的设备
     */
    fun saveDiscoveredDevice(deviceId: String, deviceIp: String): Flowable<HashMap<String, String>>
    /**
     * Map from the deviceId to the deviceIp given to saveDiscoveredDevice.
     */
    fun getDiscoveredDevices(): Flowable<HashMap<String, String>>

    /**
     * 其他用户的设备
     */
    fun saveOtherUsersDevices(deviceId: String, user: String): Flowable<HashMap<String, String>>
    /**
     * Map from the deviceId to the user given to saveOtherUsersDevices.
     */
    fun getOtherUsersDevices(): Flowable<HashMap<String, String>>


    /**
     * *************************************************** 淋浴高级信息 *******************************************************
     */
    fun saveExperiencesValues(experiencesValueEntity: ExperiencesValueEntity): Flowable<ExperiencesValueEntity>
    /**
     * Emits the values written by saveExperiencesValues.
     */
    fun getExperiencesValues(): Flowable<ExperiencesValueEntity>
    /**
     * Emits the saved entity so callers can chain further work on the write.
     */
    fun saveMaxValues(maxValues: MaxValuesEntity): Flowable<MaxValuesEntity>
    fun getMaxValues(): Flowable<MaxValuesEntity>
    /**
     * Returns nothing, unlike the save methods, so callers get no completion signal to wait on.
     */
    fun deleteMaxValues()

    /**
     * 闹钟
     */
    fun saveAlarms(alarms: ArrayList<AlarmModel>): Flowable<ArrayList<AlarmModel>>
    /**
     * Emits the alarms written by saveAlarms.
     */
    fun getAlarms(): Flowable<ArrayList<AlarmModel>>

    /**
     * 清除数据
     */
    fun evictAll()

    //Non-rx cache
    fun isCached(file: File): Boolean
    /**
     * Takes no file, so expiry is judged for the cache as a whole rather than per file.
     */
    fun isExpired(): Boolean
    /**
     * Synchronous, unlike saveDiscoveredDevice, which returns a Flowable.
     */
    fun clearDiscoveredDevices()
    /**
     * Pairs with isCached for the same File.
     */
    fun delete(file: File)
}
