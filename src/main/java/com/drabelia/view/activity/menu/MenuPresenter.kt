/*
 * Runs the menu screen's data loading: it reads the locally stored showers to find the selected
 * shower and profile, then fetches profile settings from the shower over TCP and stats,
 * evolutions, logs and custom data from the API. Device reads go through sendOrder, which polls on
 * an Rx interval, and a shared busy flag lets only one TCP request run at a time across all polls.
 * The child-safe, bath-fill and sequence results each set a flag, and whichever of the three
 * completes the set pushes the combined values to the experiences use case. On the first resume it
 * compares the cloud thing count with the local showers and either rebuilds the cache from linked
 * and discovered devices or rewrites the local showers. mToken and mCurrentShower must be set, by
 * onResume and getSelectedProfile, before the API helpers run, because those helpers dereference
 * them with !!.
 */
package com.drabelia.view.activity.menu

import android.content.Context

import com.drabelia.R
import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.ThingEntity
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataUseCase
import com.drabelia.domain.usecase.APIThingEvolutionsUseCase
import com.drabelia.domain.usecase.APIThingLogUseCase
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.APIThingStatsUseCase
import com.drabelia.domain.usecase.APIThingsUseCase
import com.drabelia.domain.usecase.APIUserCustomDataUseCase
import com.drabelia.domain.usecase.DeleteCacheUseCase
import com.drabelia.domain.usecase.ExperiencesValuesUseCase
import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.domain.usecase.UpdateShowerNamesFromRemoteUseCase
import com.drabelia.utils.NetUtil
import com.drabelia.utils.Utils
import com.drabelia.utils.formShowerRequest
import com.drabelia.utils.getSha1ThingToken
import com.drabelia.utils.comunication_protocol.ShowerRequest
import com.drabelia.utils.comunication_protocol.maxTempUsers
import com.drabelia.utils.comunication_protocol.stepsSequence
import com.drabelia.utils.comunication_protocol.tempBathFill
import com.drabelia.utils.comunication_protocol.tempChildSafe
import com.drabelia.view.base.activity.BasePresenter

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.Timer
import java.util.TimerTask

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

/**
 * Presenter for the menu view; it keeps the session token, context, selected shower and the
 * partial experience values between the asynchronous callbacks below.
 */
