/*
 * Keeps the user's data as JSON files in the app's cache directory, plus in-memory maps of devices
 * reported recently. Each save serializes its value, deletes any old file and hands the write to
 * the ThreadExecutor through CacheWriter, so a read issued right after a save can run before the
 * write ends. Most reads deserialize a file and fall back to an empty collection when the
 * serializer returns null. Showers are held in mShowers and mShowersMap, keyed by serial number,
 * and merged with the discovered-devices map on each getShowers call. The two device maps are
 * pruned by one-second timers, and evictAll clears the directory and resets all in-memory state
 * and timers.
 */
package com.drabelia.data.cache

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.drabelia.data.getSerialNumber
import com.drabelia.data.cache.serializer.JsonSerializer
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
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.AlarmModel

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope makes every injected caller share the same in-memory shower list, device maps
 * and pruning timers.
 */
@Singleton
class UserCacheImpl @Inject constructor(val context: Context, val serializer: JsonSerializer, val fileManager: FileManager, val executor: ThreadExecutor) : UserCache {

    /**
     * Each prefix is used whole as a file name directly under cacheDir by buildFile; nothing is
     * appended to it, so the trailing underscore is part of the file name.
     */
    private val defaultFileAlarms: String = "alarms_"
    private val defaultFileShowers: String = "showers_"
    private val defaultFileDeviceDiscovered: String = "discovered_"
    private val defaultFileMaxValues: String = "maxvalues_"
    private val defaultFileExperiencesValue: String = "experiences_"
    private val defaultFileRemoteDevices: String = "remotedevices_"
    private val defaultFileStats: String = "stats_"
    private val defaultFileCountries: String = "countries_"
    private val defaultFileEvolutions: String = "evolutions_"

    /**
     * These three files back the things, alerts and maintenances save and get pairs further down.
     */
    private val defaultFileThings: String = "things_"
    private val defaultFileAlerts: String = "alerts_"
    private val defaultFileMaintenances: String = "maintenances_"

    private val defaultFileName: String = "user_"
    /**
     * Expiration time is 10 minutes.
     */
    private val expirationTime: Int = 10 * 60 * 1000

    /**
     * Read once at construction; evictAll clears this whole directory, so any other file kept in
     * it is removed too.
     */
    private val cacheDir: File = context.getCacheDir()

    /**
     * Preferences file and key that hold the timestamp read by lastCacheUpdateTimeMillis and
     * compared in isExpired.
     */
    private val settingsFileName = "com.base.android.SETTINGS"
    private val settingsKeyLastCacheUpdate = "last_cache_update"

    /**
     * Null means the shower file has not been loaded yet; getShowers reads the disk only while
     * this is null, and evictAll sets it back to null to force a reload.
     */
    private var mShowers: ArrayList<ShowerEntity>? = null
    /**
     * Keyed by serial number, so two showers with the same serial collapse into one; lists rebuilt
     * from its values follow HashMap order, not input order.
     */
    private var mShowersMap: HashMap<String, ShowerEntity> = HashMap()

    /**
     * Device id to IP address, filled by saveDiscoveredDevice and pruned by the timer in
     * checkDiscoveredDevicesUpdated.
     */
    private var discoveredDevices: HashMap<String, String> = HashMap()
    /**
     * Last report time in milliseconds for each discovered id; entries stay here after the timer
     * removes the id from discoveredDevices.
     */
    private var discoveredDevicesTime: HashMap<String, Long> = HashMap()
    /**
     * Non-null once the pruning timer runs, which stops a second timer from being started.
     */
    private var checkDevicesUpdatedDisposable: Disposable? = null

    /**
     * Device id to user name; a save into this map removes the id from discoveredDevices and the
     * reverse, so an id sits in at most one of the two maps after a save.
     */
    private var otherUsersDevices: HashMap<String, String> = HashMap()
    private var otherUsersDevicesTime: HashMap<String, Long> = HashMap()
    private var checkOtherUsersDevicesUpdatedDisposable: Disposable? = null

