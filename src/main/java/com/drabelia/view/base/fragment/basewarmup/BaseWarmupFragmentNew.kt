/*
 * Runs the warmup home screen as a state machine driven by presenter callbacks. currentState holds
 * the screen's own ShowerStatus, and setActionUIForState turns it into the visible action panel,
 * title, subtitle and circle colour animations. getShowersAndProfile picks the selected shower and
 * profile. getData/getConsigna fill the setpoint, and getDeviceState reports a numeric warmupState
 * that selectWarmupState turns into transitions between start, countdown, warmup, ready, cancel,
 * blocked and error screens. mPresenter must be injected in onViewCreated before anything else
 * runs; onPause cancels all orders and animators, and onResume reloads showers, state and UI. Many
 * Int fields use -1 to mean no value yet.
 */
package com.drabelia.view.base.fragment.basewarmup

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.injector.components.DaggerBaseWarmupNewComponent
import com.drabelia.injector.modules.BaseWarmupModule
import com.drabelia.utils.NetUtil
import com.drabelia.utils.Utils
import com.drabelia.utils.comunication_protocol.ShowerRequest
import com.drabelia.utils.comunication_protocol.getGlassFill
import com.drabelia.utils.comunication_protocol.getStartTemp
import com.drabelia.utils.comunication_protocol.getTempBathFill
import com.drabelia.utils.comunication_protocol.getTempChildSafe
import com.drabelia.utils.comunication_protocol.getTempStepOne
import com.drabelia.utils.comunication_protocol.warmup.ProfileHome
import com.drabelia.utils.comunication_protocol.warmup.getUserWarmupActive
import com.drabelia.utils.comunication_protocol.warmup.getWarmupTypeForUser
import com.drabelia.utils.comunication_protocol.warmup.selectProfile
import com.drabelia.utils.gone
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.utils.widgets.CircleView
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.base.fragment.BaseFragment
import java.util.Timer
import javax.inject.Inject
import kotlin.jvm.internal.Ref

/**
 * Subclasses reach the shared state through the protected and internal members and reuse getData,
 * getShowersAndProfile and setWarmupCountDown. The View contract methods below are the entry
 * points mPresenter calls back into.
 */
