/*
 * Periodically broadcasts a discovery message over UDP to the network's broadcast address, while a
 * listener thread on port 30303 reports each reply back through messageUDPReceived. Each reply
 * carries a device id, IP address, user hash and firmware version, and the user hash decides which
 * path runs. Devices that are unclaimed or claimed by the current user are merged into the stored
 * shower list, registered with the API when they lack a remote id, and recorded in the
 * discovered-IP cache. Devices claimed by another user are removed from the stored list, and also
 * deleted from the API if registered; they are recorded in the other-users cache, and a
 * DEVICE_TAKEN broadcast goes out if the removed shower was the selected one. showersMap is the
 * shared in-memory copy, refilled from each stored-list load before being written back.
 */
package com.drabelia.utils.services

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.drabelia.R
import com.drabelia.data.getBroadcastAddress
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingDeleteUseCase
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase
import com.drabelia.domain.usecase.SaveOtherUsersDiscoveredUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.UDPClientUseCase
import com.drabelia.injector.components.DaggerUDPClientServiceComponent
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.utils.getSerialNumber
import com.drabelia.utils.hexToString
import com.drabelia.utils.sha1
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Background running service that broadcasts UDP discovery packets and handles the replies
 */
class UDPClientService : BaseService(), UDPServerThread.UDPServerInterface {
    /**
     * Handle to the periodic broadcast timer; replaced on each start and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Listener for replies on port 30303 with this service as its callback; started at most once,
     * from onStartCommand.
     */
    private val udpServer = UDPServerThread(30303, this)
    @Inject
    lateinit var udpClientUseCase: UDPClientUseCase

    @Inject
    lateinit var saveIPDiscoveredUseCase: SaveIPDiscoveredUseCase

    @Inject
    lateinit var saveOtherUsersDiscoveredUseCase: SaveOtherUsersDiscoveredUseCase

    @Inject
    lateinit var apiRegisterThingUseCase: APIThingRegisterUseCase

    @Inject
    lateinit var apiDeleteThingUseCase: APIThingDeleteUseCase

    @Inject
    lateinit var getShowersUseCase: ShowersUseCase

    companion object {
        private var repeat = true
        /**
         * Intent action sent when the selected shower turns out to belong to another user.
         */
        val DEVICE_TAKEN = "deviceTaken"

        fun startService() {
            repeat = true
        }

        fun stopService(context: Context) {
            repeat = false
        }

        private val handler = Handler()
    }

    /**
     * Serial number to shower; filled from each loaded shower list, and its values are what gets
     * written back.
     */
    var showersMap: ConcurrentHashMap<String, ShowerModel> = ConcurrentHashMap()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The isAlive check stops a repeated start command from starting the thread twice or
        // resetting the timer; the startService called here is the private member, which takes
        // precedence over the companion function of the same name.
        if (!udpServer.isAlive) {
            udpServer.start()
            startService()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer first so no further broadcasts are sent, then asks the listener thread
        // to stop.
        if (disposable != null) disposable!!.dispose()
        udpServer.setRunning(false)
    }

    private fun startService() {
        // Disposing any previous timer keeps a single broadcast loop running.
        if (disposable != null) disposable!!.dispose()
        // With a selected shower stored the broadcast repeats every 3 seconds, otherwise every 2;
        // the initial delay of 0 sends the first one immediately.
        if (PreferenceUtils.getSelectedShower(this) != null && PreferenceUtils.getSelectedShower(this) != "") {
            disposable = Flowable.interval(0L, 3L, TimeUnit.SECONDS).subscribe {
                val message =
                    hexToString("446973636f766572793a2057686f206973206f75742074686572653f000a")
                // Recomputed on every tick rather than once, so each send uses the address current
                // at that moment.
                val broadcast = getBroadcastAddress(baseContext)
                // Completion and error callbacks are empty, so a failed send is simply followed by
                // the next tick.
                udpClientUseCase.execute(
                    {

                    },
                    {

                    },
                    {

                    },
                    UDPClientUseCase.Params(message, broadcast)
                )

            }
        } else {
            disposable = Flowable.interval(0L, 2L, TimeUnit.SECONDS).subscribe {
                val message =
                    hexToString("446973636f766572793a2057686f206973206f75742074686572653f000a")
                val broadcast = getBroadcastAddress(baseContext)
                udpClientUseCase.execute(
                    {

                    },
                    {

                    },
                    {

                    },
                    UDPClientUseCase.Params(message, broadcast)
                )

            }
        }
    }

