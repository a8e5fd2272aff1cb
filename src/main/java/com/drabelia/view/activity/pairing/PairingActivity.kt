/*
 * Scans for nearby Bluetooth devices, lets the user pick one, connects to it through the injected
 * presenter and sends it the Wi-Fi SSID and password passed in the launching intent. Control flows
 * from onCreate through the permission request to scan(), and the presenter reports back through
 * getDevicesListSuccess or getDevicesListError. A device tap and the button then lead to connect,
 * onConnectSuccess calls configure, and the configure callbacks either retry or show a result
 * dialog whose OK sets the activity result and finishes. isScanning stops scans from overlapping,
 * and isShowingLoader marks a pairing in progress, which changes onResume and back-button
 * behaviour.
 */
package com.drabelia.view.activity.pairing

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import blufi.espressif.params.BlufiConfigureParams

import com.drabelia.R
import com.drabelia.injector.components.DaggerPairingComponent
import com.drabelia.injector.modules.PairingActivityModule
import com.drabelia.utils.invisible
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.utils.widgets.LoadingDialog
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.activity.pairing.adapter.PairingSelectDeviceAdapter
import com.drabelia.view.activity.pairing.bluetoothDevice.DeviceScanned
import com.drabelia.view.base.activity.BaseActivity
import com.tedpark.tedpermission.rx2.TedRx2Permission

import kotlinx.android.synthetic.main.activity_pairing_select_device.*

import javax.inject.Inject

class PairingActivity : BaseActivity(), PairingContract.View, PairingSelectDeviceAdapter.OnAdapterInteractionListener, AlertDialogFragment.AlertDialogActionListener{

    /**
     * Stays null until a row is tapped, and doPairing refuses to connect while it is null.
     */
    private var selectedDevice : DeviceScanned? = null
    /**
     * The adapter holds this same instance, so it is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private val devicesList = ArrayList<DeviceScanned>()
    private lateinit var adapter : PairingSelectDeviceAdapter
    private var isScanning: Boolean = false
    private var loaderDialog : LoadingDialog? = null
    private var isShowingLoader = false
    private var mSsid: String? = null
    private var mPassword: String? = null
    /**
     * Shared by onConfigureError and onConfigureErrorWithResponse, so errors of one kind use up
     * retries for the other.
     */
    private var isFirstConfigureError = true
    private var configureRetries = 0
    private val mTag = "roca-bt-pairing-act"


    @Inject
    lateinit var mPresenter: PairingContract.UserActionsListener



    companion object {
        /**
         * The caller later gets RESULT_OK from the success or same-network dialog, or
         * Utils.RESULT_CODE_CHANGE_PASSWORD from the failure dialogs.
         */
        fun start(activity: Activity, ssid: String, password: String, requestCode: Int) {
            val starter = Intent(activity, PairingActivity::class.java)
            starter.putExtra("SSID", ssid)
            starter.putExtra("PASSWORD", password)
            activity.startActivityForResult(starter, requestCode)
        }
    }


    /**
     * initView must run before checkPermission, because the scan started after the grant calls
     * notifyDataSetChanged on the lateinit adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing_select_device)
        getIntentData()
        completeView()
        initView()
        checkPermission()
    }

    override fun onResume() {
        super.onResume()
        // While pairing is in progress, no rescan is started, because a scan would clear the list
        // and replace the pairing loader. A scan already running turns further scan() calls into
        // no-ops.
        if (!isShowingLoader) scan()
    }

    override fun onDestroy() {
        mPresenter.onDestroy()
        mPresenter.disconnect()
        super.onDestroy()
    }

    private fun getIntentData() {
        intent?.let { data ->
            data.extras?.let {
                // Both extras must be present; otherwise mSsid stays null and the mSsid!! in
                // getConfigureParams throws when configuring starts.
                if (intent.hasExtra("SSID") && intent.hasExtra("PASSWORD")) {
                    mSsid = intent.getStringExtra("SSID")
                    mPassword = intent.getStringExtra("PASSWORD")
                }
            }
        }
    }

    /**
     * Used by the success and same-network dialogs; OK returns RESULT_OK and closes the screen.
     */
    private val connectionListener = object : AlertDialogFragment.AlertDialogActionListener{

        override fun onOkButtonClicked() {
            this@PairingActivity.setResult(Activity.RESULT_OK)
            this@PairingActivity.finish()
        }

        override fun onCancelButtonClicked() {

        }
    }

