/*
 * Hosts the main signed-in screen: a bottom navigation that swaps reused fragment instances into
 * one container, an options menu with profile and alarm items, and a toolbar up button that opens
 * a shower picker. onCreate builds the view and navigation and then starts the presenter. onResume
 * registers a receiver for the UDP "device taken" broadcast, checks Wi-Fi, starts the UDP service
 * and asks the presenter to reload; onPause undoes the service and the receiver. The presenter
 * reports the shower model through setSelectedShower, which sets the warmup type, the default tab
 * and which menu items are visible. Fragment callbacks either push detail fragments onto the back
 * stack or switch to home and start a warmup.
 */
package com.drabelia.view.activity.menu

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Typeface
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources

import com.drabelia.R
import com.drabelia.domain.models.ShowerModel
import com.drabelia.injector.components.DaggerMenuComponent
import com.drabelia.injector.modules.MenuModule
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.utils.getIconDrawable
import com.drabelia.utils.services.UDPClientService
import com.drabelia.utils.widgets.PopupConfirmDialog
import com.drabelia.utils.widgets.ProfileBottomSheet
import com.drabelia.utils.widgets.ShowersBottomSheet
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.activity.menu.fragments.alarms.AlarmsFragment
import com.drabelia.view.activity.menu.fragments.alarms.addalarm.AddAlarmFragment
import com.drabelia.view.activity.menu.fragments.alarms.editalarm.EditAlarmFragment
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragment
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragment
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.EditParametersMySequence
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters.ParametersFragment
import com.drabelia.view.activity.menu.fragments.home.HomeFragment
import com.drabelia.view.activity.menu.fragments.home.editparameters.EditParametersFragment
import com.drabelia.view.activity.menu.fragments.settings.SettingsFragment
import com.drabelia.view.activity.menu.fragments.settings.changepassword.ChangePasswordFragment
import com.drabelia.view.activity.menu.fragments.settings.showersettings.ShowerSettingsFragment
import com.drabelia.view.activity.menu.fragments.settings.webview.SettingsWebViewFragment
import com.drabelia.view.activity.menu.fragments.statistics.StatisticsFragment
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity
import com.drabelia.view.activity.registerlogin.RegisterLoginActivity
import com.drabelia.view.base.activity.BaseActivity

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_menu.*