abstract class BaseWarmupFragmentNew : BaseFragment(),
    BaseWarmupContract.View {


    ///////////////////////
    //BaseWarmupContract
    ///////////////////////

    @Inject
    lateinit var mPresenter: BaseWarmupContract.UserActionsListener

    @Inject
    lateinit var showersUseCase: ShowersUseCase

    ///////////////////////
    //BaseWarmupContract
    ///////////////////////


    internal val mTag: String = "roca-warmup"

    /**
     * The screen's own state, separate from the device's numeric warmupState. setConsigna and
     * setWarmupType refuse changes while it is WARMING_COUNTER, WARMUP or BLOCKED, and
     * checkCurrentState redraws from it on resume.
     */
    private var currentState: Utils.ShowerStatus = Utils.ShowerStatus.WAITING

    /**
     * Replaced as a whole by each getShowers callback, never merged.
     */
    internal var showers: ArrayList<ShowerModel> = ArrayList()

    /**
     * The last shower flagged isSelected in the loaded list, or null before the first load. It
     * supplies availability for setpoint refetches and the alias and profile names for subtitles.
     */
    private var mSelectedShower: ShowerModel? = null

    /**
     * Last numeric state reported by the device, compared against the Utils.WARMUP_STATE_*
     * constants. Setting it to -1 makes the next report count as a change in getDeviceState, so
     * that report is handled again.
     */
    internal var warmupState: Int = -1

    /**
     * The warmupState held just before the latest change. The idle branch of selectWarmupState
     * uses it to choose between the start and ready screens.
     */
    private var warmupAnteriorState: Int = -1

    /**
     * Start colour of the last colour animation. colorAnimation and colorAnimationForInnerCircle
     * overwrite it, and setInitAnimation reads it as it stands.
     */
    private var colorFrom = 1

    /**
     * End colour paired with colorFrom, overwritten the same way.
     */
    private var colorTo = 1

    /**
     * Setpoint shown on screen. A value of -1 in either field makes setTempAndFlowUI show "-" for
     * both values.
     */
    protected var selectedTemp = -1
    protected var selectedFlow = -1

    /**
     * Setpoint saved only while the type is DEFAULT. setWarmupType(DEFAULT) copies it back into
     * selectedTemp/selectedFlow when returning from another type.
     */
    private var defaultWarmupTemp = -1
    private var defaultWarmupFlow = -1

    /**
     * User value from the latest device state change. A value of -1 never blocks, 0 selects the
     * physical-use subtitle, and other values go through getUserWarmupActive to a one-based
     * profile position.
     */
    private var userWarmup = -1

    /**
     * Set by startSelectedWarmup. While true, onResume, setStartState and the idle branch simulate
     * a tap on the start button and then clear it. It also stops getShowersAndProfile from
     * changing the selected profile.
     */
    private var startWarmupOnResume: Boolean = false

    /**
     * True from setWarmupCountDown until sendWarmup or cancelWarmup clears it.
     */
    private var isCountingForWarmup = false

    /**
     * True from setReadyState until the ready countdown ends or the cancel panel is tapped. While
     * set, setStartState and setCancelState keep the current panel.
     */
    private var isCountingForReady = false

    /**
     * True while the cancel countdown started by setCancelState(false) runs.
     */
    private var isCountingForCancel = false

    /**
     * Live flow, or total volume in BATH_FILL. A value of -1 means no reading, and setRealDataInUI
     * skips it.
     */
    private var realFlow = -1

    /**
     * Live temperature, or the getTotalTemp value in BATH_FILL. A value of -1 means no reading.
     */
    private var realTemp = -1

    /**
     * Set when startSelectedWarmup arrives during a countdown or warmup. The next onResume shows a
     * toast, refreshes the setpoint and clears it.
     */
    private var mWarmupInProgressShow = false

    /**
     * One-shot timer started with each warmup. It is cancelled on every device state change and
     * replaced on restart.
     */
    private var mWarmupTimer: Timer? = null

    /**
     * Latest remaining countdown time, shown as whole seconds in the countdown subtitle.
     */
    private var warmupCountDownMillis: Long = -1

    /**
     * Guards getData so only one getConsigna request is outstanding. The callback, onPause and
     * getTempAndFlowData clear it.
     */
    private var isRequestingConsigna = false

    /**
     * getDeviceState registers a request only while this is false. onPause and a shower change
     * from getShowersAndProfile(true) clear it, so the next getDeviceState registers again.
     */
    private var isRequestingDeviceState = false

    /**
     * Selects the setpoint request table, the warmup code sent to the device, the title and the
     * layout of the values.
     */
    protected var mWarmupType = Utils.WarmupType.DEFAULT

    protected var selectedProfileName = ""

    /**
     * Last title text written to the title view.
     */
    private var currentTitle: String = ""

    /**
     * Animators are kept in fields so onPause can cancel them. Each colour change replaces the
     * reference with a new animator.
     */
    private var valueAnimator: ValueAnimator? = null

    private var shadowValueAnimator: ValueAnimator? = null

    private var innerValueAnimator: ValueAnimator? = null

    /**
     * Chooses between the offline panel (with the toolbar alert) and the connection error panel in
     * the ERROR_DEVICE_STATE screen.
     */
    private var mIsOffline = false

    /**
     * Refreshed on view creation, on resume and before each countdown. It keeps its previous value
     * when the lookup throws.
     */
    private var mIpAddress = ""

    /**
     * Derived from the selected shower's showerModel code on every shower load.
     */
    protected var isEcoShower = false

    /**
     * Derived from the selected shower's showerModel code. When true, bath fill uses the single
     * glass fill request, flow is hidden and the volume is shown in the temperature slot.
     */
    private var isFaucet = false

    /**
     * Last mode passed to getData. Loading a shower whose model marks it as a faucet sets it to
     * true.
     */
    private var isForBathFill = false
    private var warmupDone = false

    /**
     * The selected profile. Its index is overwritten with its position in the shower's profile
     * list, and that position indexes the setpoint tables and is compared with the active user.
     */
    private var mSelectedProfile: ProfileModel? = null

    /**
     * Reset to 0 whenever a device state arrives through getDeviceState.
     */
    internal var mCounterError = 0

    private var showerRequest: ShowerRequest? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When container is null, the safe call returns null, so no view is created and
        // onViewCreated is not called.
        return container?.inflate(R.layout.menu_fragment_home)
    }

    /**
     * Injection must come first, because the click handlers and getDeviceState use mPresenter. The
     * IP is read before getDeviceState because that call sends it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeInjector()
        setButtons()
        this.getCurrentIpAddress()
        getDeviceState()
    }

    override fun onResume() {
        super.onResume()
        this.getCurrentIpAddress()
        // Reloading showers first resets warmupState and currentState to WAITING.
        // checkCurrentState then draws the waiting screen before the device reports.
        getShowersAndProfile()
        checkCurrentState()
        checkWarmupType()
        // A start requested while the fragment was hidden runs now, by tapping the start button in
        // code.
        if (startWarmupOnResume) startWarmupOnResume()
        if (mWarmupInProgressShow) {
            mWarmupInProgressShow = false
            getTempAndFlowData()
            showToast(getString(R.string.warmup_in_progress))
        }

        // warmupState is reset to -1 so the next report is handled as new. A new request is
        // registered only if onPause cleared the flag.
        getDeviceState()
    }

    /**
     * Any exception from the lookup is swallowed, and the old address is kept.
     */
    private fun getCurrentIpAddress() {
        try {
            this.mIpAddress = NetUtil.getCurrentConnectIP(this.context)
        } catch (ex: Exception) { }
    }


    /**
     * With fromShowersBottom true, the setpoint is cleared and device state polling is cancelled
     * and its flag reset, so the screen shows WAITING until a new getDeviceState. Otherwise only
     * currentState becomes WAITING and polling continues.
     */
    protected fun getShowersAndProfile(fromShowersBottom: Boolean = false) {
        if (fromShowersBottom) {
            selectedFlow = -1
            selectedTemp = -1
        }
        warmupState = -1
        setTempAndFlowUI(isForBathFill)
        // Live data and pending orders belong to the previous selection, so they are stopped
        // before the list is fetched.
        mPresenter.stopGetRealData()
        mPresenter.cancelSendOrder()
        if (fromShowersBottom) {
            mPresenter.cancelGetDeviceState()
            this.isRequestingDeviceState = false
            this.currentState = Utils.ShowerStatus.WAITING
            setWaitingState()
        } else {
            this.currentState = Utils.ShowerStatus.WAITING
        }
        // If several showers are flagged selected, each one runs this block and the last sets
        // mSelectedShower. Within a shower, every selected profile calls setSelectedProfile, so
        // the last one wins.
        mPresenter.getShowers { showers ->
            this.showers = showers
            this.showers.forEach { shower ->
                if (shower.isSelected) {
                    mSelectedShower = shower
                    isEcoShower = shower.showerModel == "02"
                    isFaucet = shower.showerModel == "03"
                    // isForBathFill is only ever set to true here. A non-faucet shower keeps
                    // whatever getData last stored.
                    if (isFaucet) {
                        isForBathFill = true
                    }
                    shower.profiles.forEachIndexed { idx ,profile ->
                        if (profile.isSelected) {
                            // While a start is pending, the profile is left alone, so the pending
                            // start uses the earlier profile.
                            if(!startWarmupOnResume)
                                setSelectedProfile(profile, idx)
                        }
                    }

                    // An unavailable shower goes straight to the offline error screen, overriding
                    // the waiting state set above.
                    if(!shower.isAvailable) {
                        setDeviceStateErrorState(true)
                    }
                }
            }
        }
    }

    /**
     * The request flags are cleared together with the presenter orders so that onResume and
     * getData can issue fresh requests.
     */
    override fun onPause() {
        super.onPause()
        mPresenter.cancellAllOrders()
        this.isRequestingDeviceState = false
        this.isRequestingConsigna = false
        if (valueAnimator != null) {
            valueAnimator?.cancel()
        }
        if (shadowValueAnimator != null) {
            shadowValueAnimator?.cancel()
        }
        innerValueAnimator?.cancel()
    }

    /**
     * mPresenter is only set once onViewCreated has run, so the isInitialized check avoids an
     * UninitializedPropertyAccessException when the view was never created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::mPresenter.isInitialized) {
            mPresenter.onDestroy()
            mPresenter.cancellAllOrders()
        }
    }

    /**
     * Sends at most one setpoint request at a time; a call made while one is pending is dropped.
     * The callback stores temp and flow, redraws using the isForBathFill passed here, and saves
     * them as defaults in DEFAULT mode. For example, a callback of (38, 12) in DEFAULT sets both
     * the selected and default values to 38/12. An exception thrown by getConsigna is swallowed
     * with the flag still set.
     */
    protected open fun getData(
        request: ShowerRequest,
        isForBathFill: Boolean = false, withTempData: Boolean = false
    ) {
        showerRequest = request
        this.isForBathFill = isForBathFill
        if (!this.isRequestingConsigna) {
            this.isRequestingConsigna = true
            try {
                mPresenter.getConsigna(
                    this.mIpAddress,
                    request
                ) { temp, flow ->
                    Log.d(this.mTag, "getData $temp $flow")
                    this.selectedTemp = temp
                    this.selectedFlow = flow
                    this.isRequestingConsigna = false
                    setTempAndFlowUI(isForBathFill)
                    if (mWarmupType == Utils.WarmupType.DEFAULT) {
                        this.defaultWarmupTemp = this.selectedTemp
                        this.defaultWarmupFlow = this.selectedFlow
                    }
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * The callback fires for each reported state but acts only when the number differs from
     * warmupState. For example, idle, idle, then warmup runs selectWarmupState twice: for the
     * first idle and for warmup. On each change the pending warmup timer is cancelled and the
     * previous number is kept as warmupAnteriorState.
     */
    fun getDeviceState() {
        this.warmupState = -1

        if (!this.isRequestingDeviceState) {
            mPresenter.getDeviceState(
                mIpAddress,
                { state, userWarmupState, totalVolumeSinceCold, totalVolumeSinceHot ->
                    this.mCounterError = 0
                    Log.d(this.mTag, "new state: $state")
                    if (this.warmupState != state) {
                        mWarmupTimer?.cancel()
                        this.userWarmup = userWarmupState
                        this.warmupAnteriorState = this.warmupState
                        this.warmupState = state
                        this.selectWarmupState()
                    }
                }, DeviceStateCallback(this)
            )
            // The flag is set after registering, so later calls do not add a second listener until
            // it is cleared.
            this.isRequestingDeviceState = true
        }
    }

    /**
     * Shows the warmup screen, arms the one-shot timer and subscribes to readings. BATH_FILL uses
     * two total streams, with getTotalTemp feeding realTemp and getTotalVol (told whether this is
     * a faucet) feeding realFlow. Every other type uses getRealData for both.
     */
    private fun startWarmup() {
        Log.d(this.mTag, "startWarmup")
        setWarmupState()
        this.startWarmupTimer()
        if (mWarmupType != Utils.WarmupType.BATH_FILL) {
            mPresenter.getRealData(
                mIpAddress
            ) { tempReal, flowReal ->
                this.realTemp = tempReal
                this.realFlow = flowReal
                this.setRealDataInUI()
            }
        } else {
            mPresenter.getTotalTemp(
                mIpAddress
            ) { totalVolume ->
                this.realTemp = totalVolume
                this.setRealDataInUI()
            }
            mPresenter.getTotalVol(
                mIpAddress,
                isFaucet
            ) { totalVolume ->
                this.realFlow = totalVolume
                this.setRealDataInUI()
            }
        }

    }

    private fun startWarmupTimer() {
        mWarmupTimer?.cancel()
        mWarmupTimer = Timer()
        // Runs WarmupTimerTask once after 15 * 1000 = 15000 ms. Any previous timer is
        // cancelled first, so at most one is pending.
        mWarmupTimer?.schedule(WarmupTimerTask(this), 15 * 1000L)
    }

    /**
     * Resets the type before changing screens. While currentState is WARMUP, setWarmupType ignores
     * the request and setReadyState sets the type itself. From START, CANCEL or WARMING_COUNTER no
     * screen change happens.
     */
    private fun warmupReady() {
        mPresenter.stopGetRealData {
            resetRealValues()
        }
        setWarmupType(Utils.WarmupType.DEFAULT)
        if (this.currentState == Utils.ShowerStatus.WARMUP) {
            setReadyState()
        } else if (this.currentState == Utils.ShowerStatus.WAITING
            || this.currentState == Utils.ShowerStatus.ERROR_DEVICE_STATE
            || this.currentState == Utils.ShowerStatus.BLOCKED
        ) {
            setStartState()
        }
    }

    /**
     * Each tick stores the remaining time and redraws. Only the first tick swaps the action panel
     * to the countdown one.
     */
    override fun onCountDownUpdate(millisUntilFinished: Long, isFirstTick: Boolean) {
        warmupCountDownMillis = millisUntilFinished
        setCountDownState(isFirstTick)
    }

    /**
     * Returns to start only if nothing else changed the screen during the ready countdown.
     * runOnUiThread keeps the view work on the main thread, and a detached fragment (null
     * activity) skips it.
     */
    override fun onReadyCountDownFinished() {
        this.isCountingForReady = false
        if (this.currentState == Utils.ShowerStatus.READY) {
            activity?.runOnUiThread {
                setStartState()
            }
        }
    }

    /**
     * Same rule as the ready countdown, for the cancel countdown.
     */
    override fun onCancelCountDownFinished() {
        this.isCountingForCancel = false
        if (this.currentState == Utils.ShowerStatus.CANCEL) {
            activity?.runOnUiThread {
                setStartState()
            }
        }
    }

    /**
     * Without a selected profile nothing is sent, but the countdown flag is still cleared. On
     * success the presenter's first callback starts tracking the warmup; on failure the second
     * shows the device error screen.
     */
    override fun sendWarmup() {

        Log.d(this.mTag, "sendWarmup")
        this.isCountingForWarmup = false
        if (mSelectedProfile != null) {
            Log.d(this.mTag, "sendWarmup -> validated")
            // mSelectedProfile was checked just above. Its index is the list position stored by
            // setSelectedProfile.
            val warmupData: Int = getWarmupData(mSelectedProfile?.index!!)

            mPresenter.startWarmup(
                mIpAddress,
                warmupData,
                { startWarmup() },
                { setDeviceStateErrorState() })
            // Readings are cleared as soon as the request is sent, before the presenter reports
            // its result.
            resetRealValues()
        }
    }

    /**
     * Stores the list position in the profile so every later table lookup follows list order. It
     * then refreshes the title, avatar and setpoint.
     */
    private fun setSelectedProfile(profile: ProfileModel?, index: Int) {
        mSelectedProfile = profile
        mSelectedProfile?.index = index
        setWelcomeTitle()
        getTempAndFlowData()
    }

    /**
     * Clears the request guard first so this call always gets through, even if an earlier
     * getConsigna is still pending. The request is picked from a per-type table by profile
     * position. For example, profile index 2 in CHILD_SAFE sends getTempChildSafe()[2]. With no
     * selected profile, or for LEGIONELLA and CLEANING, nothing is requested.
     */
    fun getTempAndFlowData() {
        this.isRequestingConsigna = false
        when (mWarmupType) {
            Utils.WarmupType.DEFAULT -> {
                mSelectedProfile?.let {
                    getData(
                        getStartTemp()[it.index]
                    )
                }
            }
            Utils.WarmupType.CHILD_SAFE -> {
                mSelectedProfile?.let {
                    getData(
                        getTempChildSafe()[it.index]
                    )
                }
            }
            Utils.WarmupType.MY_SEQUENCE -> {
                mSelectedProfile?.let {
                    getData(
                        getTempStepOne()[it.index]
                    )
                }
            }
            Utils.WarmupType.BATH_FILL -> {
                mSelectedProfile?.let {
                    // A faucet uses the single glass fill request whatever the profile. Other
                    // showers use the profile's entry in the bath fill table.
                    val glassFill = if (isFaucet)
                        getGlassFill()
                    else
                        getTempBathFill()[it.index]
                    getData(
                        glassFill,
                        true
                    )
                }
            }
            Utils.WarmupType.LEGIONELLA -> {
            }
            Utils.WarmupType.CLEANING -> {
            }
            else -> {
            }
        }
    }

    /**
     * Setpoint pushed from outside. It is ignored during a countdown, a warmup or a block, so the
     * values shown match what the device is running.
     */
    fun setConsigna(tempConsigna: Int, flowConsigna: Int) {
        if (this.currentState != Utils.ShowerStatus.WARMING_COUNTER && this.currentState != Utils.ShowerStatus.WARMUP && this.currentState != Utils.ShowerStatus.BLOCKED) {
            this.selectedTemp = tempConsigna
            this.selectedFlow = flowConsigna
            this.setTempAndFlowUI(isForBathFill)
        }
    }

    /**
     * Maps the device's numeric state to a type. Numbers other than the four listed leave the type
     * unchanged. For WARMUP the type comes from the user value through getWarmupTypeForUser.
     */
    private fun setWarmupTypeForNumber(warmupState: Int, userWarmup: Int) {
        if (warmupState == Utils.WARMUP_STATE_CLEANING) {
            setWarmupType(Utils.WarmupType.CLEANING)
        } else if (warmupState == Utils.WARMUP_STATE_LEGIONELLA) {
            setWarmupType(Utils.WarmupType.LEGIONELLA)
        } else if (warmupState == Utils.WARMUP_STATE_BATH_FILL) {
            setWarmupType(Utils.WarmupType.BATH_FILL)
        } else if (warmupState == Utils.WARMUP_STATE_WARMUP) {
            setWarmupType(getWarmupTypeForUser(userWarmup))
        }
    }

    /**
     * shouldGetData is decided before the state guard. If the guard rejects the call, nothing
     * changes. Switching from CHILD_SAFE to DEFAULT restores the saved defaults and then fetches
     * the start table entry. DEFAULT to DEFAULT only restores the defaults, without a request.
     */
    fun setWarmupType(type: Utils.WarmupType) {
        Log.d(this.mTag, "setWarmupType $type")
        val shouldGetData = type != this.mWarmupType

        if (this.currentState != Utils.ShowerStatus.WARMING_COUNTER && this.currentState != Utils.ShowerStatus.WARMUP && this.currentState != Utils.ShowerStatus.BLOCKED) {
            this.mWarmupType = type
            if (type == Utils.WarmupType.DEFAULT) {
                this.selectedTemp = this.defaultWarmupTemp
                this.selectedFlow = this.defaultWarmupFlow
            }
            if (shouldGetData) {
                getTempAndFlowData()
            }
        }
    }

    /**
     * The when is used as an expression on the enum, so every WarmupType needs a branch here, as
     * in getTitle and checkWarmupType. For a faucet, the LEGIONELLA and BATH_FILL codes come from
     * a fresh ProfileHome whatever the profile index.
     */
    private fun getWarmupData(profile: Int): Int {
        return when (mWarmupType) {
            Utils.WarmupType.DEFAULT -> selectProfile(profile).warmup
            Utils.WarmupType.LEGIONELLA -> if (isFaucet) ProfileHome().antiLegionella else selectProfile(
                profile
            ).antiLegionella
            Utils.WarmupType.CLEANING -> selectProfile(profile).cleaning
            Utils.WarmupType.CHILD_SAFE -> selectProfile(profile).childSafe
            Utils.WarmupType.MY_SEQUENCE -> selectProfile(profile).mySequence
            Utils.WarmupType.BATH_FILL -> if (isFaucet) ProfileHome().bathFill else selectProfile(
                profile
            ).bathFill
        }
    }

    /**
     * Redraws the screen for the stored state, for example after onResume. The DEFAULT status only
     * arms the init animation on the temperature view.
     */
    private fun checkCurrentState() {
        when (this.currentState) {
            Utils.ShowerStatus.DEFAULT -> setInitAnimation()
            Utils.ShowerStatus.START -> setStartState()
            Utils.ShowerStatus.WAITING -> setWaitingState()
            Utils.ShowerStatus.READY -> setReadyState()
            Utils.ShowerStatus.BLOCKED -> setBlockedByOtherUserState()
            Utils.ShowerStatus.WARMING_COUNTER -> setCountDownState()
            Utils.ShowerStatus.WARMUP -> setWarmupState()
            Utils.ShowerStatus.CANCEL -> setCancelState()
            Utils.ShowerStatus.ERROR_CONSIGNA -> setConsignaErrorState()
            Utils.ShowerStatus.ERROR_DEVICE_STATE -> setDeviceStateErrorState(mIsOffline)
            else -> {
            }
        }
    }

    private fun getTitle(): String {
        return when (mWarmupType) {
            Utils.WarmupType.DEFAULT -> getString(R.string.home_warmingup)
            Utils.WarmupType.LEGIONELLA -> getString(R.string.anti_legion_title)
            Utils.WarmupType.CLEANING -> getString(R.string.cleaning_title)
            Utils.WarmupType.CHILD_SAFE -> getString(R.string.child_safe_title)
            Utils.WarmupType.MY_SEQUENCE -> getString(R.string.sequence_title)
            Utils.WarmupType.BATH_FILL -> getString(if (isFaucet) R.string.glass_fill_title_home else R.string.bath_fill_title)
        }
    }

    /**
     * During the local countdown only the counter is stopped, and the cancelled screen appears.
     * Otherwise live data stops and the device is asked to rest. The cancelling text (true) is
     * shown at once, and the presenter callback later calls setCancelState without the flag.
     */
    private fun cancelWarmup() {
        if (this.isCountingForWarmup) {
            mPresenter.cancelWarmupCounter()
            this.isCountingForWarmup = false
            setCancelState()
        } else {
            mPresenter.stopGetRealData()
            mPresenter.forceDeviceToRepose(mIpAddress) {
                setCancelState()
            }
            setCancelState(true)
        }
    }

    protected open fun selectWarmupState() {
        //"Check warmup state"
        Log.d(this.mTag, "warmup state " + this.warmupState)
        // Until a profile is selected only the idle state can be handled. Resetting to -1 makes
        // the next poll count as a change, so the state is handled once the profile is loaded.
        if (mSelectedProfile == null && this.warmupState != Utils.WARMUP_STATE_IDLE) {
            this.warmupState = -1
            return
        }
        // The idle branch first checks warmupAnteriorState. For example, a WARMUP-to-idle change
        // lands in the last branch and resets warmupState to -1. The next idle report then counts
        // as a change from -1 and shows the start screen.
        when (this.warmupState) {
            Utils.WARMUP_STATE_IDLE -> {
                when {
                    // Coming from unknown, pause or idle, a running countdown is left alone, a
                    // pending start is run, and otherwise the start screen is shown.
                    this.warmupAnteriorState == -1 || this.warmupAnteriorState == Utils.WARMUP_STATE_PAUSE || this.warmupAnteriorState == Utils.WARMUP_STATE_IDLE -> when {
                        this.currentState == Utils.ShowerStatus.WARMING_COUNTER -> Unit
                        startWarmupOnResume -> startWarmupOnResume()
                        else -> {
                            mPresenter.stopGetRealData()
                            setStartState()
                        }
                    }
                    // After a cleaning, legionella or bath fill cycle, a screen still in WARMUP
                    // moves to ready; any other screen goes back to start.
                    this.warmupAnteriorState == Utils.WARMUP_STATE_CLEANING || this.warmupAnteriorState == Utils.WARMUP_STATE_LEGIONELLA || this.warmupAnteriorState == Utils.WARMUP_STATE_BATH_FILL -> {
                        if (currentState == Utils.ShowerStatus.WARMUP) {
                            warmupReady()
                        } else {
                            mPresenter.stopGetRealData()
                            setStartState()
                        }
                    }
                    else -> {
                        this.warmupState = -1
                    }
                }
            }
            Utils.WARMUP_STATE_PAUSE -> {
                // In this comparison the profile index is zero-based and getUserWarmupActive is
                // one-based, hence the -1. For example, the selected profile at index 1 matches an
                // active user value of 2. A userWarmup of -1 never blocks. A profile is always
                // selected here, as checked above.
                if (mSelectedProfile!!.index != getUserWarmupActive(userWarmup) - 1 && userWarmup != -1) {
                    blockBecauseWarmupStartedByAnotherUser(true)
                } else {
                    warmupReady()
                }
            }
            else -> when {
                (mSelectedProfile!!.index != getUserWarmupActive(userWarmup) - 1 && userWarmup != -1) && !isFaucet -> blockBecauseWarmupStartedByAnotherUser()
                // This branch is reached only if the active-user check above did not block;
                // faucets skip that check. Device numbers outside these four fall through to the
                // blocked screen.
                this.warmupState == Utils.WARMUP_STATE_CLEANING || this.warmupState == Utils.WARMUP_STATE_LEGIONELLA || this.warmupState == Utils.WARMUP_STATE_WARMUP
                        || this.warmupState == Utils.WARMUP_STATE_BATH_FILL -> {
                    // A just-cancelled screen ignores late running reports, so it does not jump
                    // back into warmup.
                    if (this.currentState != Utils.ShowerStatus.CANCEL) {
                        // The type is set first so the layout from checkWarmupType and the data
                        // streams chosen in startWarmup match the device's cycle.
                        setWarmupTypeForNumber(this.warmupState, userWarmup)
                        this.checkWarmupType()
                        startWarmup()
                    }
                }
                else -> blockBecauseWarmupStartedByAnotherUser()
            }
        }
    }

    /**
     * Refreshes the IP before the countdown because sendWarmup sends it when the countdown ends.
     * isCountingForWarmup stays true until sendWarmup or cancelWarmup clears it.
     */
    protected fun setWarmupCountDown() {
        this.isCountingForWarmup = true
        this.getCurrentIpAddress()
        mPresenter.setWarmupCountdown()
    }

    override fun setTemp() {
        this.setTempAndFlowUI(isForBathFill)
    }

    /**
     * For a non-zero user, the subtitle shows the profile name at position
     * getUserWarmupActive(userWarmup) - 1. For example, an active value of 3 reads profiles[2]. If
     * that lookup throws, it tries the unadjusted position. A user value of 0 shows the
     * physical-use text instead. Subtitles are only written while visible.
     */
    private fun blockBecauseWarmupStartedByAnotherUser(enableEdit: Boolean = false) {
        if (userWarmup != 0) {
            setBlockedByOtherUserState(enableEdit)
            if (isVisible) {
                try {
                    requireView().findViewById<FontTextView>(R.id.subtitle).text =
                        getString(R.string.home_device_in_use_subtitle,
                            mSelectedShower!!.profiles[
                                getUserWarmupActive(
                                    userWarmup
                                ) - 1
                            ].profileName)
                } catch (ex: Exception) {
                    requireView().findViewById<FontTextView>(R.id.subtitle).text =
                        getString(R.string.home_device_in_use_subtitle,
                            mSelectedShower!!.profiles[
                                getUserWarmupActive(
                                    userWarmup
                                )
                            ].profileName)
                }
            }
        } else {
            setBlockedByOtherUserState(enableEdit)
            if (isVisible)
                requireView().findViewById<FontTextView>(R.id.subtitle).text =
                    getString(R.string.home_device_physic_use)
        }
    }

    /**
     * Start only begins a countdown. The countdown and warmup panels both cancel. Handlers run on
     * taps, so they see whatever state exists at that moment.
     */
    private fun setButtons() {
        requireView().findViewById<FrameLayout>(R.id.home_action_start)
            .setOnClickListener {
                startWarmupCountDown()
            }
        requireView().findViewById<FrameLayout>(R.id.home_action_cancel)
            .setOnClickListener {
                cancelWarmup()
            }
        requireView().findViewById<FrameLayout>(R.id.home_action_countdown)
            .setOnClickListener {
                cancelWarmup()
            }
        requireView().findViewById<FrameLayout>(R.id.home_action_warmup)
            .setOnClickListener {
                cancelWarmup()
            }
        // The error panels use separate listener objects instead of lambdas.
        requireView().findViewById<FrameLayout>(R.id.home_action_error_connection)
            .setOnClickListener(
                SetButtonsClickListener5
            )
        requireView().findViewById<FrameLayout>(R.id.home_action_error_offline)
            .setOnClickListener(
                SetButtonsClickListener6
            )
        requireView().findViewById<FrameLayout>(R.id.home_action_cancel)
            .setOnClickListener {
                this.isCountingForCancel = false
                this.isCountingForReady = false
                this.setStartState()
            }
    }

    /**
     * The avatar and name always follow the selected profile. The title is replaced only outside
     * the countdown and warmup, so their titles stay. The !! operators throw if the profile has no
     * avatarIndex or profileName.
     */
    private fun setWelcomeTitle() {
        mSelectedProfile?.let {
            updateProfileIcon(it.avatarIndex!!, it.index)
            selectedProfileName = it.profileName!!
        }
        if (isVisible && currentState != Utils.ShowerStatus.WARMING_COUNTER && currentState != Utils.ShowerStatus.WARMUP) {
            currentTitle = getString(R.string.home_title, selectedProfileName)
            requireView().findViewById<FontTextView>(R.id.title).text = currentTitle
        }
    }

    /**
     * The cast throws when the host is not a MenuActivity; that exception is swallowed and the
     * avatar is left as it was.
     */
    private fun updateProfileIcon(avatarIndex: Int, profileIndex: Int) {
        try {
            (activity as MenuActivity).setProfileAvatar(avatarIndex, profileIndex)
        } catch (ex: Exception) { }
    }


    /**
     * Restores the temperature and flow layout. The superindex is hidden in BATH_FILL, where the
     * flow slot shows a volume.
     */
    private fun setDefaultWarmupUI(editParamsVisibility: Boolean = true) {
        if (isVisible) {
            visible(requireView().findViewById<FontTextView>(R.id.temp_value))
            visible(requireView().findViewById<FontTextView>(R.id.temp))
            visible(requireView().findViewById<FontTextView>(R.id.flow_value))
            visible(requireView().findViewById<FontTextView>(R.id.flow))
            setTempWithMargin(true)
            if(mWarmupType == Utils.WarmupType.BATH_FILL) {
                gone(requireView().findViewById<FontTextView>(R.id.superindex))
            } else {
                visible(requireView().findViewById<FontTextView>(R.id.superindex))
            }
            visible(requireView().findViewById<View>(R.id.line))
            visible(requireView().findViewById<FontTextView>(R.id.flow))
            setEditParametersVisibility(editParamsVisibility)
        }
    }

    /**
     * Layout for cycles that show a single reading. Both branches clear real_temp; only
     * non-faucets hide temp_value, and because it uses invisible the view still keeps its space.
     */
    private fun setCleaningWarmupUI() {
        if (isVisible) {
            requireView().findViewById<FontTextView>(R.id.title).text = getTitle()
            if(!isFaucet) {
                invisible(requireView().findViewById<FontTextView>(R.id.temp_value))
                requireView().findViewById<FontTextView>(R.id.real_temp).text = ""
            } else {
                requireView().findViewById<FontTextView>(R.id.real_temp).text = ""
            }
            visible(requireView().findViewById<FontTextView>(R.id.real_temp))
            setTempWithMargin(false)
            setEditParametersVisibility(false)
            gone(requireView().findViewById<FontTextView>(R.id.flow))
            gone(requireView().findViewById<FontTextView>(R.id.superindex))
            gone(requireView().findViewById<FontTextView>(R.id.flow_value))
            gone(requireView().findViewById<FontTextView>(R.id.real_flow))
            gone(requireView().findViewById<View>(R.id.line))
        }
    }

    /**
     * setMargins takes pixels, so the right margin is 24 px, not dp. It applies only when the
     * layout params support margins.
     */
    private fun setTempWithMargin(withMargin: Boolean) {
        if (requireView().findViewById<FontTextView>(R.id.real_temp).layoutParams is ViewGroup.MarginLayoutParams) {
            val p = requireView().findViewById<FontTextView>(R.id.real_temp).layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(0, 0, if (withMargin) {24} else {0}, 0)
            requireView().findViewById<FontTextView>(R.id.real_temp).requestLayout()
        }
    }

    /**
     * Ignores taps while a countdown or warmup already runs, so a second countdown is never
     * started.
     */
    private fun startWarmupCountDown() {
        if (currentState != Utils.ShowerStatus.WARMING_COUNTER && currentState != Utils.ShowerStatus.WARMUP) {
            setWarmupCountDown()
        }
    }

    /**
     * Hiding uses GONE, so the edit link and arrow take no space. Showing also hides the cold
     * water label.
     */
    override fun setEditParametersVisibility(visibility: Boolean) {
        if (isVisible) {
            if (visibility) {
                requireView().findViewById<FontTextView>(R.id.edit_parameters).visibility = View.VISIBLE
                requireView().findViewById<FontTextView>(R.id.edit_parameters).isEnabled = true
                requireView().findViewById<FontTextView>(R.id.edit_parameters).isClickable = true
                requireView().findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
                invisible(requireView().findViewById<FontTextView>(R.id.cold_water))
            } else {
                requireView().findViewById<FontTextView>(R.id.edit_parameters).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.arrow).visibility = View.GONE
            }
        }
    }

    /**
     * LEGIONELLA and CLEANING show only the temperature reading. A faucet shows its volume in the
     * temperature slot and returns. Other types show each reading that is at least 0; for example,
     * realTemp -1 with realFlow 9 updates only the flow text.
     */
    private fun setRealDataInUI() {
        if (isVisible) {
            if (mWarmupType == Utils.WarmupType.LEGIONELLA || mWarmupType == Utils.WarmupType.CLEANING) {
                requireView().findViewById<FontTextView>(R.id.temp_value).text = ""
                if (realTemp >= 0) {
                    requireView().findViewById<FontTextView>(R.id.real_temp).text =
                        getString(R.string.home_real_temp_cleaning, realTemp)
                    visible(requireView().findViewById<FontTextView>(R.id.real_temp))
                    requireView().findViewById<FontTextView>(R.id.temp_value).text = ""
                }
            } else {
                if (isFaucet && realFlow >= 0) {
                    requireView().findViewById<FontTextView>(R.id.real_temp)
                        .text =
                        getString(
                            R.string.home_real_temp_format,
                            getString(R.string.decimal_number, realFlow)
                        )
                    visible(requireView().findViewById<FontTextView>(R.id.real_temp))
                    return
                }
                if (realTemp >= 0) {
                    requireView().findViewById<FontTextView>(R.id.real_temp)
                        .text =
                        getString(
                            R.string.home_real_temp_format,
                            getString(R.string.home_real_temp, realTemp)
                        )
                    visible(requireView().findViewById<FontTextView>(R.id.real_temp))
                }
                if (realFlow >= 0) {
                    requireView().findViewById<FontTextView>(R.id.real_flow)
                        .text =
                        getString(
                            R.string.home_real_temp_format,
                            getString(R.string.decimal_number, realFlow)
                        )
                    visible(requireView().findViewById<FontTextView>(R.id.real_flow))
                }
            }
        }
    }

    /**
     * The parameter shadows the field. Most callers pass the field, but setWaitingState uses the
     * default false. When either value is -1 both show "-". For a faucet the temperature slot
     * shows the volume, or "-" in LEGIONELLA.
     */
    private fun setTempAndFlowUI(isForBathFill: Boolean = false) {
        if (isVisible) {
            if (selectedFlow == -1 || selectedTemp == -1) {
                requireView().findViewById<FontTextView>(R.id.temp_value).text = "-"
                requireView().findViewById<FontTextView>(R.id.flow_value).text = "-"
                gone(requireView().findViewById<FontTextView>(R.id.superindex))
            } else {
                requireView().findViewById<FontTextView>(R.id.temp_value).text =
                    getString(R.string.home_temp, selectedTemp)
                if (mWarmupType == Utils.WarmupType.CLEANING || mWarmupType == Utils.WarmupType.LEGIONELLA || isFaucet) {
                    gone(requireView().findViewById<FontTextView>(R.id.flow_value))
                    gone(requireView().findViewById<FontTextView>(R.id.superindex))
                    if (isFaucet) {
                        requireView().findViewById<FontTextView>(R.id.temp_value).text =
                            if (mWarmupType != Utils.WarmupType.LEGIONELLA) getString(R.string.glass_fill_volume, selectedFlow) else "-"
                        requireView().findViewById<FontTextView>(R.id.temp).text =
                            if (mWarmupType != Utils.WarmupType.LEGIONELLA) getString(R.string.warmup_volume) else getString(
                                R.string.home_temp_text
                            )
                        if (mWarmupType == Utils.WarmupType.BATH_FILL) {
                            visible(requireView().findViewById<FontTextView>(R.id.cold_water))
                        } else {
                            invisible(requireView().findViewById<FontTextView>(R.id.cold_water))
                        }
                    }
                } else {
                    if(!isForBathFill) {
                        requireView().findViewById<FontTextView>(R.id.flow_value)
                            .text = getString(R.string.decimal_number, selectedFlow)
                        requireView().findViewById<FontTextView>(R.id.flow).text =
                            getString(R.string.home_flow_text)
                        visible(requireView().findViewById<FontTextView>(R.id.superindex))
                    } else {
                        requireView().findViewById<FontTextView>(R.id.flow_value)
                            .text = if (isFaucet) getString(
                            R.string.glass_fill_volume,
                            selectedFlow
                        ) else getString(R.string.bath_fill_volume, selectedFlow)
                        requireView().findViewById<FontTextView>(R.id.flow).text =
                            getString(R.string.warmup_volume)
                        gone(requireView().findViewById<FontTextView>(R.id.superindex))
                    }

                }
            }
        }
    }

    /**
     * currentState is set even when hidden, so checkCurrentState can redraw the waiting screen on
     * resume.
     */
    override fun setWaitingState() {
        currentState = Utils.ShowerStatus.WAITING
        if (isVisible) {
            colorAnimation(R.color.greyish, R.color.greyish_two)
            setActionUIForState(currentState)
            setTempAndFlowUI()
            setEditParametersVisibility(false)
        }
    }

    /**
     * A pending start takes over and returns before any redraw. While a countdown flag is set, the
     * panel is not swapped, so that countdown's panel stays. Editing is disabled when the device
     * is paused in a non-default type. The layout and setpoint refresh below run even when hidden;
     * the layout helpers check visibility themselves.
     */
    override fun setStartState() {
        Log.d(mTag, "setStartState")
        currentState = Utils.ShowerStatus.START
        resetRealValues()

        var enableEdit = true

        if (isVisible) {
            if (startWarmupOnResume) {
                startWarmupOnResume()
                return
            }
            setTempAndFlowUI(isForBathFill)
            if (!isCountingForWarmup && !isCountingForReady && !isCountingForCancel) {
                if (warmupState == Utils.WARMUP_STATE_PAUSE && mWarmupType != Utils.WarmupType.DEFAULT)
                    enableEdit = false
                setActionUIForState(currentState)
            }
            showToolbarIcon()
        }
        if (mWarmupType == Utils.WarmupType.CLEANING || mWarmupType == Utils.WarmupType.LEGIONELLA) {
            setCleaningWarmupUI()
        } else {
            if(mWarmupType == Utils.WarmupType.BATH_FILL && isFaucet) {
                setCleaningWarmupUI()
                getTempAndFlowData()
            } else {
                setDefaultWarmupUI(enableEdit)
                getTempAndFlowData()
            }
        }
    }

    /**
     * callOnClick runs the start listener, which starts the countdown only outside WARMING_COUNTER
     * and WARMUP. The flag is cleared afterwards so later callers do not repeat the tap.
     */
    private fun startWarmupOnResume() {
        requireView().findViewById<FrameLayout>(R.id.home_action_start).callOnClick()
        setTempAndFlowUI(isForBathFill)
        this.startWarmupOnResume = false
    }

    /**
     * Posted to the main thread so presenter callbacks can call it from any thread. A blocked
     * screen keeps its state.
     */
    override fun setStartStateIfNotBlocked() {
        if (this.currentState != Utils.ShowerStatus.BLOCKED) {
            activity?.runOnUiThread {
                this.setStartState()
            }
        }
    }

    /**
     * Every tick sets WARMING_COUNTER. If another user blocked the device meanwhile, the local
     * countdown is cancelled instead.
     */
    private fun setCountDownState(isFirstTick: Boolean = false) {
        Log.d(mTag, "setCountdownState")
        if (this.currentState != Utils.ShowerStatus.BLOCKED) {
            this.currentState = Utils.ShowerStatus.WARMING_COUNTER
            if (isVisible) {
                setActionUIForState(currentState, isFirstTick)
                setTempAndFlowUI(isForBathFill)
                setEditParametersVisibility(mWarmupType == Utils.WarmupType.CHILD_SAFE)
            }
        } else {
            mPresenter.cancelWarmupCounter()
        }
    }

    /**
     * The old type is kept so values are hidden for cleaning and legionella screens. The type is
     * reset directly, skipping setWarmupType's guard and its setpoint request. The ready countdown
     * then leads back to start through onReadyCountDownFinished.
     */
    override fun setReadyState() {
        Log.d(mTag, "setReadyState")
        currentState = Utils.ShowerStatus.READY
        val warmupTypeAux = mWarmupType
        mWarmupType = if(isFaucet) Utils.WarmupType.BATH_FILL else Utils.WarmupType.DEFAULT
        if (isVisible) {
            setActionUIForState(currentState)
            resetRealValues()
            makeValuesInvisible(warmupTypeAux)
            setEditParametersVisibility(false)
            showToolbarIcon()
        }
        warmupDone = true
        isCountingForReady = true
        mPresenter.stopGetRealData()
        mPresenter.setReadyCountdown()
    }

    /**
     * Edit stays available only for CHILD_SAFE. Readings are drawn before the setpoint so both
     * slots are current.
     */
    override fun setWarmupState() {
        Log.d(mTag, "setWarmupState")
        if (this.currentState != Utils.ShowerStatus.BLOCKED) {
            currentState = Utils.ShowerStatus.WARMUP
            if (isVisible) {
                setActionUIForState(currentState)
                if (mWarmupType == Utils.WarmupType.CHILD_SAFE) {
                    setEditParametersVisibility(true)
                } else {
                    setEditParametersVisibility(false)
                }
                setRealDataInUI()
                setTempAndFlowUI(isForBathFill)
                showToolbarIcon()
            }
        }
    }

    /**
     * With inProgress true only the cancelling texts appear and no countdown starts. With false,
     * the cancelled panel appears and the cancel countdown later returns to start. warmupState -1
     * makes the next device report count as new. The panel is left alone while a warmup or ready
     * countdown is running.
     */
    override fun setCancelState(inProgress: Boolean) {
        Log.d(mTag, "setCancelState")
        currentState = Utils.ShowerStatus.CANCEL
        this.warmupState = -1
        mWarmupType = if(isFaucet) Utils.WarmupType.BATH_FILL else Utils.WarmupType.DEFAULT
        if (isVisible) {
            if (!isCountingForWarmup && !isCountingForReady) {
                setActionUIForState(currentState, inProgress)
                if (!inProgress) {
                    warmupDone = false
                    setTempAndFlowUI(isForBathFill)
                }
            }
        }

        if (!inProgress) {
            isCountingForCancel = true
            mPresenter.stopGetRealData()
            mPresenter.setCancelCountdown()
        }

    }

    /**
     * Faucets never show the edit link here. enableEdit also selects the paused title in
     * setActionUIForState.
     */
    private fun setBlockedByOtherUserState(enableEdit: Boolean = false) {
        Log.d(mTag, "setBlockedState")
        currentState = Utils.ShowerStatus.BLOCKED
        if (isVisible) {
            if (!isFaucet)
                setEditParametersVisibility(enableEdit)
            setActionUIForState(currentState, enableEdit)
            setTempAndFlowUI(isForBathFill)
            showToolbarIcon()
        }
    }

    /**
     * A null activity skips the call; a non-null host must be a MenuActivity for the cast to
     * succeed.
     */
    private fun showToolbarIcon() {
        (activity as MenuActivity?)?.setToolbarIcon()
    }

    /**
     * Shows "-" only for the missing values and asks again for the setpoint if the shower is
     * available.
     */
    override fun setConsignaErrorState() {
        Log.d(mTag, "setConsignaErrorState")
        currentState = Utils.ShowerStatus.ERROR_CONSIGNA
        if (isVisible) {
            if (selectedTemp == -1) {
                requireView().findViewById<FontTextView>(R.id.temp_value).text = "-"
            }
            if (selectedFlow == -1) {
                requireView().findViewById<FontTextView>(R.id.flow_value).text = "-"
            }
        }
        mSelectedShower?.let {
            if (it.isAvailable) {
                getTempAndFlowData()
            }
        }
    }

    /**
     * The setpoint is cleared only when visible. Live data always stops, and an available shower
     * gets a new setpoint request.
     */
    override fun setDeviceStateErrorState(isOffline: Boolean) {
        Log.d(mTag, "setDeviceStateErrorState")

        mIsOffline = isOffline

        currentState = Utils.ShowerStatus.ERROR_DEVICE_STATE

        this.warmupState = -1

        if (isVisible) {
            setActionUIForState(currentState)
            selectedTemp = -1
            selectedFlow = -1
            setConsignaErrorState()
            setEditParametersVisibility(false)
        }
        mPresenter.stopGetRealData()
        mSelectedShower?.let {
            if (it.isAvailable) {
                getTempAndFlowData()
            }
        }
    }

    private fun resetRealValues() {
        realFlow = -1
        realTemp = -1
    }

    /**
     * Pulses the circle alpha between 1 and 0.3 every 1500 ms, reversing forever until
     * clearAnimation is called, which colorAnimation does.
     */
    private fun setWarmupAnimation() {
        if (isVisible) {
            val alpha = AlphaAnimation(1f, .3f)
            alpha.duration = 1500
            alpha.fillAfter = true // Tell it to persist after the animation ends
            alpha.repeatCount = Animation.INFINITE
            alpha.repeatMode = Animation.REVERSE
            requireView().findViewById<CircleView>(R.id.circle).startAnimation(alpha)
        }
    }

    /**
     * Builds a colour animator from the stored colours but does not start it. It is handed to the
     * temperature view's click listener together with a Ref.BooleanRef, a mutable boolean box that
     * starts at false.
     */
    private fun setInitAnimation() {
        val valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        valueAnimator.duration = 1500
        valueAnimator.addUpdateListener {
            if(this.userVisibleHint) {
                requireView().findViewById<CircleView>(R.id.circle).circleColor =
                    it.animatedValue as Int
                requireView().findViewById<CircleView>(R.id.warmupBg).shadowColor =
                    it.animatedValue as Int
            }
        }
        val startInitAnimation = Ref.BooleanRef()
        startInitAnimation.element = false
        requireView().findViewById<FontTextView>(R.id.temp)
            .setOnClickListener(InitAnimationClickListener(startInitAnimation, valueAnimator))
    }

    /**
     * Each animation starts from the colour the view currently has, so a change made in the middle
     * of a transition continues smoothly. It is skipped when the fragment is not user-visible or
     * is detached.
     */
    private fun colorAnimation(circle: Int, circleTranslucid: Int) {
        if(this.userVisibleHint &&
                context != null) {
            requireView().findViewById<CircleView>(R.id.circle).clearAnimation()
            colorFrom = requireView().findViewById<CircleView>(R.id.circle).circleColor
            colorTo = ContextCompat.getColor(requireContext(), circle)
            val colorFrom2 = requireView().findViewById<CircleView>(R.id.circle).shadowColor
            val colorTo2 = ContextCompat.getColor(requireContext(), circleTranslucid)

            valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
            valueAnimator?.duration = 1000 // milliseconds
            valueAnimator?.addUpdateListener {
                requireView().findViewById<CircleView>(R.id.circle)?.circleColor =
                    it.animatedValue as Int
            }
            valueAnimator?.start()

            shadowValueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom2, colorTo2)
            shadowValueAnimator?.duration = 1000
            shadowValueAnimator?.addUpdateListener {
                if (isVisible) {
                    requireView().findViewById<CircleView>(R.id.warmupBg).shadowColor =
                        it.animatedValue as Int
                }
            }
            shadowValueAnimator?.start()
        }
    }

    /**
     * Animates only the inner background circle. It overwrites colorFrom and colorTo, which were
     * also written by colorAnimation.
     */
    private fun colorAnimationForInnerCircle(warmup: Int) {
        if(this.userVisibleHint &&
                context != null) {
            requireView().findViewById<CircleView>(R.id.circle).clearAnimation()
            colorFrom = requireView().findViewById<CircleView>(R.id.warmupBg).circleColor
            colorTo = ContextCompat.getColor(requireContext(), warmup)

            innerValueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
            innerValueAnimator?.duration = 1000 // milliseconds
            innerValueAnimator?.addUpdateListener {
                requireView().findViewById<CircleView>(R.id.warmupBg)?.circleColor =
                    it.animatedValue as Int
            }
            innerValueAnimator?.start()

        }
    }

    /**
     * The READY screen keeps the values that setReadyState hid. Other states get the layout for
     * the current type, with editing off.
     */
    private fun checkWarmupType() {
        if (currentState == Utils.ShowerStatus.READY) return
        when (mWarmupType) {
            Utils.WarmupType.DEFAULT -> setDefaultWarmupUI(false)
            Utils.WarmupType.CLEANING -> setCleaningWarmupUI()
            Utils.WarmupType.LEGIONELLA -> setCleaningWarmupUI()
            Utils.WarmupType.CHILD_SAFE -> setDefaultWarmupUI(false)
            Utils.WarmupType.MY_SEQUENCE -> setDefaultWarmupUI(false)
            Utils.WarmupType.BATH_FILL -> if(isFaucet) setCleaningWarmupUI() else setDefaultWarmupUI(false)
        }
    }

    /**
     * The meaning of value depends on the state: the first countdown tick for WARMING_COUNTER,
     * cancelling in progress for CANCEL, and paused-by-another-user for BLOCKED. requireView
     * throws without a view, so callers check isVisible first.
     */
    private fun setActionUIForState(
        currentState: Utils.ShowerStatus,
        value: Boolean = false
    ) {
        when (currentState) {
            Utils.ShowerStatus.WAITING -> {
                colorAnimation(R.color.home_circle_start, R.color.home_circle_start_translucid)
                colorAnimationForInnerCircle(R.color.home_circle_start_inner)
                makeAllActionsInvisible()
                visible(requireView().findViewById<FrameLayout>(R.id.home_action_wait))
                requireView().findViewById<FontTextView>(R.id.subtitle).text =
                    getString(R.string.home_waiting)
                requireView().findViewById<FontTextView>(R.id.subtitle).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.home_subtitle_text_default)
                )
            }
            Utils.ShowerStatus.START -> {
                makeAllActionsInvisible()
                visible(requireView().findViewById<FrameLayout>(R.id.home_action_start))
                colorAnimation(R.color.home_circle_start, R.color.home_circle_start_translucid)
                colorAnimationForInnerCircle(R.color.home_circle_start_inner)
                if (warmupState == 6) {
                    currentTitle = getString(R.string.home_device_in_pause)
                    requireView().findViewById<FontTextView>(R.id.title).text = currentTitle
                } else setWelcomeTitle()
                requireView().findViewById<FontTextView>(R.id.subtitle).text =
                    getString(if(isFaucet) R.string.home_subtitle_faucet else R.string.home_subtitle)
                requireView().findViewById<FontTextView>(R.id.subtitle).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.home_subtitle_text_default)
                )
                gone(requireView().findViewById<FontTextView>(R.id.real_temp))
                gone(requireView().findViewById<FontTextView>(R.id.real_flow))
            }
            Utils.ShowerStatus.WARMING_COUNTER -> {
                if (value) {
                    makeAllActionsInvisible()
                    visible(requireView().findViewById<FrameLayout>(R.id.home_action_countdown))
                }
                currentTitle = getString(R.string.home_attention)
                requireView().findViewById<FontTextView>(R.id.title).text =
                    currentTitle
                requireView().findViewById<FontTextView>(R.id.subtitle).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.home_subtitle_text_counting
                    )
                )
                // Integer division floors the time; for example, 4500 ms shows 4.
                requireView().findViewById<FontTextView>(R.id.subtitle).text =
                    getString(
                        R.string.home_countdown,
                        warmupCountDownMillis / 1000
                    )
            }
            Utils.ShowerStatus.READY -> {
                makeAllActionsInvisible()
                visible(requireView().findViewById<FrameLayout>(R.id.home_action_ready))
                colorAnimation(R.color.home_circle_ready, R.color.home_circle_ready_translucid)
                colorAnimationForInnerCircle(R.color.home_circle_ready_inner)
                requireView().findViewById<CircleView>(R.id.circle).clearAnimation()
                currentTitle = getString(R.string.home_ready)
                requireView().findViewById<FontTextView>(R.id.title).text =
                    currentTitle
                requireView().findViewById<FontTextView>(R.id.subtitle).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.home_subtitle_text_default
                    )
                )
                requireView().findViewById<FontTextView>(R.id.subtitle).text =
                    getString(if(isFaucet) R.string.home_ready_subtitle_faucet else R.string.home_ready_subtitle)
                gone(requireView().findViewById<FontTextView>(R.id.real_temp))
                gone(requireView().findViewById<FontTextView>(R.id.real_flow))
            }
            Utils.ShowerStatus.WARMUP -> {
                makeAllActionsInvisible()
                makeAnimationVisible()
                visible(requireView().findViewById<FrameLayout>(R.id.home_action_warmup))
                colorAnimation(R.color.home_circle_warmup, R.color.home_circle_warmup_translucid)
                colorAnimationForInnerCircle(R.color.home_circle_warmup_inner)
                setWarmupAnimation()
                currentTitle =
                    if (isFaucet && mWarmupType == Utils.WarmupType.BATH_FILL) getString(R.string.glass_fill_title) else getTitle()
                requireView().findViewById<FontTextView>(R.id.title).text = currentTitle
                requireView().findViewById<FontTextView>(R.id.subtitle).text =
                    getString(R.string.home_subtitle_warmingup)
                requireView().findViewById<FontTextView>(R.id.subtitle).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.home_subtitle_text_warmup)
                )
            }
            // While cancelling, only the texts change and the current panel and colours stay until
            // the final call.
            Utils.ShowerStatus.CANCEL -> {
                requireView().findViewById<FontTextView>(R.id.title).text = getString(
                    if (value) R.string.home_cancelling else R.string.home_cancelled
                )
                requireView().findViewById<FontTextView>(R.id.subtitle).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.home_subtitle_text_default)
                )
                requireView().findViewById<FontTextView>(R.id.subtitle).text = getString(
                    if (value) R.string.home_cancelling_subtitle else R.string.home_cancelled_subtitle
                )
                if (!value) {
                    colorAnimation(
                        R.color.home_circle_cancel,
                        R.color.home_circle_cancel_translucid
                    )
                    colorAnimationForInnerCircle(R.color.home_circle_cancel_inner)
                    makeAllActionsInvisible()
                    visible(requireView().findViewById<FrameLayout>(R.id.home_action_cancel))
                    gone(requireView().findViewById<FontTextView>(R.id.real_temp))
                    gone(requireView().findViewById<FontTextView>(R.id.real_flow))
                    if(!isFaucet)
                        visible(requireView().findViewById<FontTextView>(R.id.edit_parameters))
                    visible(requireView().findViewById<ImageView>(R.id.arrow))
                }
            }
            Utils.ShowerStatus.ERROR_CONSIGNA -> Unit
            Utils.ShowerStatus.BLOCKED -> {
                makeAllActionsInvisible()
                visible(requireView().findViewById<FrameLayout>(R.id.home_action_blocked))
                makeAnimationVisible()
                colorAnimation(R.color.home_circle_blocked, R.color.home_circle_blocked_translucid)
                colorAnimationForInnerCircle(R.color.home_circle_blocked_inner)
                currentTitle = getString(R.string.home_device_in_use)
                requireView().findViewById<FontTextView>(R.id.title).text =
                    currentTitle
                if (value) {
                    currentTitle = getString(R.string.home_device_in_pause)
                    requireView().findViewById<FontTextView>(R.id.title).text =
                        currentTitle
                }
                gone(requireView().findViewById<FontTextView>(R.id.real_flow))
                gone(requireView().findViewById<FontTextView>(R.id.real_temp))
            }
            Utils.ShowerStatus.ERROR_DEVICE_STATE -> {
                makeAllActionsInvisible()
                colorAnimation(R.color.home_circle_error, R.color.home_circle_error_translucid)
                colorAnimationForInnerCircle(R.color.home_circle_error)
                if (mIsOffline) {
                    visible(requireView().findViewById<FrameLayout>(R.id.home_action_error_offline))
                    currentTitle = getString(R.string.home_error_offline_title)
                    try {
                        (activity as MenuActivity).setToolbarIconWithAlert()
                    } catch (ex: java.lang.Exception) { }
                } else {
                    visible(requireView().findViewById<FrameLayout>(R.id.home_action_error_connection))
                    currentTitle = getString(R.string.home_error_title)
                }
                // The is check works as a null check on the nullable field.
                if (mSelectedShower is ShowerModel) {
                    requireView().findViewById<FontTextView>(R.id.subtitle).text =
                        getString(
                            R.string.home_error_offline_subtitle,
                            mSelectedShower?.showerAlias
                        ).trim()
                } else {
                    requireView().findViewById<FontTextView>(R.id.subtitle).text =
                        getString(R.string.home_error_subtitle)
                }
                requireView().findViewById<FontTextView>(R.id.title).text =
                    currentTitle
                if (context != null)
                    requireView().findViewById<FontTextView>(R.id.subtitle).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.home_subtitle_text_error)
                    )
                gone(requireView().findViewById<FontTextView>(R.id.real_temp))
                gone(requireView().findViewById<FontTextView>(R.id.real_flow))
            }
            else -> {
            }
        }
    }

    /**
     * Fades the default animation overlay in over 1500 ms; makeAnimationInvisible fades it out
     * over 1000 ms.
     */
    private fun makeAnimationVisible() {
        requireView().findViewById<FrameLayout>(R.id.home_action_default_animation)
            .animate()
            .alpha(1.0f)
            .setDuration(1500L)
            .start()
    }

    private fun makeAnimationInvisible() {
        requireView().findViewById<FrameLayout>(R.id.home_action_default_animation)
            .animate()
            .alpha(0.0f)
            .setDuration(1000L)
            .start()
    }

    /**
     * Uses invisible so every panel keeps its layout space; callers then show the one they need.
     */
    private fun makeAllActionsInvisible() {
        invisible(requireView().findViewById<FrameLayout>(R.id.home_action_wait))
        invisible(requireView().findViewById<FrameLayout>(R.id.home_action_start))
        invisible(requireView().findViewById<FrameLayout>(R.id.home_action_countdown))
        invisible(requireView().findViewById<FrameLayout>(R.id.home_action_warmup))
        invisible(requireView().findViewById<FrameLayout>(R.id.home_action_ready))
        invisible(requireView().findViewById<FrameLayout>(R.id.home_action_blocked))
        invisible(requireView().findViewById<FrameLayout>(R.id.home_action_cancel))
        invisible(requireView().findViewById<FrameLayout>(R.id.home_action_error_offline))
        invisible(requireView().findViewById<FrameLayout>(R.id.home_action_error_connection))
        makeAnimationInvisible()
    }

    /**
     * Hides the value views only for cleaning and legionella, using the type passed in, which may
     * differ from the current one.
     */
    private fun makeValuesInvisible(warmupTypeAux: Utils.WarmupType = mWarmupType) {
        if (warmupTypeAux == Utils.WarmupType.CLEANING || warmupTypeAux == Utils.WarmupType.LEGIONELLA) {
            invisible(requireView().findViewById<FontTextView>(R.id.real_temp))
            invisible(requireView().findViewById<FontTextView>(R.id.real_flow))
            invisible(requireView().findViewById<FontTextView>(R.id.flow_value))
            invisible(requireView().findViewById<FontTextView>(R.id.temp_value))
            invisible(requireView().findViewById<FontTextView>(R.id.superindex))
            invisible(requireView().findViewById<FontTextView>(R.id.temp))
            invisible(requireView().findViewById<FontTextView>(R.id.flow))
        }
    }

    /**
     * Stops all presenter orders and marks the screen WAITING without redrawing it.
     */
    fun cancelAllOrders() {
        if (::mPresenter.isInitialized) {
            mPresenter.cancellAllOrders()
        }
        currentState = Utils.ShowerStatus.WAITING
    }

    /**
     * From an idle-like screen, it marks a pending start that onResume or setStartState runs.
     * During a countdown or warmup it only queues the in-progress toast. BLOCKED and error screens
     * ignore it.
     */
    fun startSelectedWarmup() {
        //Start Selected Warmup and update the title
        Log.d(this.mTag, "startSelectedWarmup")
        if (this.currentState == Utils.ShowerStatus.START || this.currentState == Utils.ShowerStatus.CANCEL || this.currentState == Utils.ShowerStatus.READY || this.currentState == Utils.ShowerStatus.WAITING) {
            startWarmupOnResume = true
            if (isVisible)
                requireView().findViewById<FontTextView>(R.id.title).text = this.getTitle()
        } else if (this.currentState == Utils.ShowerStatus.WARMING_COUNTER || this.currentState == Utils.ShowerStatus.WARMUP) {
            this.mWarmupInProgressShow = true
        }
    }


    /**
     * Builds the component from the app's use case component and injects mPresenter and
     * showersUseCase. It must run before any presenter call.
     */
    override fun initializeInjector() {
        DaggerBaseWarmupNewComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .baseWarmupModule(BaseWarmupModule(this))
            .build()
            .inject(this)

    }
}