class MenuPresenter(
    internal val view: MenuContract.View,
    internal val tcpClientUseCase: TCPClientUseCase,
    internal val maxValuesUseCase: MaxValuesUseCase,
    internal val experiencesUseCase: ExperiencesValuesUseCase,
    private val thingStatsUseCase: APIThingStatsUseCase,
    private val thingEvolutionsUseCase: APIThingEvolutionsUseCase,
    private val thingLogUseCase: APIThingLogUseCase,
    internal val thingsUseCase: APIThingsUseCase,
    private val userCustomDataUseCase: APIUserCustomDataUseCase,
    internal val thingCustomDataUseCase: APIThingCustomDataUseCase,
    private val deleteCacheUseCase: DeleteCacheUseCase,
    internal val showersUseCase: ShowersUseCase,
    internal val thingRegisterUseCase: APIThingRegisterUseCase,
    internal val saveIPDiscoveredUseCase: SaveIPDiscoveredUseCase,
    private val selectProfileAvatarUseCase: SelectProfileAvatarUseCase,
    private val updateShowerNamesFromRemoteUseCase: UpdateShowerNamesFromRemoteUseCase
) : BasePresenter(view), MenuContract.UserActionsListener {

    /**
     * Limits getThings, the cache check, to the first onResume after each onCreate.
     */
    private var firstTime = true

    /**
     * Local address of this device, passed with each TCP request; it stays at its previous value,
     * initially empty, when lookup fails.
     */
    internal var mIpAddress = ""
    private var mContext: Context? = null

    internal var mToken: String? = null

    /**
     * Both lists start null; doDevicesMatch does nothing until both loaders have assigned them.
     */
    internal var mLinkedDevices: ArrayList<ThingCustomDataEntity>? = null
    internal var mDiscoveredDevices: ArrayList<ShowerModel>? = null
    internal var mCurrentShower: ShowerModel? = null

    fun getView(): MenuContract.View {
        return view
    }

    /**
     * Holds only the most recently started poll from sendOrder, so disposeSendOrder cancels that
     * one poll alone.
     */
    internal var sendOrderDisposable: Disposable? = null
    /**
     * Each of the three Obtained flags is set by its reader and nothing in this class resets it,
     * so once all three are true every later result sends the combined values again.
     */
    internal var isMySequenceObtained = false
    /**
     * -1 marks a value not yet read from the device; these -1 values are what the experiences use
     * case receives if the combined values are sent before a read has stored a value.
     */
    var sequenceSteps = -1
    var sequenceTime = -1
    /**
     * Filled by getMySequence with the non-zero step values and passed, as this same list object,
     * to the experiences parameters.
     */
    internal val sequence = ArrayList<Int>()
    internal var isChildSafeObtained = false
    var childTemp = -1
    var childFlow = -1
    internal var isBathFillObtained = false
    var bathTemp = -1
    var bathLiters = -1
    @Volatile internal var isSendOrderExecuting = false
    /**
     * Set back to 0 on any success and raised by one on each failed TCP call.
     */
    internal var countErrorSendOrder = 0

    /**
     * At this point mContext may still be null, in which case the exception swallowed in
     * getCurrentIpAddress leaves mIpAddress unchanged.
     */
    override fun onCreate() {
        firstTime = true
        getCurrentIpAddress()
    }

    /**
     * Token and context are stored first because the helpers called below read mToken with !! and
     * the IP lookup needs the context.
     */
    override fun onResume(token: String, thingId: String, context: Context) {
        mToken = token
        mContext = context

        getCurrentIpAddress()

        // The block runs once for each selected profile of the selected shower, with that
        // profile's position in the list, which indexes the register tables used by the four
        // device reads.
        getSelectedProfile {
            getMaxTemp(it)
            getChildSafe(it)
            getBathFill(it)
            getMySequence(it)
            getThingStats()
            getThingEvolutions()
            getAlarmsLog()
            getMaintenancesLog()
            getThingCustomData()
        }
        getUserCustomData()
        // Example: onCreate, onResume, onResume calls getThings only on the first resume; a new
        // onCreate sets firstTime again.
        if (firstTime) {
            getThings()
            firstTime = false
        }
    }

    private fun getCurrentIpAddress() {
        try {
            val ip = NetUtil.getCurrentConnectIP(mContext)
            mIpAddress = ip
        } catch (ignore: Exception) {
        }
    }

    /**
     * With showShowers true, a missing selection opens a bottom sheet: the shower sheet when no
     * shower is selected, otherwise the profile sheet when the selected shower has no selected
     * profile.
     */
    internal fun getSelectedProfile(showShowers: Boolean = false, func: (index: Int) -> Unit = {}) {
        showersUseCase.execute({ showers ->
            var hasSelectedShower = false
            var hasSelectedProfile = false

            showers.forEach {
                if (it.isSelected) {
                    // If several showers were marked selected, the last one in the list ends up in
                    // mCurrentShower.
                    mCurrentShower = it

                    view.setSelectedShower(mCurrentShower?.showerModel)

                    for (index in it.profiles.indices) {
                        val profile = it.profiles[index]
                        if (profile.isSelected) {
                            try {
                                // A failure while setting the avatar is swallowed so that func
                                // still runs for this profile.
                                view.setProfileAvatar(profile.avatarIndex, profile.index)
                            } catch (ignore: Exception) {
                            }

                            func(index)

                            hasSelectedProfile = true
                        }
                    }

                    if (it.isAvailable) {
                        view.setToolbarIcon()
                    } else {
                        view.setToolbarIconWithAlert()
                    }

                    hasSelectedShower = true
                }
            }

            if (showShowers) {
                if (!hasSelectedShower) {
                    view.showShowersBottomSheet()
                } else if (!hasSelectedProfile) {
                    view.showProfileBottomSheet()
                }
            }
        }, {
            // Only this exact error message triggers the cache rebuild, the same two loaders that
            // restoreCache starts; any other error is ignored.
            if (it.message != null && (it.message as String).equals("Must restore cache")) {
                getLinkedDevices()
                getDiscoveredDevices()
            }
        })
    }

    override fun updateAvatar() {
        getSelectedProfile(true)
    }

    override fun getCurrentShower(): ShowerModel? {
        return mCurrentShower
    }

    /**
     * Reads four registers and stores each divided by 10 with integer division, so 655 becomes 65;
     * the last two parameters are always 0.
     */
    private fun getMaxTemp(index: Int) {
        sendOrder(
            maxTempUsers[index],
            registers = 4,
            successFunc = { values ->
                try {
                    maxValuesUseCase.execute(
                        {},
                        {},
                        {},
                        MaxValuesUseCase.Params(values[0] / 10, values[1] / 10, values[2] / 10, values[3] / 10, 0, 0)
                    )
                } catch (ignore: Exception) {
                }
            },
            errorFunc = {}
        )
    }

    /**
     * Two registers give temperature and flow, each divided by 10, e.g. [380, 120] gives 38 and
     * 12.
     */
    private fun getChildSafe(index: Int) {
        sendOrder(tempChildSafe[index], registers = 2, disposeAfterFirstResult = true, successFunc = { values ->
            try {
                // The Obtained flag below is set outside this try, so it becomes true even when
                // reading the values throws.
                childTemp = values[0] / 10
                childFlow = values[1] / 10

            } catch (ignore: Exception) {
            }

            isChildSafeObtained = true

            if (isChildSafeObtained && isBathFillObtained && isMySequenceObtained) {
                experiencesUseCase.execute(
                    {},
                    {},
                    {},
                    ExperiencesValuesUseCase.Params(
                        childTemp,
                        childFlow,
                        bathTemp,
                        bathLiters,
                        sequenceSteps,
                        sequenceTime,
                        sequence
                    )
                )
            }
        }, errorFunc = {})
    }

    /**
     * Here the flag is set inside the try, so a parse failure leaves isBathFillObtained false and
     * the combined values are not sent from this path.
     */
    private fun getBathFill(index: Int) {
        sendOrder(tempBathFill[index], registers = 3, disposeAfterFirstResult = true, successFunc = { values ->

            try {
                // Liters are split over two registers: high byte in values[2], low byte in values[1]
                val tempHexStr = String.format("%02x", values[2]) + String.format("%02x", values[1])
                // Example: values[2] = 0x01 and values[1] = 0x2C give "012c", which parses to 300,
                // so bathLiters becomes 30; values[0] = 400 gives bathTemp 40.
                val lityHexStr = Integer.parseInt(tempHexStr, 16)

                bathTemp = values[0] / 10
                bathLiters = lityHexStr / 10

                isBathFillObtained = true

                if (isChildSafeObtained && isBathFillObtained && isMySequenceObtained) {
                    experiencesUseCase.execute(
                        {},
                        {},
                        {},
                        ExperiencesValuesUseCase.Params(
                            childTemp,
                            childFlow,
                            bathTemp,
                            bathLiters,
                            sequenceSteps,
                            sequenceTime,
                            sequence
                        )
                    )
                }
            } catch (ignore: Exception) {
            }
        }, errorFunc = {})
    }

    /**
     * Reads 12 registers: values[3] to values[10] are up to eight steps and values[11] is the
     * sequence time.
     */
    private fun getMySequence(index: Int) {
        var errCode: Int = 0

        sendOrder(stepsSequence[index], registers = 12, disposeAfterFirstResult = true, successFunc = { values ->
            if (errCode == 0) {

                try {
                    // Cleared first so that a repeated read does not append to the previous steps.
                    sequence.clear()
                    var step = 0
                    // Zero entries are skipped, so [5, 0, 7, 0, 0, 0, 0, 0] in values[3..10]
                    // stores [5, 7].
                    while (step < 8) {
                        if (values[3 + step] != 0) {
                            sequence.add(values[3 + step])
                        }
                        step++
                    }

                    sequenceTime = values[11]
                    // The step count is one less than the stored entries: two entries give 1, and
                    // none gives -1.
                    sequenceSteps = sequence.size - 1

                    isMySequenceObtained = true

                    if (isChildSafeObtained && isBathFillObtained && isMySequenceObtained) {
                        experiencesUseCase.execute(
                            {},
                            {},
                            {},
                            ExperiencesValuesUseCase.Params(
                                childTemp,
                                childFlow,
                                bathTemp,
                                bathLiters,
                                sequenceSteps,
                                sequenceTime,
                                sequence
                            )
                        )
                    }
                } catch (ignore: Exception) {
                }
            }
        }, errorFunc = {})
    }

    /**
     * Requires mToken and mCurrentShower with a remote id; the !! operators throw otherwise, as in
     * the other API helpers below.
     */
    private fun getThingEvolutions(fromCache: Boolean = false) {
        thingEvolutionsUseCase.execute(
            {},
            {},
            {},
            APIThingEvolutionsUseCase.Params(mToken!!, mCurrentShower!!.showerRemoteId!!, fromCache)
        )
    }

    private fun getThingStats(fromCache: Boolean = false) {
        thingStatsUseCase.execute(
            {},
            {
                try {
                    // The API error text is compared with the localized invalid-token string; a
                    // match logs the user out, and any other error, or a null context, is ignored.
                    if (it.message != null && it.message == mContext!!.getString(R.string.api_msg__token_invalid)) {
                        view.doLogout(true)
                    }
                } catch (ignore: Exception) {
                }
            },
            {},
            APIThingStatsUseCase.Params(mToken!!, mCurrentShower!!.showerRemoteId!!, fromCache)
        )
    }

    /**
     * Alerts and maintenances share one use case and differ only in the log type constant passed
     * in the parameters.
     */
    private fun getAlarmsLog(fromCache: Boolean = false) {
        thingLogUseCase.execute(
            {},
            {},
            {},
            APIThingLogUseCase.Params(
                APIThingLogUseCase.typeAlerts,
                mCurrentShower!!.showerRemoteId!!,
                Utils.LOG_LIMIT,
                mToken!!,
                fromCache
            )
        )
    }

    private fun getMaintenancesLog(fromCache: Boolean = false) {
        thingLogUseCase.execute(
            {},
            {},
            {},
            APIThingLogUseCase.Params(
                APIThingLogUseCase.typeMaintenances,
                mCurrentShower!!.showerRemoteId!!,
                Utils.LOG_LIMIT,
                mToken!!,
                fromCache
            )
        )
    }

    private fun getThingCustomData() {
        thingCustomDataUseCase.execute(
            {},
            {},
            {},
            APIThingCustomDataUseCase.Params(mToken!!, mCurrentShower!!.showerRemoteId!!, false)
        )
    }

    private fun getUserCustomData() {
        userCustomDataUseCase.execute(
            {},
            {},
            {},
            APIUserCustomDataUseCase.Params(mToken!!)
        )
    }

    /**
     * Fetches the cloud things, then reads the local showers and starts the count comparison with
     * no pending calls, an empty list and zero duplicates, so the comparison in
     * checkDuplicatedCount runs at once.
     */
    private fun getThings() {
        thingsUseCase.execute({ things ->
            showersUseCase.execute({ showers ->
                checkDuplicatedCount(0, ArrayList(), 0, showers, things)
            })
        }, {}, {}, APIThingsUseCase.Params(mToken!!))
    }

    /**
     * Acts only when thingCalls equals the number of entries in mNotInCacheShowers, meaning every
     * pending call has finished.
     */
    internal fun checkDuplicatedCount(
        thingCalls: Int,
        mNotInCacheShowers: ArrayList<ThingEntity>,
        duplicatedCount: Int,
        showers: ArrayList<ShowerModel>,
        things: ArrayList<ThingEntity>
    ) {
        if (thingCalls == mNotInCacheShowers.size) {
            // Example: 3 cloud things, 2 local showers and 0 duplicates gives 2 < 3, so the cache
            // is rebuilt; with 3 local showers it is updated instead.
            if (duplicatedCount + showers.size < things.size) {
                restoreCache()
            } else {
                updateCacheFromCloud()
            }
        }
    }

    internal fun updateCacheFromCloud(){
        showersUseCase.execute({ showers ->
            val tempShowers = HashMap<String, ShowerModel>()
            // checkUpdatedShowers is called on each iteration but acts only when the count reaches
            // the list size, that is after the last shower.
            var showerCloudCount = 0
            showers.forEach { shower ->
                tempShowers[shower.showerRemoteId.toString()] = shower
                // The map is keyed by remote id as text, so showers sharing an id collapse to one,
                // and a null id becomes the key "null".
                showerCloudCount++
                checkUpdatedShowers(showerCloudCount, showers, tempShowers)
            }
        })
    }

    internal fun checkUpdatedShowers(showerCloudCount: Int, showers: ArrayList<ShowerModel>, mTempShowers: HashMap<String, ShowerModel>){
        // The deduplicated showers are saved, then the avatar and home screen are refreshed from
        // the saved data.
        if (showerCloudCount == showers.size) {
            showersUseCase.execute(
                {},
                {},
                {},
                ShowersUseCase.Params(ArrayList(mTempShowers.values))
            )

            updateAvatar()
            view.updateHome()
        }
    }

    /**
     * Starts both loaders; their results meet in doDevicesMatch.
     */
    private fun restoreCache() {
        getLinkedDevices()
        getDiscoveredDevices()
    }

    /**
     * Registration is skipped unless a token, a shower and its local id all exist; the token sent
     * is derived from the shower by getSha1ThingToken.
     */
    internal fun registerThing(currentShower: ShowerModel?) {
        if (mToken != null && currentShower != null && currentShower.showerId != null) {
            thingRegisterUseCase.execute(
                {},
                {},
                {},
                APIThingRegisterUseCase.Params(mToken!!, currentShower.getSha1ThingToken())
            )
        }
    }

    /**
     * Polls the shower: interval emits at once and then every period seconds, and each tick tries
     * to send one request, retrying on later ticks until a success disposes the poll when
     * disposeAfterFirstResult is true.
     */
    internal fun sendOrder(
        request: ShowerRequest,
        dataToWrite: Int = 0,
        write: Boolean = false,
        registers: Int,
        period: Long = 1,
        disposeAfterFirstResult: Boolean = true,
        successFunc: (ArrayList<Int>) -> Unit,
        errorFunc: (message: String) -> Unit
    ) {
        var pollDisposable: Disposable? = null
        pollDisposable = Flowable.interval(0, period, TimeUnit.SECONDS)
            .subscribe(
                Consumer<Long> {
                    // The check and set happen under one lock so that two ticks cannot both claim
                    // the gate; a tick that finds it busy sends nothing and waits for its next
                    // tick.
                    val canSend = synchronized(this@MenuPresenter) {
                        if (isSendOrderExecuting) false else { isSendOrderExecuting = true; true }
                    }
                    if (canSend) {
                        tcpClientUseCase.execute({ values ->
                            isSendOrderExecuting = false
                            countErrorSendOrder = 0
                            // On success the poll is disposed before successFunc runs; on error it
                            // keeps running, so the next tick resends the same request.
                            if (disposeAfterFirstResult) {
                                pollDisposable?.dispose()
                            }
                            successFunc(values)
                        }, { error ->
                            isSendOrderExecuting = false
                            // Errors pass the message to errorFunc, or an empty string when the
                            // message is null.
                            countErrorSendOrder++
                            errorFunc(error.message ?: "")
                        }, {}, TCPClientUseCase.Params(formShowerRequest(request, registers, dataToWrite, write), registers, System.getProperty("drabelia.shower.ip", "10.10.107.91"), mIpAddress))
                    }
                }
            )
        sendOrderDisposable = pollDisposable
    }

    /**
     * Requires a token and the shower's remote id, both dereferenced with !!.
     */
    private fun updateShowerName(shower: ShowerModel) {
        updateShowerNamesFromRemoteUseCase.execute(
            {},
            {},
            {},
            UpdateShowerNamesFromRemoteUseCase.Params(getToken()!!, shower.showerRemoteId!!, shower.showerName)
        )
    }

    override fun deleteCache() {
        deleteCacheUseCase.execute()
    }

    /**
     * Stores all six max values as zero.
     */
    override fun deleteMaxValuesCache() {
        maxValuesUseCase.execute(
            {},
            {},
            {},
            MaxValuesUseCase.Params(0, 0, 0, 0, 0, 0)
        )
    }

    internal fun disposeSendOrder() {
        if (sendOrderDisposable != null) {
            sendOrderDisposable!!.dispose()
        }
    }

    // Joins two bytes (high, low) into a single integer
    internal fun getByteInt(firstByteInt: Int, secondByteInt: Int): Int {
        // Expects each argument in 0 to 255: 0x01 and 0xF4 give "01f4", which is 500; a larger
        // value prints more than two digits and shifts the result.
        return Integer.parseInt((String.format("%02x", firstByteInt) + String.format("%02x", secondByteInt)), 16)
    }

    override fun getToken(): String? {
        return mToken
    }

    /**
     * The read waits three seconds on a one-shot Timer, which cancels itself inside run so its
     * thread ends.
     */
    private fun getDiscoveredDevices() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                showersUseCase.execute({ showers ->
                    mDiscoveredDevices = showers
                    doDevicesMatch()
                })
            }
        }, 3000L)
    }

    /**
     * The list returned by the API is not read; mLinkedDevices becomes an empty list, which
     * satisfies the null check in doDevicesMatch.
     */
    private fun getLinkedDevices() {
        thingsUseCase.execute(
            { _ ->
                mLinkedDevices = ArrayList()
                doDevicesMatch()
            },
            {},
            {},
            APIThingsUseCase.Params(mToken!!, false)
        )
    }

    /**
     * Maps any of the four listed English or Spanish variants to the canonical profile name and
     * returns any other name unchanged; the two functions below do the same for profiles 2 and 3.
     */
    internal fun getProfile1Name(name: String): String {
        var showerName = name
        if (showerName == view.context.getString(R.string.profile1_replace_1_en)
            || showerName == view.context.getString(R.string.profile1_replace_1_es)
            || showerName == view.context.getString(R.string.profile1_replace_2_en)
            || showerName == view.context.getString(R.string.profile1_replace_2_es)
        ) {
            showerName = view.context.getString(R.string.profile1)
        }
        return showerName
    }

    internal fun getProfile2Name(name: String): String {
        var showerName = name
        if (showerName == view.context.getString(R.string.profile2_replace_1_en)
            || showerName == view.context.getString(R.string.profile2_replace_1_es)
            || showerName == view.context.getString(R.string.profile2_replace_2_en)
            || showerName == view.context.getString(R.string.profile2_replace_2_es)
        ) {
            showerName = view.context.getString(R.string.profile2)
        }
        return showerName
    }

    internal fun getProfile3Name(name: String): String {
        var showerName = name
        if (showerName == view.context.getString(R.string.profile3_replace_1_en)
            || showerName == view.context.getString(R.string.profile3_replace_1_es)
            || showerName == view.context.getString(R.string.profile3_replace_2_en)
            || showerName == view.context.getString(R.string.profile3_replace_2_es)
        ) {
            showerName = view.context.getString(R.string.profile3)
        }
        return showerName
    }

    internal fun doDevicesMatch() {
        // Whichever loader finishes second gets past this check; the first caller returns without
        // doing anything.
        if (mLinkedDevices != null && mDiscoveredDevices != null) {

            // The selected shower is looked up first; the handler merges linked and discovered
            // devices and keeps that selection.
            val selectedShower = Ref.ObjectRef<ShowerModel?>()
            showersUseCase.execute(DoDevicesMatchSelectedFinder(selectedShower), DoDevicesMatchFirstFailure, DoDevicesMatchFirstDone, null)
            selectProfileAvatarUseCase.execute(DoDevicesMatchHandler(this, selectedShower), DoDevicesMatchError, DoDevicesMatchDone)
        }
    }
}