    /**
     * Wrapped in runOnUiThread so the views and fragment transaction are touched on the main
     * thread. commitAllowingStateLoss lets the dialog be added even after the activity state has
     * been saved.
     */
    override fun onConfigureSuccess() {
        runOnUiThread {
            isShowingLoader = false
            select_device_button.isEnabled = true
            hideProgress()
            supportFragmentManager.beginTransaction().add(AlertDialogFragment.newInstance(connectionListener, getString(R.string.pairing_success), AppCompatResources.getDrawable(this, R.drawable.ic_icon_connected)), "configureSuccess").commitAllowingStateLoss()
        }
    }

    /**
     * Example: on the first error, configureRetries goes from 0 to 1, and doPairing reconnects and
     * configures again. When isFirstConfigureError is already false, the counter resets to 0 and
     * the failure dialog appears.
     */
    override fun onConfigureError() {
        Log.d(mTag, "onConfigureError")
        // The first configuration error triggers one automatic retry
        if (isFirstConfigureError) {
            Log.d(mTag, "onConfigureError -> firstConfigureError")
            configureRetries++
            runOnUiThread {
                doPairing()
                isFirstConfigureError = false
            }
        } else {
            Log.d(mTag, "onConfigureError -> not firstConfigureError")
            configureRetries = 0
            runOnUiThread {
                isShowingLoader = false
                select_device_button.isEnabled = true
                hideProgress()
                supportFragmentManager.beginTransaction().add(AlertDialogFragment.newInstance(errorListener, getString(R.string.pairing_failure), AppCompatResources.getDrawable(this, R.drawable.ic_icon_error)), "configureSuccess").commitAllowingStateLoss()
            }
        }
    }

    /**
     * Example: starting from 0, calls at 0, 1 and 2 each increment the counter and retry, and the
     * fourth call (counter 3) resets it and shows the password failure dialog. After one earlier
     * plain error (counter 1), only two retries remain. Exceptions while adding the dialog are
     * swallowed.
     */
    override fun onConfigureErrorWithResponse() {
        Log.d(mTag, "onConfigureErrorWithResponse")
        if (configureRetries < 3) {
            Log.d(mTag, "onConfigureErrorWithResponse -> configureRetries < 3")
            configureRetries++
            runOnUiThread {
                doPairing()
                isFirstConfigureError = false
            }
        } else {
            Log.d(mTag, "onConfigureErrorWithResponse -> configureRetries >= 3")
            configureRetries = 0
            runOnUiThread {
                isShowingLoader = false
                select_device_button.isEnabled = true
                hideProgress()
                try {
                    supportFragmentManager.beginTransaction().add(AlertDialogFragment.newInstance(errorListener, getString(R.string.pairing_failure_password), AppCompatResources.getDrawable(this, R.drawable.ic_icon_error)), "configureSuccess").commitAllowingStateLoss()
                } catch (ex: Exception) {

                }
            }
        }
    }

    /**
     * Used by the failure dialogs; OK finishes with Utils.RESULT_CODE_CHANGE_PASSWORD instead of
     * RESULT_OK.
     */
    private val errorListener = object : AlertDialogFragment.AlertDialogActionListener{

        override fun onOkButtonClicked() {
            this@PairingActivity.setResult(Utils.RESULT_CODE_CHANGE_PASSWORD)
            this@PairingActivity.finish()
        }

        override fun onCancelButtonClicked() {

        }
    }