    /**
     * Fills the lateinit use cases; any use case read before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initializeInjector() {
        DaggerUDPClientServiceComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .build()
            .inject(this)
    }


    override fun messageUDPReceived(id: String?, ipAddress: String?, user: String?, firmwareVersion: String?) {
        var user_val = user
        // Example: firmware "0000" with the 13-character user "0123456789abc" keeps only
        // "01234567" before the hash check.
        if(firmwareVersion == "0000" && user_val != null && user_val.length == 13){
            user_val = user_val.substring(0, 8)
        }
        val md5User = user_val != null && Utils.isValidMD5User(user_val)

        val currentUser = Utils.getHashedUser(baseContext)
        // device reports a valid user
        if (user_val != null && user_val.isNotEmpty() && md5User) {

            if (md5User) {
                // A valid hash equal to the current user's hash means the device is ours: offline
                // it only caches the IP, online it merges and syncs.
                if (user_val == currentUser) {
                    //Check if Internet is Enabled or not
                    if (!Utils.isInternetAvailable(baseContext)) {
                        saveShowerToCacheOnly(id, ipAddress, user_val)
                    } else {
                        saveAndSyncShower(id, ipAddress, user_val, firmwareVersion)
                    }
                } else {
                    // Another user's hash: load the stored showers and remove the one whose serial
                    // matches id; independently of this load, id and user are also written to the
                    // other-users cache below.
                    getShowersUseCase.execute({

                        var isShowerSelected = false
                        var showerToBeDeleted: ShowerModel? = null
                        var isShowerFound = false
                        var hasShowerId = false

                        // Every loaded shower goes into showersMap so the list written back keeps
                        // all the others.
                        it.forEach { shower ->
                            showersMap[shower.getSerialNumber()] = shower
                            if (shower.getSerialNumber() == id!!) {
                                isShowerSelected = shower.isSelected
                                if (!shower.showerRemoteId.isNullOrEmpty()) {
                                    showerToBeDeleted = shower
                                    isShowerFound = true
                                    hasShowerId = true
                                } else {
                                    showerToBeDeleted = shower
                                    isShowerFound = true
                                }
                            }
                        }


                        // A registered shower is deleted from the API first; removal from the map
                        // and the rewrite happen only in the success callback, so on failure it
                        // stays stored.
                        if (isShowerFound && hasShowerId) {
                            apiDeleteThingUseCase.execute({
                                showersMap.remove(id!!)
                                getShowersUseCase.execute(
                                    {

                                    },
                                    {

                                    },
                                    {

                                    },
                                    ShowersUseCase.Params(ArrayList(showersMap.values))
                                )

                            }, {

                            }, {

                            }, APIThingDeleteUseCase.Params(
                                PreferenceUtils.getToken(baseContext),
                                showerToBeDeleted!!.showerRemoteId!!
                            )
                            )

                            // Sent as soon as the delete request is issued, without waiting for
                            // its result.
                            if (isShowerSelected) {
                                sendDeviceTakenBroadcast()
                            }

                        } else if (isShowerFound) {
                            // Unregistered shower: drop it locally and store the remaining list.
                            showersMap.remove(id!!)
                            getShowersUseCase.execute(
                                {

                                },
                                {

                                },
                                {

                                },

                                ShowersUseCase.Params(ArrayList(showersMap.values))
                            )
                            if (isShowerSelected) {
                                sendDeviceTakenBroadcast()
                            }
                        }
                    })

                    //save device to other users discovered cache

                    saveOtherUsersDiscoveredUseCase.execute(
                        {},
                        {},
                        {},
                        SaveOtherUsersDiscoveredUseCase.Params(id!!, user_val)
                    )
                }
            }
        } else {
            //Check if Internet is Enabled or not
            if (!Utils.isInternetAvailable(baseContext)) {
                // Null, empty or invalid user hash means the device is unclaimed, so it is handled
                // like one of ours.
                saveShowerToCacheOnly(id, ipAddress, user_val)
            } else {
                saveAndSyncShower(id, ipAddress, user_val, firmwareVersion)
            }
        }

    }

    /**
     * The intent carries only the DEVICE_TAKEN action and no extras, so receivers must filter on
     * that action.
     */
    internal fun sendDeviceTakenBroadcast() {
        val intent = Intent()
        intent.action = DEVICE_TAKEN
        sendBroadcast(intent)
    }

    /**
     * Offline path: only id and IP go into the discovered cache, with errors printed; a null id or
     * IP throws at the non-null assertions.
     */
    private fun saveShowerToCacheOnly(
        id: String?,
        ipAddress: String?,
        user: String?
    ) {
        saveIPDiscoveredUseCase.execute(
            {},
            { t -> t.printStackTrace() },
            {},
            SaveIPDiscoveredUseCase.Params(id!!, ipAddress!!)
        )
    }