class MenuActivity : BaseActivity(), HomeFragment.OnFragmentInteractionListener,
    StatisticsFragment.OnFragmentInteractionListener,
    AlarmsFragment.OnFragmentInteractionListener,
    SettingsFragment.OnFragmentInteractionListener,
    ExperiencesFragment.OnFragmentInteractionListener,
    ProfileBottomSheet.SelectProfileInterface,
    MenuContract.View,
    ShowersBottomSheet.SelectShowerInterface, EditParametersMySequence.OnFragmentInteractionListener {


    // Filled by the component built in initializeInjector; every presenter call below needs that
    // to have run, or the lateinit access throws.
    @Inject
    lateinit var mPresenter: MenuContract.UserActionsListener

    companion object {

        /**
         * Launch flags are added only when a bundle is passed. With clearAll, CLEAR_TOP plus
         * SINGLE_TOP lets an existing instance on top receive the intent. Without clearAll,
         * CLEAR_TOP alone clears the activities above it and, under the standard launch mode,
         * recreates it.
         */
        fun start(activity: Activity, bundle: Bundle? = null, clearAll: Boolean = false) {
            val intent = Intent(activity.baseContext, MenuActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
                if (clearAll) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                else intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.startActivity(intent)
        }
    }

    // Navigation must be set up before currentItem is set, and the home fragment must be attached
    // before getIntentData can start a warmup on it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        completeView()
        setToolbarIcon()
        initNavigation()
        bottomNavigation.currentItem = 0
        getIntentData()
        // Raised before the presenter starts, so the first setSelectedShower applies the
        // model-based warmup type and tab.
        mShowerChanged = true
        mPresenter.onCreate()
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so the receiver is only active while the
        // screen is in the foreground.
        setReceiver()
        checkStatus()
        startUDPService()
        mPresenter.onResume(PreferenceUtils.getToken(this), PreferenceUtils.getThingId(this), this)
    }

    private fun setReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(UDPClientService.DEVICE_TAKEN)
        registerReceiver(udpBroadcastReceiver, intentFilter)
    }

    // Reverses onResume: stops the UDP service, removes the receiver and cancels the home
    // fragment's pending orders.
    override fun onPause() {
        super.onPause()
        stopUDPService()
        unregisterReceiver(udpBroadcastReceiver)
        homeFragment.apply {
            onDestroyView()
            cancelAllOrders()
            destroy()
        }
    }

    // Repeats the order cancellation and service stop when the activity is torn down.
    override fun onDestroy() {
        super.onDestroy()
        homeFragment.apply {
            cancelAllOrders()
            destroy()
        }
        stopUDPService()
    }

    // Calls the service's static startService and also starts it as an Android service;
    // stopUDPService mirrors both calls.
    private fun startUDPService() {
        UDPClientService.startService()
        startService(Intent(this, UDPClientService::class.java))
    }

    private fun stopUDPService() {
        UDPClientService.stopService(this)
        stopService(Intent(this, UDPClientService::class.java))
    }

    // On a DEVICE_TAKEN broadcast, blanks the stored selected shower and opens the shower
    // selection screen for that case.
    private val udpBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PreferenceUtils.setSelectedShower(this@MenuActivity.context, "")
            SelectShowerActivity.startForDeviceTaken(this@MenuActivity)
        }
    }

    // Tab index used as the default: 2 for model "03", otherwise 0. Set in setSelectedShower.
    private var defaultNavItem = 0

    // Last model reported by the presenter. It is read by setMinFlow, setMenuUI and
    // onCreateOptionsMenu; until it is reported, the alarm item stays visible.
    private var mShowerModel: String? = ""

    // Acts only when the launch intent carries HOME_ACTION equal to ACTION_WARMUP. A missing extra
    // reads as -1 and nothing happens.
    private fun getIntentData() {
        intent ?: return
        intent.extras ?: return

        if (intent.hasExtra(Utils.HOME_ACTION)) {
            if (intent.getIntExtra(Utils.HOME_ACTION, -1) == Utils.ACTION_WARMUP)
                startDefaultWarmup()
        }
    }

    // Loads home first if it is not showing, so the warmup runs on an attached fragment.
    private fun startDefaultWarmup() {
        if (!homeFragment.isVisible)
            loadFragment(homeFragment, container.id)
        homeFragment.startSelectedWarmup()
    }

    private fun checkStatus() {
        checkNetwork()
    }

    // With Wi-Fi off, shows a toast and does nothing more. With Wi-Fi on, it compares the current
    // SSID to the stored one. Example: stored "A", current "B", so it restarts discovery and
    // stores "B"; the next resume on "B" skips this.
    private fun checkNetwork() {
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val ssid = wifiInfo.ssid

        if (!wifiManager.isWifiEnabled) {
            try {
                val toast = Toast.makeText(this@MenuActivity, "WIFI must be enabled", Toast.LENGTH_SHORT).apply {
                    show()
                }
            } catch (e: Exception) {
            }
        } else {
            if (ssid != PreferenceUtils.getLastSSID(applicationContext)) {
                UDPClientService.startService()
                PreferenceUtils.setLastSSID(applicationContext, ssid)
            }
        }
    }

    // Normal up-button icon; setToolbarIconWithAlert swaps in the alert drawable instead.
    override fun setToolbarIcon() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_devices)
    }

    override fun setToolbarIconWithAlert() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.device_alerta)
    }

    // Refreshes the profile only while home is shown, since the fragment is reused across tabs.
    override fun updateHome() {
        if (homeFragment.isVisible)
            homeFragment.updateProfile()
    }

    // Configures the bottom bar's look and its tab listener. Every tab except settings reuses one
    // fragment instance.
    private fun initNavigation() {
        bottomNavigation.also {
            it.enableAnimation(false)
            it.enableShiftingMode(false)
            it.enableItemShiftingMode(true)
            it.setTextSize(8f)
            it.setIconSize(30f, 30f)
            val tf = Typeface.createFromAsset(context.assets, "fonts/roca_bold.ttf")
            it.setTypeface(tf)
            it.setOnNavigationItemSelectedListener {
                when (it.itemId) {
                    R.id.home -> {
                        // clickHomeTab is false only when setWarmupTypeAndStart selects this tab.
                        // That keeps the handler from overwriting the type it just set. A user tap
                        // instead resets the type by model: "03" gives BATH_FILL, anything else
                        // gives DEFAULT.
                        if (clickHomeTab) {
                            val value = if (mPresenter.getCurrentShower()?.showerModel == "03") Utils.WarmupType.BATH_FILL else Utils.WarmupType.DEFAULT
                            homeFragment.setWarmupType(value)
                        }

                        loadFragment(homeFragment, container.id)
                        // Re-armed so the next tap on the tab resets the warmup type again.
                        clickHomeTab = true
                    }

                    R.id.experiences -> {
                        loadFragment(experiencesFragment, container.id)
                    }

                    R.id.statistics -> {
                        loadFragment(statisticsFragment, container.id)
                    }

                    R.id.shower_settings -> {
                        loadFragment(showerSettingsFragment, container.id)
                    }

                    R.id.settings -> {
                        // The settings fragment is rebuilt on each selection so it gets the
                        // current shower model.
                        settingsFragment = SettingsFragment.newInstance(
                            this@MenuActivity,
                            mPresenter.getCurrentShower()?.showerModel
                        )
                        loadFragment(settingsFragment!!, container.id)
                    }
                }
                // Returning true marks the tapped item as selected.
                true
            }
        }
    }

    // Not cancelable, so the sheet closes only through its own actions.
    override fun showProfileBottomSheet() {
        val profileBottomSheet = ProfileBottomSheet.newInstance(this)
        profileBottomSheet.isCancelable = false
        profileBottomSheet.show(supportFragmentManager, "profileBottomSheet")
    }

    // A new sheet is built each time, but it is shown only if none with the tag is already
    // attached, which keeps taps from stacking duplicates.
    override fun showShowersBottomSheet() {
        val showersBottomSheet = ShowersBottomSheet.newInstance(this)
        showersBottomSheet.isCancelable = false
        if (supportFragmentManager.findFragmentByTag("showersBottomSheet") == null)
            showersBottomSheet.show(supportFragmentManager, "showersBottomSheet")
    }

    // Only request code 1000 with RESULT_OK is handled, and only while home is visible.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 1000 && resultCode == Activity.RESULT_OK -> {
                if (homeFragment.isVisible)
                    homeFragment.updateProfile(true)
            }
        }
    }

    // Clears the presenter cache and the preferences before opening login, then finishes so back
    // cannot return here.
    override fun doLogout(isTokenInvalid: Boolean) {
        if (isTokenInvalid) {
            Toast.makeText(this, getString(R.string.token_invalid_logout), Toast.LENGTH_SHORT).show()
        }
        mPresenter.deleteCache()
        PreferenceUtils.resetPreferences(context)
        RegisterLoginActivity.start(this)
        finish()
    }

    // Marks a pending shower change. setSelectedShower applies model defaults only while it is
    // set, and showShowerUI/showFaucetUI clear it.
    private var mShowerChanged = false

    // Example: model "03" on tab 0 sets BATH_FILL, sets defaultNavItem to 2 and moves to tab 2.
    // Model "01" sets DEFAULT and stays. When the flag is not set, only the limits and menu are
    // updated.
    override fun setSelectedShower(model: String?) {
        mShowerModel = model
        if (mShowerChanged) {
            setDefaultWarmupType(model)
            defaultNavItem = if (model == "03") 2 else 0
            if (bottomNavigation.currentItem == 0 && model == "03")
                bottomNavigation.currentItem = defaultNavItem
        }
        setMinFlow()

        // While a ParametersFragment fills the container, the menu update is skipped, so
        // mShowerChanged stays set until a later call.
        if (supportFragmentManager.findFragmentById(com.drabelia.smartshower.R.id.container) !is ParametersFragment) {
            setMenuUI()
        }
    }

    // Limits for the current model, handed to the parameter editors. Both stay -1 until a model is
    // reported.
    private fun setMinFlow() {
        mMinFlow = Utils.getMinFlow(mShowerModel, context)
        mMinTemp = Utils.getMinTemp(mShowerModel, context)
    }

    // Any model other than "01", "02" or "03" returns early and leaves home's current warmup type
    // untouched.
    private fun setDefaultWarmupType(showerModel: String?) {
        val value = when (showerModel) {
            "01", "02" -> {
                Utils.WarmupType.DEFAULT
            }
            "03" -> {
                Utils.WarmupType.BATH_FILL
            }
            else -> {
                return
            }
        }

        homeFragment.setWarmupType(value)
    }

    private fun setMenuUI() {
        if (mShowerModel != "03")
            showShowerUI()
        else
            showFaucetUI()
    }

    // Clears the change flag and shows profile and alarm. The menu may not exist yet, and
    // onCreateOptionsMenu applies the same rule later.
    private fun showShowerUI() {
        if (mShowerChanged) mShowerChanged = false
        if (this::menu.isInitialized) {
            menu.findItem(R.id.profile)?.isVisible = true
            menu.findItem(R.id.alarm)?.isVisible = true
        }
    }

    // Same as showShowerUI, but hides profile and alarm for model "03".
    private fun showFaucetUI() {
        if (mShowerChanged) mShowerChanged = false
        if (this::menu.isInitialized) {
            menu.findItem(R.id.profile)?.isVisible = false
            menu.findItem(R.id.alarm)?.isVisible = false
        }
    }

    // -1 means no setpoint, and both values must be given for setConsigna to run. Selecting the
    // home tab loads the fragment first; clearing clickHomeTab keeps the listener from resetting
    // the type before it is set and started.
    private fun setWarmupTypeAndStart(type: Utils.WarmupType, consignaTemp: Int = -1, consignaFlowOrVol: Int = -1) {
        clickHomeTab = false
        bottomNavigation.selectedItemId = R.id.home
        homeFragment.setWarmupType(type)
        homeFragment.startSelectedWarmup()
        if (consignaTemp != -1 && consignaFlowOrVol != -1)
            homeFragment.setConsigna(consignaTemp, consignaFlowOrVol)
    }

    // Assigned only in onCreateOptionsMenu, so the other methods check isInitialized first,
    // because the presenter can report before the menu exists.
    private lateinit var menu: Menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.menu_activity, menu)

        // Reapplies the model-based visibility and the cached avatar, since setSelectedShower or
        // setProfileAvatar may have run before the menu was built.
        if (mShowerModel == "03") {
            menu.findItem(R.id.profile)?.isVisible = false
            menu.findItem(R.id.alarm)?.isVisible = false
        } else {
            menu.findItem(R.id.alarm)?.isVisible = true
            if (mAvatarInfo != null)
                setProfileAvatar(mAvatarInfo!!.first, mAvatarInfo!!.second)
        }

        return super.onCreateOptionsMenu(menu)
    }

    // The up button opens the shower picker only at the root; on a pushed fragment it does nothing
    // here. The event still goes on to super.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (getBackStackCount() == 0)
                    showShowersBottomSheet()
            }
            R.id.alarm -> showAlarmsFragment()
            R.id.profile -> showProfileBottomSheet()
        }
        return super.onOptionsItemSelected(item)
    }

    // Last (avatarIndex, profileIndex) received, kept so the menu can show it once it is created.
    private var mAvatarInfo: Pair<Int, Int>? = null

    private fun showAlarmsFragment() {
        loadFragmentWithBackStack(alarmsFragment, container.id, "alarms")
    }

    // Always caches first. The icon goes on menu item index 1, so the inflated menu's order
    // matters. When the drawable is missing, it falls back to the "ic_profile" drawable looked up
    // by name.
    override fun setProfileAvatar(avatarIndex: Int, profileIndex: Int) {
        mAvatarInfo = Pair(avatarIndex, profileIndex)
        if (!this::menu.isInitialized) return
        try {
            menu.getItem(1).icon = avatarIndex.getIconDrawable(this, profileIndex, true)
        } catch (e: Resources.NotFoundException) {
            val iconId = resources.getIdentifier("ic_profile", "drawable", packageName)
            menu.getItem(1).icon = AppCompatResources.getDrawable(this, iconId)
        }
    }

    // Confirming does the same as a normal back press and restores the root toolbar icon when the
    // stack empties.
    private fun showConfirmPopup() {
        val titlePopup = getString(R.string.shower_settings_popup_title)
        val msgPopup = getString(R.string.shower_settings_popup_msg)
        PopupConfirmDialog.getInstance(titlePopup, msgPopup).apply {
            onConfirmClick = {
                super.onBackPressed()
                if (getBackStackCount() == 0)
                    setToolbarIcon()
            }
            show(supportFragmentManager, "UnsavedShowerSettingsChangesPopup")
        }
    }

    // The loader is hidden first. An open sequence editor pops its own child stack before anything
    // else. On home, or with fragments stacked, back goes through normal handling, guarded by the
    // unsaved shower-settings check. On another tab at the root, back returns to the first tab
    // instead of leaving the app.
    override fun onBackPressed() {
        hideLoader()
        if (editParametersMySequence.isVisible && editParametersMySequence.childFragmentManager.backStackEntryCount > 0) {
            editParametersMySequence.childFragmentManager.popBackStack()
            return
        }
        if (bottomNavigation.selectedItemId == R.id.home || getBackStackCount() > 0) {
            // Assumes the container always holds a fragment on these paths; otherwise the !!
            // throws.
            val currentFragment = supportFragmentManager.findFragmentById(com.drabelia.smartshower.R.id.container)!!
            if (currentFragment is ShowerSettingsFragment && currentFragment.isDataChangedAndNotSaved())
                showConfirmPopup()
            else {
                super.onBackPressed()
                if (getBackStackCount() == 0)
                    setToolbarIcon()
            }
        } else
            bottomNavigation.currentItem = 0
    }

    // Both start at -1 and are filled in by setMinFlow.
    private var mMinFlow = -1
    private var mMinTemp = -1

    // Both editors receive the model limits from setMinFlow. Child warmups use the child editor,
    // which reports to childListener; other warmups use the plain editor, which also gets the
    // profile name.
    override fun editParametersClick(temp: Int, flow: Int, profileName: String, isChildWarmup: Boolean, isEcoShower: Boolean) {
        if (isChildWarmup) {
            val childFragment = EditParametersChildFragment.newInstance(childListener, temp, flow, mMinTemp, mMinFlow, isEcoShower)
            loadFragmentWithBackStack(childFragment, container.id, "editParameters")
        } else {
            val fragment = EditParametersFragment.newInstance(temp, flow, mMinTemp, mMinFlow, isEcoShower, profileName)
            loadFragmentWithBackStack(fragment, container.id, "editParameters")
        }
    }

    val childListener = object : EditParametersChildFragment.OnFragmentInteractionListener {
        override fun onSettingsChanged(newTemp: Int, newFlow: Int) {
        }
    }

    // Throws if the presenter has no token.
    override fun getToken(): String {
        return mPresenter.getToken()!!
    }

    override fun editAlarm(alarm: Alarm) {
        val editAlarmFragment = EditAlarmFragment.newInstance(alarm)
        loadFragmentWithBackStack(editAlarmFragment, container.id, "editAlarm")
    }

    override fun addAlarm() {
        val addAlarmFragment = AddAlarmFragment.newInstance()
        loadFragmentWithBackStack(addAlarmFragment, container.id, "addAlarm")
    }

    override fun updateUserIcon() {
        mPresenter.updateAvatar()
    }

    override fun doLogout() {
        doLogout(true)
    }

    // Pushes a new instance, separate from the one the shower settings tab reuses.
    override fun showerSettingsClick() {
        val showerSettingsFragment = ShowerSettingsFragment.newInstance()
        loadFragmentWithBackStack(showerSettingsFragment, container.id, "showerSettings")
    }

    override fun changePasswordClick() {
        val changePasswordFragment = ChangePasswordFragment.newInstance()
        loadFragmentWithBackStack(changePasswordFragment, container.id, "changePassword")
    }

    override fun howItWorksClick() {
        // The web-view entries differ only in title, address and back-stack tag.
        val howItWorksFragment = SettingsWebViewFragment.newInstance(getString(R.string.settings_how_it_works), "http://www.maker.example/app/help/Help.html")
        loadFragmentWithBackStack(howItWorksFragment, container.id, "showHowItWorks")
    }

    override fun technicalSupportClick() {
        val technicalSupportFragment = SettingsWebViewFragment.newInstance(getString(R.string.settings_technical_support), "http://www.maker.example/app/technical%20support/Technical%20support.html")
        loadFragmentWithBackStack(technicalSupportFragment, container.id, "showTechnicalSupport")
    }

    override fun termsAndConditionsClick() {
        val termsAndConditionsFragment = SettingsWebViewFragment.newInstance(getString(R.string.settings_terms_and_conditions), getString(R.string.settings_terms_and_condition_url))
        loadFragmentWithBackStack(termsAndConditionsFragment, container.id, "showTermsAndConditions")
    }

    override fun privacyPolicyClick() {
        val privacyPolicyFragment = SettingsWebViewFragment.newInstance(getString(R.string.settings_privacy_policy), getString(R.string.settings_terms_and_condition_url))
        loadFragmentWithBackStack(privacyPolicyFragment, container.id, "showPrivacyPolicy")
    }

    override fun onLogoutClicked() {
        doLogout(false)
    }

    // The experience starters all go through setWarmupTypeAndStart. Child-safe, my-sequence and
    // bath-fill pass setpoints; legionella and cleaning use the -1 defaults, so no setpoint is
    // applied.
    override fun startChildSafe(tempConsigna: Int, flowConsigna: Int) {
        setWarmupTypeAndStart(Utils.WarmupType.CHILD_SAFE, tempConsigna, flowConsigna)
    }

    override fun startMySequence(tempConsigna: Int, litersConsigna: Int) {
        setWarmupTypeAndStart(Utils.WarmupType.MY_SEQUENCE, tempConsigna, litersConsigna)
    }

    override fun startBathFill(tempConsigna: Int, litersConsigna: Int) {
        setWarmupTypeAndStart(Utils.WarmupType.BATH_FILL, tempConsigna, litersConsigna)
    }

    override fun startLegionella() {
        setWarmupTypeAndStart(Utils.WarmupType.LEGIONELLA)
    }

    override fun startCleaning() {
        setWarmupTypeAndStart(Utils.WarmupType.CLEANING)
    }

    // Reloads the presenter with the stored credentials, then refreshes only the visible
    // fragments; hidden ones are not updated here.
    override fun profileSelected(profile: Int) {
        val context: Context = this@MenuActivity
        mPresenter.onResume(PreferenceUtils.getToken(context), PreferenceUtils.getThingId(context), context)
        if (homeFragment.isVisible) {
            homeFragment.updateProfile()
        }
        if (experiencesFragment.isVisible) {
            experiencesFragment.updateData()
        }
        if (showerSettingsFragment.isVisible) {
            showerSettingsFragment.updateData()
        }
    }

    // Raises the change flag so the presenter's next setSelectedShower reapplies model defaults.
    // The max-value cache is cleared before the reload so values from the old shower are not
    // reused.
    override fun showerSelected(shower: ShowerModel) {
        mShowerChanged = true
        mPresenter.deleteMaxValuesCache()
        val context: Context = this@MenuActivity
        mPresenter.onResume(PreferenceUtils.getToken(context), PreferenceUtils.getThingId(context), context)
        if (homeFragment.isVisible) {
            homeFragment.updateProfile(true)
        }
        if (experiencesFragment.isVisible) {
            experiencesFragment.updateData()
        }
        if (showerSettingsFragment.isVisible) {
            showerSettingsFragment.updateData()
        }
        if (statisticsFragment.isVisible) {
            statisticsFragment.updateData()
        }
        // The settings fragment exists only after its tab has been opened once, so it is
        // null-checked first.
        if(settingsFragment != null && settingsFragment?.isVisible!!){
            settingsFragment?.updateData(shower.showerModel)
        }
    }

    // Builds the menu component on the app's use-case component and injects mPresenter.
    override fun initializeInjector() {
        DaggerMenuComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .menuModule(MenuModule(this))
            .build()
            .inject(this)
    }

    // Fragments are created when the activity is constructed and reused across tab switches, so
    // their state lasts between switches.
    private val homeFragment: HomeFragment = HomeFragment.newInstance(this)
    private val alarmsFragment: AlarmsFragment = AlarmsFragment.newInstance(this)
    private val showerSettingsFragment: ShowerSettingsFragment = ShowerSettingsFragment.newInstance(true)
    private val statisticsFragment: StatisticsFragment = StatisticsFragment.newInstance(this)
    private val experiencesFragment: ExperiencesFragment = ExperiencesFragment.newInstance(this)
    // Starts as an unattached instance so the isVisible check in onBackPressed works before any
    // sequence is edited; editSequenceProgram replaces it.
    private var editParametersMySequence: EditParametersMySequence = EditParametersMySequence()
    private var clickHomeTab = true
    private var settingsFragment : SettingsFragment? = null

    // Uses the minFlow it is given, but the activity's mMinTemp.
    override fun editSequenceProgram(
        steps: Int,
        time: Int,
        allValues: ArrayList<Int>,
        minFlow: Int,
        isEcoShower: Boolean
    ) {
        editParametersMySequence = EditParametersMySequence.newInstance(
            this,
            steps,
            time,
            allValues,
            minFlow,
            mMinTemp,
            isEcoShower
        )
        loadFragmentWithBackStack(editParametersMySequence, com.drabelia.smartshower.R.id.container, "EditMySequence")
    }

    // Passes the saved sequence back to the reused experiences fragment.
    override fun onMySequenceDataSaved(steps: Int, totalTime: Int, newValues: ArrayList<Int>) {
        experiencesFragment.updateMySequenceData(steps, totalTime, newValues)
    }
}