    /**
     * This is reported as a failure, yet it uses connectionListener, so OK still finishes with
     * RESULT_OK.
     */
    override fun onConfigureErrorSameNetwork(network: String) {
        runOnUiThread {
            isShowingLoader = false
            select_device_button.isEnabled = true
            hideProgress()
            supportFragmentManager.beginTransaction().add(AlertDialogFragment.newInstance(connectionListener, getString(R.string.pairing_failure_same_network, network), AppCompatResources.getDrawable(this, R.drawable.ic_icon_error)), "configureSuccess").commitAllowingStateLoss()
        }
    }

    /**
     * Second pairing step: once connected, sends the configure parameters together with the stored
     * token to the device.
     */
    override fun onConnectSuccess() {
        mPresenter.configure(getConfigureParams(), PreferenceUtils.getToken(this))
    }

    override fun onConnectError() {
        runOnUiThread {
            isShowingLoader = false
            select_device_button.isEnabled = true
            hideProgress()
            supportFragmentManager.beginTransaction().add(AlertDialogFragment.newInstance(errorListener, getString(R.string.pairing_failure), AppCompatResources.getDrawable(this, R.drawable.ic_icon_error)), "configureSuccess").commitAllowingStateLoss()
        }    }

    private fun initView() {
        btnBack.setOnClickListener { onBackPressed() }
        // The swipe spinner is cleared at once, because scan() shows its own loader dialog.
        refresh_layout.setOnRefreshListener {
            scan()
            refresh_layout.isRefreshing = false
        }
        adapter = PairingSelectDeviceAdapter(devicesList, this)
        recyclerview.adapter = adapter
        error_message.setOnClickListener {
            scan()
        }
        select_device_button.setOnClickListener {
            doPairing()
        }
    }

    /**
     * Called both from the button and from the automatic retries. The button is disabled so a
     * second connect cannot start while one is pending.
     */
    private fun doPairing() {
        Log.d(mTag, "doPairing")
        if (selectedDevice == null) {
            showMessage(getString(R.string.pairing_select_device))
        } else {
            showProgress()
            isShowingLoader = true
            select_device_button.isEnabled = false
            mPresenter.connect(selectedDevice!!, this)
        }
    }

    /**
     * Any existing loader is dismissed first, so at most one is tracked in loaderDialog. Nothing
     * happens once the activity is destroyed.
     */
    private fun showProgress() {
        if (!isDestroyed) {
            hideProgress()
            loaderDialog = LoadingDialog.newInstance()
            supportFragmentManager.beginTransaction().run {
                add(loaderDialog!!, "InformationAlertDialogFragment")
                commitAllowingStateLoss()
            }
        }
    }

    private fun hideProgress() {
        if (!isDestroyed) {
            loaderDialog?.let { loading -> loading.dismissAllowingStateLoss() }
            loaderDialog = null
        }
    }

    private fun getConfigureParams(): BlufiConfigureParams {
        val params = BlufiConfigureParams()
        params.opMode = 1
        // mSsid must be set by getIntentData, or this throws. The password may be null.
        params.staSSID = mSsid!!
        params.staPassword = mPassword
        return params
    }

