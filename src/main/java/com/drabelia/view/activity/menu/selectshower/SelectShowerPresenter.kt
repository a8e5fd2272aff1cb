/*
 * Builds the shower list for a selection screen by merging devices linked to the account, fetched
 * through API use cases, with devices found on the network, keyed by serial number.
 * startDevicesUpdates starts a repeating timer, and onPause or onDestroy cancels it. Each tick
 * clears both device lists and fetches them again on the main thread. doDevicesMatch returns early
 * until mLinkedDevices and mDiscoveredDevices are both non-null, then asks for protocols and hands
 * the merged, sorted list to the view. getDiscoveredDevices stores the token and context that the
 * timer and the delete call reuse later, so it must run before either. The remaining methods pass
 * save requests for showers, the selected profile and the shower user to their use cases and
 * report back through callbacks.
 */
package com.drabelia.view.activity.menu.selectshower

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.drabelia.R
import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.mappers.ModelMapper
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.APIThingCustomDataUseCase
import com.drabelia.domain.usecase.APIThingDeleteUseCase
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.APIThingsUseCase
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase
import com.drabelia.domain.usecase.SaveOtherUsersDiscoveredUseCase
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase
import com.drabelia.utils.getSerialNumber
import com.drabelia.view.base.activity.BasePresenter
import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap

/**
 * The view is force-unwrapped for BasePresenter, so a null view throws at construction. The same
 * reference is kept in this class's own view property, which onDestroy clears.
 */