    /**
     * The file is read when a subscriber arrives, not when this method is called; if the
     * serializer returns null, an empty list is emitted instead of an error.
     */
    override fun getAlarms(): Flowable<ArrayList<AlarmModel>> {

        return Flowable.create({ emitter: FlowableEmitter<ArrayList<AlarmModel>> ->
            val userEntityFile: File = this.buildFile(defaultFileAlarms)
            val fileContent = fileManager.readFileContent(userEntityFile)
            // The anonymous TypeToken keeps the generic element type, so the deserializer builds
            // AlarmModel items rather than untyped maps.
            val listShowersEntityType = object : TypeToken<ArrayList<AlarmModel>>() {}.type

            val showersArray = serializer.deserialize<Any>(fileContent, listShowersEntityType) as ArrayList<AlarmModel>?
            if (showersArray != null) {
                emitter.onNext(showersArray)
                emitter.onComplete()
            } else {
                emitter.onNext(ArrayList<AlarmModel>())
                emitter.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Emits the given list right away; the disk write runs later on the executor, so this result
     * does not confirm the file was written.
     */
    override fun saveAlarms(alarms: ArrayList<AlarmModel>): Flowable<ArrayList<AlarmModel>> {
        return Flowable.create({ emitter: FlowableEmitter<ArrayList<AlarmModel>> ->

            val userEntityFile = this.buildFile(defaultFileAlarms)
            // The old file is deleted on the subscribing thread before the new content is queued
            // for writing.
            if (this.isCached(userEntityFile)) {
                this.delete(userEntityFile)
            }

            val jsonString = this.serializer.serialize(alarms)

            this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))

            emitter.onNext(alarms)
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER)
    }

    /****************SHOWERS*******************/

    override fun getShowers(): Flowable<ArrayList<ShowerEntity>> {
        // Called while the Flowable is built, so the pruning timer starts even if nobody
        // subscribes.
        checkDiscoveredDevicesUpdated()
        return Flowable.create({ emitter: FlowableEmitter<ArrayList<ShowerEntity>> ->
            if (mShowers == null) {
                val userEntityFile = this.buildFile(defaultFileShowers)
                val fileContent = fileManager.readFileContent(userEntityFile)
                val listShowersEntityType = object : TypeToken<ArrayList<ShowerEntity>>() {}.type
                mShowers = serializer.deserialize<Any>(fileContent, listShowersEntityType) as ArrayList<ShowerEntity>?
            }
            if (mShowers != null) {
                var atLeastOne: Boolean = false
                // Every shower is first marked unavailable and then marked available again only
                // when its serial appears in the discovered-devices map.
                for (shower in mShowers!!) {
                    shower.isAvailable = false
                    if (shower.isSelected) atLeastOne = true
                    try {
                        // getDiscoveredDevices emits on subscription, so blockingFirst returns the
                        // current map at once; if anything here throws, the shower keeps
                        // isAvailable false.
                        val discoveredDevices = getDiscoveredDevices().blockingFirst() as HashMap<String, String>
                        for ((k, v) in discoveredDevices) {
                            if (shower.getSerialNumber() == k) {
                                // The name is replaced only while it still equals the serial.
                                // Example: serial "S1", name "S1", map {"S1" to "x"} sets the name
                                // to "x" and marks the shower available.
                                if (shower.showerName == shower.getSerialNumber()) {
                                    shower.showerName = v
                                }
                                shower.isAvailable = true
                            }
                            // Checked on each map entry, so the IP is cleared whenever no entry
                            // matched before it; with an empty map the loop does not run and the
                            // stored IP stays.
                            if (!shower.isAvailable) {
                                shower.showerIpAddr = ""
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Re-inserting by serial keeps mShowersMap holding the same objects that were
                    // just updated.
                    mShowersMap.put(shower.getSerialNumber(), shower)
                }
                // Only when exactly one shower exists and none is selected is it selected
                // automatically.
                if (!atLeastOne && mShowers != null && mShowers!!.size > 0 && mShowers!!.size == 1) {
                    mShowers!![0].isSelected = true
                    mShowersMap.put(mShowers!![0].getSerialNumber(), mShowers!![0])
                    setShowers(ArrayList(mShowersMap.values))
                }
                // mShowers is rebuilt from the map values; the emitted list is a separate list
                // holding the same shower objects, so changes to a shower affect the cache.
                mShowers = ArrayList(mShowersMap.values)
                emitter.onNext(ArrayList(mShowersMap.values))
                emitter.onComplete()
            } else {
                if(getThingsFromCache().blockingFirst()==null && getDiscoveredDevices().blockingFirst()==null){
                    emitter.onNext(ArrayList())
                    emitter.onComplete()
                }else{
                    // Emitted when no shower list could be loaded and the check above did not take
                    // the empty-list path.
                    emitter.onError(Throwable("Must restore cache"))
                    emitter.onComplete()
                }

            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Nothing is saved until the Flowable is subscribed; LATEST keeps only the newest value if a
     * subscriber falls behind.
     */
    override fun setShowers(showers: ArrayList<ShowerEntity>): Flowable<ArrayList<ShowerEntity>> {
        return Flowable.create({ emitter: FlowableEmitter<ArrayList<ShowerEntity>> ->
            emitter.onNext(saveShowersToDisk(showers))
            emitter.onComplete()
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Replaces the whole in-memory shower state with the given list, removing duplicate serials,
     * makes sure each shower has a selected profile, then queues the disk write and returns the
     * new mShowers.
     */
    private fun saveShowersToDisk(showers: ArrayList<ShowerEntity>): ArrayList<ShowerEntity> {
        mShowersMap.clear()
        for (shower in showers) {
            mShowersMap.put(shower.getSerialNumber(), shower)
        }
        mShowers = ArrayList(mShowersMap.values)
        val userEntityFile = this.buildFile(defaultFileShowers)
        if (this.isCached(userEntityFile)) {
            this.delete(userEntityFile)
        }
        // If no profile of a shower is selected, the first one is selected. Example: profiles [a
        // off, b off] become [a on, b off]; a shower with no profiles is left as is.
        for (shower in mShowers!!) {
            var atLeastOne: Boolean = false
            for (profile in shower.profiles) {
                if (profile.isSelected) atLeastOne = true
            }
            if (!atLeastOne && shower.profiles.isNotEmpty()) {
                shower.profiles[0].isSelected = true
            }
        }
        // An empty list is written as an empty string rather than as a JSON array.
        val jsonString = if (mShowers!!.isNotEmpty()) serializer.serialize(mShowers!!) else ""
        this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))
        return mShowers!!
    }

    override fun clearDiscoveredDevices() {
    }

    /**
     * Emits the live map object rather than a copy; a later saveDiscoveredDevice assigns a new
     * map, so a map obtained earlier does not show that addition.
     */
    override fun getDiscoveredDevices(): Flowable<HashMap<String, String>> {
        return Flowable.create({ emitter: FlowableEmitter<HashMap<String, String>> ->
            emitter.onNext(discoveredDevices)
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Builds a new map from the current one plus the new entry and then swaps it in, so the
     * reported IP belongs to this id alone.
     */
    override fun saveDiscoveredDevice(deviceId: String, deviceIp: String): Flowable<HashMap<String, String>> {
        return Flowable.create({ emitter: FlowableEmitter<HashMap<String, String>> ->
            val tempDevices: HashMap<String, String> = HashMap()
            try {
                // A device reported as discovered is no longer listed as belonging to another
                // user.
                if (otherUsersDevices.containsKey(deviceId)) {
                    otherUsersDevices.remove(deviceId)
                }
            } catch (e: Exception) {
            }
            if (discoveredDevices.isNotEmpty()) tempDevices.putAll(discoveredDevices)
            tempDevices[deviceId] = deviceIp
            for ((k, v) in tempDevices) {
                if (k != deviceId && v == deviceIp) tempDevices[k] = ""
            }

            // This timestamp is what the pruning timer compares against; each new report restarts
            // the 15-second window for this id.
            discoveredDevicesTime[deviceId] = System.currentTimeMillis()

            discoveredDevices = tempDevices
            if (discoveredDevices.isNotEmpty()) {
                emitter.onNext(discoveredDevices)
                emitter.onComplete()
            } else {
                emitter.onNext(HashMap())
                emitter.onComplete()
            }
            // Started after the emission, so the first save both returns its map and starts the
            // pruning timer.
            checkDiscoveredDevicesUpdated()
        }, BackpressureStrategy.BUFFER).doOnError({ error: Throwable -> })
    }

    /**
     * Starts at most one timer, running on RxJava's default computation scheduler for interval;
     * every second it removes ids last reported more than 15000 ms ago. Example: last report at
     * 1000, a tick at 16001 gives 15001 and removes the id, a tick at 16000 keeps it.
     */
    private fun checkDiscoveredDevicesUpdated() {
        if (checkDevicesUpdatedDisposable == null) {
            checkDevicesUpdatedDisposable = Flowable.interval(1, TimeUnit.SECONDS).subscribe({
                for ((k, v) in discoveredDevicesTime) {
                    if (System.currentTimeMillis() - v > 15000) {
                        try {
                            discoveredDevices.remove(k)
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }
    }

    /**
     * Mirrors saveDiscoveredDevice for devices claimed by other users, but without clearing
     * duplicate values, since the value is a user name.
     */
    override fun saveOtherUsersDevices(deviceId: String, user: String): Flowable<HashMap<String, String>> {
        return Flowable.create({ emitter: FlowableEmitter<HashMap<String, String>> ->
            try {
                // A device claimed by another user is removed from the locally discovered devices.
                if (discoveredDevices.containsKey(deviceId)) {
                    discoveredDevices.remove(deviceId)
                }
            } catch (e: Exception) {
            }
            val tempDevices: HashMap<String, String> = HashMap()
            if (otherUsersDevices.isNotEmpty()) tempDevices.putAll(otherUsersDevices)
            tempDevices[deviceId] = user
            // Read by the timer in checkOtherUsersDevicesUpdated, which drops the id after 15
            // seconds without a new report.
            otherUsersDevicesTime[deviceId] = System.currentTimeMillis()
            otherUsersDevices = tempDevices
            if (otherUsersDevices.isNotEmpty()) {
                emitter.onNext(otherUsersDevices)
                emitter.onComplete()
            } else {
                emitter.onNext(HashMap())
                emitter.onComplete()
            }
            checkOtherUsersDevicesUpdated()
        }, BackpressureStrategy.BUFFER).doOnError({ error: Throwable -> })
    }

    /**
     * Emits the live otherUsersDevices map on subscription, not a copy.
     */
    override fun getOtherUsersDevices(): Flowable<HashMap<String, String>> {
        return Flowable.create({ emitter: FlowableEmitter<HashMap<String, String>> ->
            emitter.onNext(otherUsersDevices)
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Same pruning rule as checkDiscoveredDevicesUpdated, applied to otherUsersDevices and its
     * timestamp map.
     */
    private fun checkOtherUsersDevicesUpdated() {
        if (checkOtherUsersDevicesUpdatedDisposable == null) {
            checkOtherUsersDevicesUpdatedDisposable = Flowable.interval(1, TimeUnit.SECONDS).subscribe({
                for ((k, v) in otherUsersDevicesTime) {
                    if (System.currentTimeMillis() - v > 15000) {
                        try {
                            otherUsersDevices.remove(k)
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }
    }

    /******************MAX VALUES**************/

    override fun saveMaxValues(maxValues: MaxValuesEntity): Flowable<MaxValuesEntity> {
        // Emits the given value right away while the write is queued; MISSING applies no
        // backpressure handling, which matters little for this single emission.
        return Flowable.create({ emitter: FlowableEmitter<MaxValuesEntity> ->

            val userEntityFile = this.buildFile(defaultFileMaxValues)

            if (this.isCached(userEntityFile)) {
                this.delete(userEntityFile)
            }

            val jsonString = this.serializer.serialize(maxValues)

            this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))

            emitter.onNext(maxValues)
            emitter.onComplete()
        }, BackpressureStrategy.MISSING)
    }

    /**
     * Unlike the list reads, a missing or empty result is reported as an error instead of a
     * default value.
     */
    override fun getMaxValues(): Flowable<MaxValuesEntity> {
        return Flowable.create({ emitter: FlowableEmitter<MaxValuesEntity> ->
            val userEntityFile = this.buildFile(defaultFileMaxValues)
            val fileContent = fileManager.readFileContent(userEntityFile)
            val mMaxValuesEntity = serializer.deserialize<MaxValuesEntity>(fileContent, MaxValuesEntity::class.java)
            if (mMaxValuesEntity != null) {
                emitter.onNext(mMaxValuesEntity)
                emitter.onComplete()
            } else {
                emitter.onError(Throwable("MaxValues not found"))
            }
        }, BackpressureStrategy.MISSING)
    }

    /**
     * Deletes both the max-values file and the experiences file, synchronously on the calling
     * thread, unlike the queued writes.
     */
    override fun deleteMaxValues() {
        val userEntityFile = this.buildFile(defaultFileMaxValues)
        if (this.isCached(userEntityFile)) {
            this.delete(userEntityFile)
        }
        val userEntityFile2 = this.buildFile(defaultFileExperiencesValue)
        if (this.isCached(userEntityFile2)) {
            this.delete(userEntityFile2)
        }
    }

    /******************EXPERIENCES VALUES**************/

    override fun saveExperiencesValues(experiencesValueEntity: ExperiencesValueEntity): Flowable<ExperiencesValueEntity> {
        // Same delete-then-queue-write pattern as saveMaxValues, applied to the experiences file.
        return Flowable.create({ emitter: FlowableEmitter<ExperiencesValueEntity> ->

            val userEntityFile = this.buildFile(defaultFileExperiencesValue)

            if (this.isCached(userEntityFile)) {
                this.delete(userEntityFile)
            }

            val jsonString = this.serializer.serialize(experiencesValueEntity)

            this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))

            emitter.onNext(experiencesValueEntity)
            emitter.onComplete()
        }, BackpressureStrategy.MISSING)
    }

    /**
     * Emits an error when the serializer returns null for the experiences file.
     */
    override fun getExperiencesValues(): Flowable<ExperiencesValueEntity> {
        return Flowable.create({ emitter: FlowableEmitter<ExperiencesValueEntity> ->
            val userEntityFile = this.buildFile(defaultFileExperiencesValue)
            val fileContent = fileManager.readFileContent(userEntityFile)
            val mSaveExperiencesEntity = serializer.deserialize<ExperiencesValueEntity>(fileContent, ExperiencesValueEntity::class.java)
            if (mSaveExperiencesEntity != null) {
                emitter.onNext(mSaveExperiencesEntity)
                emitter.onComplete()
            } else {
                emitter.onError(Throwable("Experiences not found"))
            }
        }, BackpressureStrategy.MISSING)
    }

    /**
     * Blocks the calling thread on getShowers, so any error from it is thrown here. It replaces
     * the first profile matching both names, saves all showers and emits the changed shower; with
     * no match it emits nothing.
     */
    override fun editProfile(showerName: String, profileName: String, profileEdited: ProfileEntity): Observable<ShowerEntity> {
        val showers = getShowers().blockingFirst() as ArrayList<ShowerEntity>
        if (showers.isEmpty()) {
            return Observable.empty()
        } else {
            val showerLength = showers.size
            for (i in 0 until showerLength) {
                if (showers[i].showerName == showerName) {
                    val profilesLength = showers[i].profiles.size
                    for (j in 0 until profilesLength) {
                        if (showers[i].profiles[j].profileName == profileName) {
                            // The edited profile replaces the object at that index in the shared
                            // list before the whole list is saved.
                            showers[i].profiles[j] = profileEdited
                            saveShowersToDisk(showers)
                            return Observable.just(showers[i])
                        }
                    }
                }
            }
        }
        return Observable.empty()
    }

    /**
     * Sets the alias on the first shower whose name matches, saves all showers and emits that
     * shower; with no match it emits nothing.
     */
    override fun editShowerAlias(showerName: String, showerAlias: String): Observable<ShowerEntity> {
        val showers = getShowers().blockingFirst() as ArrayList<ShowerEntity>
        if (showers.isEmpty()) {
            return Observable.empty()
        } else {
            val showerLength = showers.size
            for (i in 0 until showerLength) {
                if (showers[i].showerName == showerName) {
                    showers[i].showerAlias = showerAlias
                    saveShowersToDisk(showers)
                    return Observable.just(showers[i])
                }
            }
        }
        return Observable.empty()
    }

    /**
     * Upserts by id: every stored device with the same id is dropped and the new one goes to the
     * end. Example: [A, B] saving a new B gives [A, B'], saving C gives [A, B, C].
     */
    override fun saveRemoteDevice(device: ThingCustomDataEntity) {
        val userEntityFile = this.buildFile(defaultFileRemoteDevices)
        val fileContent = fileManager.readFileContent(userEntityFile)
        val listRemoteEntityType = object : TypeToken<ArrayList<ThingCustomDataEntity>>() {}.type
        val remoteDevices = serializer.deserialize<Any>(fileContent, listRemoteEntityType) as ArrayList<ThingCustomDataEntity>?
        val newRemoteDevices = ArrayList<ThingCustomDataEntity>()
        if (remoteDevices != null) {
            for (remoteDeviceItem in remoteDevices) {
                if (remoteDeviceItem.id != device.id) {
                    newRemoteDevices.add(remoteDeviceItem)
                }
            }
            newRemoteDevices.add(device)
        } else {
            newRemoteDevices.add(device)
        }
        // The old content is read above before the file is deleted, so the merge uses it.
        if (this.isCached(userEntityFile)) {
            this.delete(userEntityFile)
        }

        val jsonString = this.serializer.serialize(newRemoteDevices)
        this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))
        // Copies profile names, avatars and alias onto the selected showers in memory only; this
        // is not written to the shower file here. Each selected shower needs at least three
        // profiles or indexing throws.
        if (mShowers != null) {
            for (shower in mShowers!!) {
                if (shower.isSelected) {
                    shower.profiles[0].profileName = device.value.perfiles.p1.nombre
                    shower.profiles[1].profileName = device.value.perfiles.p2.nombre
                    shower.profiles[2].profileName = device.value.perfiles.p3.nombre
                    shower.profiles[0].avatarIndex = device.value.perfiles.p1.avatar
                    shower.profiles[1].avatarIndex = device.value.perfiles.p2.avatar
                    shower.profiles[2].avatarIndex = device.value.perfiles.p3.avatar
                    shower.showerAlias = device.value.nombre
                }
            }
        }
    }

    /**
     * Reads on subscription and emits an empty list when the serializer returns null.
     */
    override fun getRemoteDevices(): Flowable<ArrayList<ThingCustomDataEntity>> {
        return Flowable.create({ emitter: FlowableEmitter<ArrayList<ThingCustomDataEntity>> ->
            val userEntityFile = this.buildFile(defaultFileRemoteDevices)
            val fileContent = fileManager.readFileContent(userEntityFile)
            val listRemoteEntityType = object : TypeToken<ArrayList<ThingCustomDataEntity>>() {}.type
            val remoteDeviceEntity = serializer.deserialize<Any>(fileContent, listRemoteEntityType) as ArrayList<ThingCustomDataEntity>?
            if (remoteDeviceEntity != null) {
                emitter.onNext(remoteDeviceEntity)
                emitter.onComplete()
            } else {
                emitter.onNext(ArrayList())
                emitter.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Overwrites the stats file with the whole array; the write runs on the executor.
     */
    override fun saveStatsToCache(stats: Array<GetStatsEntity>) {
        val userEntityFile = this.buildFile(defaultFileStats)
        if (this.isCached(userEntityFile)) {
            this.delete(userEntityFile)
        }
        val jsonString = this.serializer.serialize(stats)
        this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))
    }

    /**
     * The file is read when this method is called, not on subscription, so the Flowable replays
     * the value read at that moment.
     */
    override fun getStatsFromCache(): Flowable<Array<GetStatsEntity>> {
        val userEntityFile = this.buildFile(defaultFileStats)

        val fileContent = fileManager.readFileContent(userEntityFile)
        val type = object : TypeToken<Array<GetStatsEntity>>() {}.type
        val stats = serializer.deserialize<Any>(fileContent, type) as Array<GetStatsEntity>?
        val flowable: Flowable<Array<GetStatsEntity>>

        if (stats != null) {
            flowable = Flowable.just(stats)
        } else {
            flowable = Flowable.just(arrayOf())
        }
        return flowable
    }

    /**
     * Same overwrite pattern as saveStatsToCache, for the countries list.
     */
    override fun saveCountriesListToCache(countries: Array<CountryEntity>) {
        val userEntityFile = this.buildFile(defaultFileCountries)
        if (this.isCached(userEntityFile)) {
            this.delete(userEntityFile)
        }
        val jsonString: String = this.serializer.serialize(countries)
        this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))
    }

    /**
     * Read at call time; an empty array is returned when the serializer returns null.
     */
    override fun getCountriesListFromCache(): Flowable<Array<CountryEntity>> {
        val userEntityFile: File = this.buildFile(defaultFileCountries)
        val fileContent: String = fileManager.readFileContent(userEntityFile)
        val type = object : TypeToken<Array<CountryEntity>>() {}.type
        val countries: Array<CountryEntity>? = serializer.deserialize<Any>(fileContent, type) as Array<CountryEntity>?
        val flowable: Flowable<Array<CountryEntity>>
        if (countries != null) {
            flowable = Flowable.just(countries)
        } else {
            flowable = Flowable.just(arrayOf())
        }
        return flowable
    }

    /**
     * Same overwrite pattern, for the evolutions file.
     */
    override fun saveEvolutionsToCache(evolutions: Array<GetEvolutionsEntity>) {
        val userEntityFile: File = this.buildFile(defaultFileEvolutions)
        if (this.isCached(userEntityFile)) {
            this.delete(userEntityFile)
        }
        val jsonString: String = this.serializer.serialize(evolutions)
        this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))
    }

    /**
     * Read at call time with an empty-array fallback, like getCountriesListFromCache.
     */
    override fun getEvolutionFromCache(): Flowable<Array<GetEvolutionsEntity>> {
        val userEntityFile: File = this.buildFile(defaultFileEvolutions)
        val fileContent: String = fileManager.readFileContent(userEntityFile)
        val type = object : TypeToken<Array<GetEvolutionsEntity>>() {}.type
        val evolutions: Array<GetEvolutionsEntity>? = serializer.deserialize<Any>(fileContent, type) as Array<GetEvolutionsEntity>?
        val flowable: Flowable<Array<GetEvolutionsEntity>>
        if (evolutions != null) {
            flowable = Flowable.just(evolutions)
        } else {
            flowable = Flowable.just(arrayOf())
        }
        return flowable
    }

    /**
     * Overwrites the things file; getShowers consults this cache when no shower list is loaded.
     */
    override fun saveThingsToCache(things: ArrayList<ThingEntity>) {
        val userEntityFile: File = this.buildFile(defaultFileThings)
        if (this.isCached(userEntityFile)) {
            this.delete(userEntityFile)
        }
        val jsonString: String = this.serializer.serialize(things)
        this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))
    }

    /**
     * Read at call time; when the serializer returns null an empty list is emitted, never a null
     * value.
     */
    override fun getThingsFromCache(): Flowable<ArrayList<ThingEntity>> {
        val userEntityFile: File = this.buildFile(defaultFileThings)
        val fileContent: String = fileManager.readFileContent(userEntityFile)
        val type = object : TypeToken<ArrayList<ThingEntity>>() {}.type
        val things: ArrayList<ThingEntity>? = serializer.deserialize<Any>(fileContent, type) as ArrayList<ThingEntity>?
        var flowable: Flowable<ArrayList<ThingEntity>>
        if (things != null) {
            flowable = Flowable.just(things)
        } else {
            flowable = Flowable.just(ArrayList<ThingEntity>())
        }
        return flowable
    }

    /**
     * Same overwrite pattern, for the alerts file.
     */
    override fun saveAlertsToCache(alerts: Array<LogEntity>) {
        val userEntityFile: File = this.buildFile(defaultFileAlerts)
        if (this.isCached(userEntityFile)) {
            this.delete(userEntityFile)
        }
        val jsonString: String = this.serializer.serialize(alerts)
        this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))
    }

    /**
     * Read at call time with an empty-array fallback.
     */
    override fun getAlertsFromCache(): Flowable<Array<LogEntity>> {
        val userEntityFile: File = this.buildFile(defaultFileAlerts)
        val fileContent: String = fileManager.readFileContent(userEntityFile)
        val type = object : TypeToken<Array<LogEntity>>() {}.type
        val alerts: Array<LogEntity>? = serializer.deserialize<Any>(fileContent, type) as Array<LogEntity>?
        val flowable: Flowable<Array<LogEntity>>
        if (alerts != null) {
            flowable = Flowable.just(alerts)
        } else {
            flowable = Flowable.just(arrayOf())
        }
        return flowable
    }

    /**
     * Same overwrite pattern, for the maintenances file.
     */
    override fun saveMaintenancesToCache(maintenances: Array<LogEntity>) {
        val userEntityFile: File = this.buildFile(defaultFileMaintenances)
        if (this.isCached(userEntityFile)) {
            this.delete(userEntityFile)
        }
        val jsonString: String = this.serializer.serialize(maintenances)
        this.executeAsynchronously(CacheWriter(this.fileManager, userEntityFile, jsonString))
    }

    /**
     * Read at call time with an empty-array fallback.
     */
    override fun getMaintenancesFromCache(): Flowable<Array<LogEntity>> {
        val userEntityFile: File = this.buildFile(defaultFileMaintenances)
        val fileContent: String = fileManager.readFileContent(userEntityFile)
        val type = object : TypeToken<Array<LogEntity>>() {}.type
        val maintenances: Array<LogEntity>? = serializer.deserialize<Any>(fileContent, type) as Array<LogEntity>?
        val flowable: Flowable<Array<LogEntity>>
        if (maintenances != null) {
            flowable = Flowable.just(maintenances)
        } else {
            flowable = Flowable.just(arrayOf())
        }
        return flowable
    }

    /**
     * Checks if an element exists in cache.
     *
     * @param file A specific file located in the cache directory.
     * @return true, if the file exists. false otherwise.
     */
    override fun isCached(file: File): Boolean {
        return fileManager.exists(file)
    }

    /**
     * Delete the file
     *
     * @param file A specific file located in the cache directory.
     */
    override fun delete(file: File) {
        fileManager.delete(file)
    }

    /**
     * Check if the cache is expired or not.
     *
     * @return true, the cache is expired. false otherwise.
     */
    override fun isExpired(): Boolean {
        // Example: last update at 1000000 ms and now 1600001 ms gives 600001, above 600000, so the
        // cache counts as expired; at 1600000 it does not.
        val currentTime = System.currentTimeMillis()
        val expired = (currentTime - lastCacheUpdateTimeMillis > expirationTime)

        // Eviction is a side effect of the check, so calling isExpired can clear the cache.
        if (expired) evictAll()
        return expired
    }

    /**
     * Evict all elements of the cache.
     */
    override fun evictAll() {
        // The directory is cleared later on the executor, while the in-memory state is reset at
        // once; disposing and nulling the timers lets the next save or getShowers start them
        // again.
        executeAsynchronously(CacheEvictor(this.fileManager, this.cacheDir))
        mShowers = null
        mShowersMap = HashMap()
        discoveredDevices = HashMap()
        discoveredDevicesTime = HashMap()
        checkDevicesUpdatedDisposable?.dispose()
        checkDevicesUpdatedDisposable = null
        otherUsersDevices = HashMap()
        otherUsersDevicesTime = HashMap()
        checkOtherUsersDevicesUpdatedDisposable?.dispose()
        checkOtherUsersDevicesUpdatedDisposable = null
    }

    /**
     * Build a file, used to be inserted in the disk cache.
     *
     * @param defaultPath Name of the file inside the cache directory.
     * @return A valid file.
     */
    private fun buildFile(defaultPath: String): File {
        // Joins the cache path and the name with the platform separator; no directory is created
        // here.
        return File(this.cacheDir.getPath() + File.separator + defaultPath)
    }

    /**
     * Set in millis, the last time the cache was updated.
     */
    private fun setLastCacheUpdateTimeMillis() {
        // Stores the current time under the key that lastCacheUpdateTimeMillis reads.
        val currentMillis: Long = System.currentTimeMillis()
        fileManager.writeToPreferences(this.context, settingsFileName,
                settingsKeyLastCacheUpdate, currentMillis)
    }

    /**
     * Get in millis, the last time the cache was updated.
     */
    private val lastCacheUpdateTimeMillis: Long
        get() = this.fileManager.getFromPreferences(this.context, settingsFileName, settingsKeyLastCacheUpdate)

    /**
     * Executes a {@link Runnable} in another Thread.
     *
     * @param runnable {@link Runnable} to execute
     */
    private fun executeAsynchronously(runnable: Runnable) {
        // All disk writes and the eviction go through this one executor.
        executor.execute(runnable)

    }

    /**
     * {@link Runnable} class for writing to disk asynchronously.
     */
    private class CacheWriter(val fileManager: FileManager, val fileToWrite: File, val fileContent: String) : Runnable {

        override fun run() {
            // Writes the content prepared when the writer was created, so later changes to the
            // source objects do not reach the file.
            fileManager.writeToFile(fileToWrite, fileContent)

        }
    }

    /**
     * {@link Runnable} class for evicting all the cached files
     */
    private class CacheEvictor(val fileManager: FileManager, val cacheDir: File) : Runnable {
        override fun run() {
            // Clears every file in the cache directory given at construction.
            fileManager.clearDirectory(cacheDir)
        }
    }

    private data class DiscoveredDevice(var deviceId: String, var deviceIp: String, var lastUpdateMillis: Long)
}