    /**
     * Online path: refreshes IP, name and firmware on the matching stored shower, registers it
     * with the API if it has no remote id, then writes the list and records the IP.
     */
    private fun saveAndSyncShower(
        id: String?,
        ipAddress: String?,
        user: String?,
        firmwareVersion: String?
    ) {

        getShowersUseCase.execute({

            var isShowerSelected = false
            var hasShowerId = false

            if (it.isNotEmpty()) {

            }

            it.forEach { shower ->

                if (shower.showerIpAdd == ipAddress) {
                    // The IP now belongs to id, so any other shower holding it is cleared; if this
                    // is the matching shower it is set again just below.
                    shower.showerIpAdd = ""
                }


                showersMap[shower.getSerialNumber()] = shower
                if (shower.getSerialNumber() == id) {
                    isShowerSelected = shower.isSelected
                    shower.showerIpAdd = ipAddress
                    // The IP also becomes the display name.
                    shower.showerName = ipAddress!!
                    shower.firmwareVersion = firmwareVersion
                    showersMap[shower.getSerialNumber()] = shower
                    if (!shower.showerRemoteId.isNullOrEmpty()) {

                        hasShowerId = true
                    }
                }
            }

            // True both when id is not stored at all and when it is stored without a remote id;
            // either way the device is registered.
            if (!hasShowerId) {
                // Three default profiles with indexes 0 to 2, only the first marked active.
                var profiles = arrayListOf<ProfileModel>()
                profiles.add(
                    ProfileModel(
                        baseContext.getString(R.string.profile1),
                        true,
                        "",
                        0,
                        0
                    )
                )
                profiles.add(
                    ProfileModel(
                        baseContext.getString(R.string.profile2),
                        false,
                        "",
                        0,
                        1
                    )
                )
                profiles.add(
                    ProfileModel(
                        baseContext.getString(R.string.profile3),
                        false,
                        "",
                        0,
                        2
                    )
                )
                // The API receives the stored token and the sha1 of id, not the raw id.
                apiRegisterThingUseCase.execute(

                    {

                        // id is split into two fields: "AB1234" gives "1234" and "AB"; an id
                        // shorter than two characters throws here.
                        val shower = ShowerModel(
                            ipAddress!!,
                            id!!,
                            id.substring(2),
                            id.substring(0,2),
                            it.thingId,
                            ipAddress,
                            profiles,
                            isShowerSelected,
                            true,
                            false,
                            firmwareVersion
                        )
                        showersMap[id] = shower

                        saveDeviceToCache(id, ipAddress, ArrayList(showersMap.values))
                    },
                    {
                        // A failed registration still stores the shower with an empty remote id,
                        // flagged true when the error message equals API_REGISTER_ERROR_NOT_FOUND.
                        val shower = ShowerModel(
                            ipAddress!!,
                            id!!,
                            id.substring(2),
                            id.substring(0,2),
                            "",
                            ipAddress,
                            profiles,
                            isShowerSelected,
                            true,
                            it.message == Utils.API_REGISTER_ERROR_NOT_FOUND,
                            firmwareVersion
                        )
                        showersMap[id] = shower

                        saveDeviceToCache(id, ipAddress, ArrayList(showersMap.values))
                    },
                    {

                    },
                    APIThingRegisterUseCase.Params(
                        PreferenceUtils.getToken(baseContext),
                        id!!.sha1()
                    )
                )
            } else {
                // Already registered: just write back the updated list.
                saveDeviceToCache(id!!, ipAddress!!, ArrayList(showersMap.values))
            }

        }, {
            // If the stored list cannot be loaded, only the IP is recorded in the discovered
            // cache.
            saveDeviceToDiscoveredCache(id!!, ipAddress!!)
        })
    }

    /**
     * Writes the list, then records the IP whether the write succeeds or fails.
     */
    internal fun saveDeviceToCache(
        id: String,
        ipAddress: String,
        list: ArrayList<ShowerModel>
    ) {
        getShowersUseCase.execute(
            {
                saveDeviceToDiscoveredCache(id, ipAddress)
            },
            {
                saveDeviceToDiscoveredCache(id, ipAddress)
            },
            {

            },
            ShowersUseCase.Params(
                list
            )
        )
    }

    /**
     * Shared final step of both paths; errors are only printed.
     */
    private fun saveDeviceToDiscoveredCache(id: String, ipAddress: String) {
        saveIPDiscoveredUseCase.execute(
            {},
            { t -> t.printStackTrace() },
            {},
            SaveIPDiscoveredUseCase.Params(id, ipAddress)
        )
    }
}