class SelectShowerPresenter(
    view: SelectShowerContract.View?,
    internal val saveIPDiscoveredUseCase: SaveIPDiscoveredUseCase,
    private val showersUseCase: ShowersUseCase,
    private val selectProfileAvatarUseCase: SelectProfileAvatarUseCase,
    private val apiGetAPIThingsUseCase: APIThingsUseCase,
    internal val apiGetAPIThingCustomDataUseCase: APIThingCustomDataUseCase,
    private val apiThingDeleteUseCase: APIThingDeleteUseCase,
    internal val saveOtherUsersDiscoveredUseCase: SaveOtherUsersDiscoveredUseCase,
    internal val apiThingRegisterUseCase: APIThingRegisterUseCase,
    internal val apiThingRegisterCustomDataUseCase: APIThingCustomDataRegisterUseCase,
    private val selectShowerUseCase: SelectShowerUseCase,
    private val udpSetShowerUserUseCase: UDPSetShowerUserUseCase

) : BasePresenter(view!!), SelectShowerContract.UserActionsListener {

    /**
     * The periodic refresh stays stopped until startDevicesUpdates is called again.
     */
    override fun onPause() {
        stopUpdateTimer()
    }

    override fun startDevicesUpdates() {
        setupUpdateTimer()
    }

    override fun saveSelectedShower(shower: ShowerModel, func: () -> Unit) {

    }

    /**
     * A timer is created only when none exists, so repeated startDevicesUpdates calls do not stack
     * refreshes. The first tick comes after 3000 ms and the rest every 5000 ms. TimerTask runs on
     * the timer's own thread, so the work is posted to the main looper. Both lists are nulled
     * first so that doDevicesMatch waits for fresh data. mContext must already be set by
     * getDiscoveredDevices, or the force-unwrap throws.
     */
    private fun setupUpdateTimer() {
        if (this.mTimer == null) {
            val timerTask = object : TimerTask() {
                override fun run() {
                Handler(Looper.getMainLooper()).post {
                if (cont == 0) {
                        mLinkedDevices = null
                        mDiscoveredDevices = null
                        getLinkedDevices(mToken, mContext!!)
                        getDiscoveredDevices(mToken, mContext!!)
                    }
                    }
                }

            }
            mTimer?.cancel()
            mTimer = Timer()
            mTimer!!.schedule(timerTask, 3000, 5000)
        }

    }

    /**
     * Empty until getDiscoveredDevices stores one. The timer refresh and the delete request in
     * doDevicesMatch both reuse it.
     */
    internal var mToken: String = ""

    /**
     * Null means not fetched yet, which makes doDevicesMatch return early. getLinkedDevices
     * overwrites each entry's id with the _id of the thing it came from.
     */
    internal var mLinkedDevices: ArrayList<ThingCustomDataEntity>? = null
    internal var mDiscoveredDevices: ArrayList<ShowerModel>? = null
    private var mMatchedDevices: ArrayList<ShowerModel>? = null

    /**
     * Counts failed thing-list fetches. Once it reaches 3, each further failure shows a toast
     * instead of being counted.
     */
    internal var mLinkedDevicesErrorCount = 0
    internal var mDiscoveredDevicesErrorCount = 0

    /**
     * Keys are serial numbers. A linked device whose serial is a key here and that was not
     * discovered gets deleted in doDevicesMatch instead of being listed.
     */
    internal var mOtherUsersDevice: HashMap<String, String> = HashMap()
    /**
     * The timer tick refreshes the devices only while this is 0.
     */
    var cont=0

    /**
     * Set by getDiscoveredDevices. Both the timer tick and doDevicesMatch force-unwrap it.
     */
    private var mContext: Context? = null
    private var mTimer: Timer? = null

    var view: SelectShowerContract.View? = null

    init {
        this.view = view
    }

    override fun onReady() {

    }

    /**
     * The view is cleared first, so callbacks that arrive later do nothing through their safe
     * calls. Then the timer is stopped and the use cases are disposed.
     */
    override fun onDestroy() {
        view = null
        stopUpdateTimer()
        saveIPDiscoveredUseCase.dispose()
        apiGetAPIThingCustomDataUseCase.dispose()
        apiGetAPIThingsUseCase.dispose()
        apiThingRegisterUseCase.dispose()
        apiThingDeleteUseCase.dispose()
    }

    private fun stopUpdateTimer() {
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }
    }

    /**
     * Records the token and context for later refreshes, then runs DiscoverTask once on a new
     * Timer thread after 3000 ms.
     */
    override fun getDiscoveredDevices(token: String, context: Context) {
        mToken = token
        mContext = context
        Timer().schedule(DiscoverTask(this, context), 3000)

    }

    /**
     * Fetches the thing list, then the custom data of each thing. Entries are appended in the
     * order the responses arrive. An empty thing list leaves mLinkedDevices as an empty list and
     * does not call doDevicesMatch from here.
     */
    override fun getLinkedDevices(token: String, context: Context) {
        apiGetAPIThingsUseCase.execute(
            { apiThings ->
                mLinkedDevices = ArrayList()
                if (apiThings.isNotEmpty()) {
                    var cont = 0
                    apiThings.map { thing ->

                        apiGetAPIThingCustomDataUseCase.execute(
                            { thingCustomDataEntity ->
                                cont++
                                mLinkedDevices?.addAll(thingCustomDataEntity.onEach { it.id = thing._id })
                                // The local counter counts successful custom-data responses. With
                                // 3 things, the merge runs after the third success. If any fetch
                                // fails, the counter never reaches the size, so there is no merge
                                // and the error goes to the view.
                                if (apiThings.size == cont)
                                    doDevicesMatch()
                            },
                            {
                                hideLoader()
                                view?.onMatchedDevicesError()
                            },
                            { },
                            APIThingCustomDataUseCase.Params(token, thing._id)
                        )

                    }

                }
            },
            {
                // The first three failures are only counted. From the fourth on, a connection
                // toast appears if the view still has an activity.
                if (mLinkedDevicesErrorCount >= 3) {
                    if (mLinkedDevicesErrorCount >= 3) {
                        view?.activity?.let {
                            Toast.makeText(it, view!!.context.getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    mLinkedDevicesErrorCount += 1

                }
            },
            {},
            APIThingsUseCase.Params(token, false)
        )
    }

    /**
     * The merge starts only when both lists are present. The protocol list from
     * selectProfileAvatarUseCase is passed into every parseMatchedShower call.
     */
    internal fun doDevicesMatch() {
        if (mLinkedDevices == null || mDiscoveredDevices == null) {
            return
        }

        val protocolsCallback: (ArrayList<String>) -> Unit = callback@{ protocols ->
            mMatchedDevices = ArrayList()
            if (mLinkedDevices != null && mLinkedDevices!!.isNotEmpty()) {
                val linkedIterator = mLinkedDevices!!.iterator()
                // Walks each linked device against all discovered devices. Each pair with the same
                // serial becomes an available merged shower. An exception on one discovered entry
                // is swallowed, so the scan moves on.
                linkedLoop@ while(true) {
                    while(true) {
                        if (!linkedIterator.hasNext()) {
                            break@linkedLoop
                        }
                        val linkedDevice = linkedIterator.next()
                            if (mDiscoveredDevices == null) {
                                return@callback
                            }
                        var matchedDevice = false
                        val discoveredIterator = mDiscoveredDevices!!.iterator()
                        while(discoveredIterator.hasNext()) {
                            try{
                            val discoveredDevice = discoveredIterator.next()
                            if (discoveredDevice.getSerialNumber() == linkedDevice.value.getSerialNumber()) {
                                val deviceMatched = ModelMapper.parseMatchedShower(linkedDevice, discoveredDevice, protocols)
                                deviceMatched.isAvailable = true
                                var match = -1
                                var flag: Boolean = false
                                var index = 0

                                // Keeps the last index that has the same serial, and the new merge
                                // replaces it. Two linked entries with serial S that is also
                                // discovered leave only the second.
                                for (matchedDevicei in mMatchedDevices!!) {

                                    if (matchedDevicei.getSerialNumber() == discoveredDevice.getSerialNumber()) {
                                        match = index
                                        flag = true
                                    }
                                    index += 1
                                }

                                if (flag == true) {
                                    mMatchedDevices?.removeAt(match)
                                    mMatchedDevices?.add(deviceMatched)
                                } else
                                    mMatchedDevices?.add(deviceMatched)
                                matchedDevice = true
                            }
                            }catch (e: Exception){

                            }
                        }

                        // A linked device with no discovered match is either deleted by its thing
                        // id, if its serial is in mOtherUsersDevice, or listed as a linked-only
                        // shower with no discovered model.
                        if (!matchedDevice){
                            try {
                                if (mOtherUsersDevice.containsKey(linkedDevice.value.getSerialNumber())) {
                                    apiThingDeleteUseCase.execute(DoDevicesMatchDeleteSuccess, DoDevicesMatchDeleteError, DoDevicesMatchDeleteComplete,
                                        APIThingDeleteUseCase.Params(mToken, linkedDevice.id!!))
                                } else {
                                    val linkedShower = ModelMapper.parseMatchedShower(linkedDevice, null, protocols)
                                    mMatchedDevices?.add(linkedShower)
                                }
                            }catch (e: Exception){

                            }
                        }
                    }
                }
            }
            // Discovered devices whose serial is not yet in the result are added as they are.
            if (mDiscoveredDevices != null && mDiscoveredDevices!!.isNotEmpty()) {
                mDiscoveredDevices!!.map { discoveredDevice ->
                    var matchedDevice = false
                    val matchedIterator = mMatchedDevices!!.iterator()
                    while(matchedIterator.hasNext()) {
                        val matchedDevice1 = matchedIterator.next()
                        if (matchedDevice1.getSerialNumber() == discoveredDevice.getSerialNumber())
                            matchedDevice = true
                    }

                    if (!matchedDevice)
                        mMatchedDevices?.add(discoveredDevice)
                }
            }

            // Keying by serial removes duplicates, with the last one kept, and sorts the list.
            // Serials B, A, B give A followed by the second B.
            val devices = TreeMap<String, ShowerModel>()
            for (device in mMatchedDevices!!) {
                devices[device.getSerialNumber()] = device
            }

            mMatchedDevices = ArrayList(devices.values)
            // Trailing entry shown as the "add device" tile
            mMatchedDevices?.add(ShowerModel(mContext!!.getString(R.string.add_device), mContext!!.getString(R.string.add_device),
                mContext!!.getString(R.string.add_device), "", "","", arrayListOf(), false, true,false))
            // Safe calls skip the update if onDestroy has already cleared the view.
            this@SelectShowerPresenter.view?.hideLoader()
            this@SelectShowerPresenter.view?.onMatchedDevicesSuccess(this.mMatchedDevices!!)
        }
        // A failed protocol lookup hides the loader and reports the same error as a failed
        // custom-data fetch.
        val protocolsError: (Throwable) -> Unit = {
            this@SelectShowerPresenter.view?.hideLoader()
            this.view?.onMatchedDevicesError()
        }
        selectProfileAvatarUseCase.execute(protocolsCallback, protocolsError, DoDevicesMatchComplete)
    }

    /**
     * The loader is shown before saving. A null list throws on the force-unwrap. On failure the
     * loader is hidden and errorFunc runs.
     */
    override fun saveShowers(showers: ArrayList<ShowerModel>?, token: String, successFunc: (ArrayList<ShowerModel>) -> Unit, errorFunc: () -> Unit) {
        view?.showLoader()
        showersUseCase.execute(SaveShowersCallback(this, successFunc, errorFunc, token), { throwable ->
            hideLoader()
            errorFunc.invoke()
        }, SaveShowersDoneAction, ShowersUseCase.Params(showers!!))
    }

    /**
     * A null shower makes this do nothing, so neither callback runs. On failure errorFunc receives
     * an empty string.
     */
    override fun saveSelectedProfile(shower: ShowerModel?, token: String, func: () -> Unit, errorFunc: (String) -> Unit) {
        shower?.let {
            selectShowerUseCase.execute(SaveSelectedProfileCallback(this, func, errorFunc, token,shower), { errorFunc.invoke("")},
                params = SelectShowerUseCase.Params(it))
        }
    }

    /**
     * The selected device is force-unwrapped, so null throws before the UDP request is built.
     */
    override fun setShowerUser(mSelectedDevice: ShowerModel?, hashedUser: String) {
        udpSetShowerUserUseCase.execute(SetShowerUserSuccessHandler, SetShowerUserErrorHandler, SetShowerUserDoneAction,
            UDPSetShowerUserUseCase.Params(mSelectedDevice!!, hashedUser))
    }

    internal fun hideLoader() {
        view?.hideLoader()
    }

    /**
     * Does not show the loader, only hides it. On success, successFunc gets mShowers, the list
     * that was sent, not the use case's result.
     */
    internal fun saveShowers(successFunc: (ArrayList<ShowerModel>) -> Unit, mShowers: ArrayList<ShowerModel>, errorFunc: () -> Unit) {
        showersUseCase.execute({ showers ->
            hideLoader()
            successFunc.invoke(mShowers)
        }, { throwable ->
            hideLoader()
            errorFunc.invoke()
        }, SaveShowersEmptyAction, ShowersUseCase.Params(mShowers))
    }

}