    /**
     * Checks run in order: no Bluetooth adapter, then GPS off, then Bluetooth off. Only when all
     * pass is the list cleared and the presenter asked to scan. Each failing check shows
     * error_message instead of the list and stops the swipe spinner.
     */
    private fun scan() {
        error_message.invisible()
        if (!isScanning) {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null) {
                showComponents(false)
                error_message.text = getString(R.string.pairing_device_chooser_ble_unavailable)
                refresh_layout.isRefreshing = false
                return
            }
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!enabled) {
                showComponents(false)
                error_message.text = getString(R.string.pairing_gps_enable)
                refresh_layout.isRefreshing = false
                return
            }
            if (bluetoothAdapter.isEnabled) {
                isScanning = true
                devicesList.clear()
                adapter.notifyDataSetChanged()
                mPresenter.scan()
                showProgress()
            } else {
                // Stays marked as scanning until the alert is acknowledged
                isScanning = true
                showComponents(false)
                error_message.text = getString(R.string.pairing_device_chooser_ble_off)
                refresh_layout.isRefreshing = false
                // This activity is the alert's listener, so its onOkButtonClicked is what ends the
                // blocked state.
                AlertDialogFragment.newInstance(this, getString(R.string.pairing_device_chooser_ble_off)).show(supportFragmentManager, "bluetoohOffAlert")
            }
        }
    }

    /**
     * true shows the device list and button and hides the error text; false does the reverse.
     */
    private fun showComponents(value: Boolean) {
        if (value) {
            error_message.visibility = View.INVISIBLE
            refresh_layout.visibility = View.VISIBLE
            select_device_button.visibility = View.VISIBLE
        } else {
            error_message.visibility = View.VISIBLE
            refresh_layout.visibility = View.INVISIBLE
            select_device_button.visibility = View.INVISIBLE
        }
    }

    /**
     * Reached from the Bluetooth-off alert raised in scan(). Clearing isScanning lets a later
     * swipe or a tap on the error message scan again.
     */
    override fun onOkButtonClicked() {
        isScanning = false
    }

    override fun onCancelButtonClicked() {

    }

    /**
     * Only coarse location is requested. A denial shows a message and closes the screen, and
     * errors from the request are ignored by the empty handler.
     */
    private fun checkPermission(){
        TedRx2Permission.with(this)
                .setRationaleTitle(getString(R.string.pairing_permission_location_title))
                .setRationaleMessage(getString(R.string.pairing_permission_location_description))
                .setPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                .request()
                .subscribe({ tedPermissionResult ->
                    if (tedPermissionResult.isGranted) {
                        permissionGranted()
                    } else {
                        showMessage(getString(R.string.pairing_permission_location_msg_not_granted))
                        finish()
                    }
                }) { }
    }

    private fun permissionGranted() {
        scan()
    }

    /**
     * scan() has already cleared devicesList, so an empty result leaves the list empty behind the
     * error message. isScanning is cleared here so the next scan can start.
     */
    override fun getDevicesListSuccess(devices: ArrayList<DeviceScanned>) {
        refresh_layout.isRefreshing = false
        if (devices.isEmpty()) {
            showComponents(false)
            error_message.text = getString(R.string.pairing_device_chooser_empty)
        } else {
            showComponents(true)
            devicesList.clear()
            devicesList.addAll(devices)
            adapter.notifyDataSetChanged()
        }
        isScanning = false
        hideProgress()
    }

    /**
     * error_message keeps whatever text it last had, since only its visibility changes here.
     */
    override fun getDevicesListError() {
        refresh_layout.isRefreshing = false
        hideProgress()
        showComponents(false)
        isScanning = false
    }

    /**
     * position indexes devicesList, which matches the adapter's rows because both use the same
     * list. Tapping a row enables the pairing button with its active background.
     */
    override fun deviceClicked(position : Int){
        selectedDevice = devicesList.get(position)
        select_device_button.background = ContextCompat.getDrawable(context, R.drawable.zz_ripple_login_button_blue)
        select_device_button.isEnabled = true
    }

    /**
     * Fills mPresenter through a Dagger component built from the app's use-case component and a
     * module given this activity.
     */
    override fun initializeInjector() {
        DaggerPairingComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .pairingActivityModule(PairingActivityModule(this))
                .build()
                .inject(this)
    }

    /**
     * During pairing, the first press cancels instead of leaving: it hides the loader and
     * disconnects the device, and the screen stays open.
     */
    override fun onBackPressed() {
        if (isShowingLoader) {
            hideProgress()
            mPresenter.disconnect()
            isShowingLoader = false
        } else {
            super.onBackPressed()
        }
    }
}
