/*
 * Lists the showers the presenter reports, lets the user pick one, and then either saves a faucet
 * choice straight away or hands off to profile selection. onCreate starts the UDP service and may
 * show a one-time "device taken" dialog. onResume builds the adapter once and asks the presenter
 * for discovered and linked devices. The presenter answers through onMatchedDevicesSuccess, which
 * replaces the list and rebuilds the adapter while keeping the scroll position. The companion's
 * static fields carry the origin, request code, selection and dialog flag between the start
 * helpers and the running instance.
 */
package com.drabelia.view.activity.menu.selectshower

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.drabelia.R
import com.drabelia.domain.models.ShowerModel
import com.drabelia.injector.components.DaggerSelectShowerComponent
import com.drabelia.injector.modules.SelectShowerModule
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.utils.getSerialNumber
import com.drabelia.utils.services.UDPClientService
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.activity.menu.selectshower.adapter.SelectDeviceAdapterNew
import com.drabelia.view.activity.menu.selectshower.adapter.SelectDeviceLinearLayout
import com.drabelia.view.activity.menu.selectshower.selectprofile.SelectProfileActivity
import com.drabelia.view.activity.pairing.selectNetwork.NetworkSelectionTwoActivity
import com.drabelia.view.activity.pairing.selectNetwork.PermissionActivity
import com.drabelia.view.base.activity.BaseActivity

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_select_device.*

import javax.inject.Inject

class SelectShowerActivity : BaseActivity(), SelectShowerContract.View {

  @Inject
  lateinit var mPresenter: SelectShowerContract.UserActionsListener

  private var adapter: SelectDeviceAdapterNew? = null
  private var disposable: Disposable? = null
  private var isDiscoveredShowersRunning: Boolean = false
  /**
   * Replaced wholesale by onMatchedDevicesSuccess; the adapter, the click listener and the save
   * path all read whichever list is current.
   */
  var devices = ArrayList<ShowerModel>()

  /**
   * Both callbacks are empty, so the device-taken dialog only informs and triggers nothing.
   */
  private val dialogListener = object : AlertDialogFragment.AlertDialogActionListener {
    override fun onOkButtonClicked() {
    }

    override fun onCancelButtonClicked() {
    }
  }

  companion object {

    /**
     * These fields are static and outlive any one instance. start only overwrites mOrigin when
     * given a non-null origin, so an earlier origin stays in effect.
     */
    var mOrigin: String? = null
    var mSelectedShower: ShowerModel? = null
    var showDeviceTaken = false

    var mRequestCode = -1
    /**
     * The request code, 12 unless given, is kept in mRequestCode so the profile screen can be
     * launched with the same code.
     */
    fun start(activity: Activity, origin: String?, requestCode: Int = 12) {
      val intent = Intent(activity.applicationContext, SelectShowerActivity::class.java)
      mRequestCode = requestCode
      if (origin != null) {
        mOrigin = origin
      }
      activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Sets the flag before launching so the new instance shows the dialog. NEW_TASK with
     * CLEAR_TASK empties the back stack, and no result is expected.
     */
    fun startForDeviceTaken(activity: Activity) {
      showDeviceTaken = true
      val intent = Intent(activity.applicationContext, SelectShowerActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
          Intent.FLAG_ACTIVITY_CLEAR_TASK
      activity.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_select_device)
    completeView()
    setClick()

    startUDPService()

    checkIfDeviceTaken()
  }

  /**
   * Calls the service's static startService helper and also starts it as an Android service
   * through an intent.
   */
  private fun startUDPService() {
    UDPClientService.startService()
    this@SelectShowerActivity.startService(Intent(this@SelectShowerActivity, UDPClientService::class.java))
  }

  private fun checkIfDeviceTaken() {
    if (showDeviceTaken) {
      val message = getString(R.string.device_taken)
      AlertDialogFragment.newInstance(dialogListener, message)
          .show(supportFragmentManager, "device_taken")
      // Resetting the flag makes the dialog appear once per startForDeviceTaken call, not on every
      // later launch.
      showDeviceTaken = false
    }
  }

  override fun onResume() {
    super.onResume()
    // The adapter is created only when none exists. Later refreshes swap in a new one from the
    // presenter callbacks and clicks.
    if (adapter == null) {
      adapter = SelectDeviceAdapterNew(this, devices, listener = listener)
      recyclerview.adapter = adapter
      recyclerview.layoutManager = SelectDeviceLinearLayout(this)
    }
    getShowersDiscovered()
    getShowersFromCache()
  }

  override fun onPause() {
    super.onPause()
    if (disposable != null) disposable!!.dispose()
    mPresenter.onPause()
  }

  override fun onDestroy() {
    super.onDestroy()
    mPresenter.onDestroy()
    adapter = null
    // mSelectedShower is static, so clearing it keeps the next instance from starting with a stale
    // selection.
    mSelectedShower = null
  }

  private fun setClick() {
    select_device_button.setOnClickListener(
        object : View.OnClickListener {
          override fun onClick(v: View) {

            // With no selection the click does nothing. The button is also disabled until a list
            // item is clicked.
            if (mSelectedShower == null) return

            if (mSelectedShower!!.isFaucet()) {
              // handle faucet
              mSelectedShower?.isSelected = true
              // A faucet always uses its first profile, so profile 0 is marked selected and later
              // stored by name.
              mSelectedShower?.profiles?.get(0)?.isSelected = true

              // Copies the list and drops its last entry before saving. With three entries, only
              // the first two are sent.
              val showersToSave = ArrayList(devices)
              showersToSave.removeAt(showersToSave.lastIndex)

              // Callbacks are nested: a successful saveShowers sets the shower user and saves the
              // profile, and only that save's success stores preferences and leaves. saveShowers'
              // own failure callback is empty.
              mPresenter.saveShowers(showersToSave, PreferenceUtils.getToken(context),
                  {
                    mPresenter.setShowerUser(mSelectedShower,
                        Utils.getHashedUser(context))
                    mPresenter.saveSelectedProfile(mSelectedShower,
                        PreferenceUtils.getToken(context),
                        {
                          PreferenceUtils.setSelectedShower(context, mSelectedShower!!.showerName)
                          PreferenceUtils.setThingId(context, mSelectedShower?.showerId!!)
                          PreferenceUtils.setSelectedProfile(context, mSelectedShower!!.profiles[0].profileName)
                          goToNextActivity()
                        },
                        {
                          // An empty error string is treated as no connectivity. Any other text is
                          // shown as a backend failure.
                          if (it.isEmpty()) {
                            Toast.makeText(
                                this@SelectShowerActivity,
                                "No internet connection",
                                Toast.LENGTH_SHORT
                            ).show()
                          } else {
                            Toast.makeText(
                                this@SelectShowerActivity,
                                "Connection with backend failed:" + it + ". Please retry!",
                                Toast.LENGTH_SHORT
                            ).show()
                          }
                        })
                  }, {})

            } else {
              // let the user pick a profile first
              SelectProfileActivity.start(this@SelectShowerActivity,
                  devices,
                  mSelectedShower!!,
                  mOrigin,
                  mRequestCode)
              // On the profile path, the shower name and thing id are stored right away. The
              // profile screen's OK result then reaches onActivityResult.
              PreferenceUtils.setSelectedShower(context, mSelectedShower?.showerName!!)
              PreferenceUtils.setThingId(this@SelectShowerActivity, mSelectedShower?.showerId!!)


            }

          }
        }
    )
    select_device_button.isEnabled = false
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The request code is not checked, so any child returning RESULT_OK finishes this screen.
    if (resultCode == Activity.RESULT_OK) {
      goToNextActivity()
    }
  }

  fun goToNextActivity() {
    setResult(Activity.RESULT_OK)
    // The menu is opened only when the origin is "LOGIN_ACTIVITY". Otherwise the caller just
    // receives RESULT_OK.
    if (mOrigin != null && mOrigin.equals("LOGIN_ACTIVITY"))
      MenuActivity.start(this)
    finish()
  }

  private fun getShowersDiscovered() {
    showLoader()
    mPresenter.getDiscoveredDevices(PreferenceUtils.getToken(context), context)
  }

  private fun getShowersFromCache() {
    mPresenter.getLinkedDevices(PreferenceUtils.getToken(context), context)
  }

  /**
   * Starts device updates, takes the new list and re-marks the selection before rebuilding the
   * adapter.
   */
  override fun onMatchedDevicesSuccess(devices: ArrayList<ShowerModel>) {

    mPresenter.startDevicesUpdates()
    isDiscoveredShowersRunning = false
    this.devices = devices

    for (shower in devices) {
      // Selection is matched by serial number, so it carries over when the list is replaced by
      // other ShowerModel objects.
      shower.isSelected = shower.getSerialNumber() ==
          mSelectedShower?.let { it.getSerialNumber() }

    }

    // The layout manager's state is saved before the adapter swap and restored after, so the list
    // keeps its scroll position.
    val parcelable = recyclerview?.layoutManager?.onSaveInstanceState()
    adapter = SelectDeviceAdapterNew(context, devices, listener = listener)
    recyclerview.adapter = adapter
    recyclerview?.layoutManager?.onRestoreInstanceState(parcelable)
  }

  override fun onMatchedDevicesError() {
    isDiscoveredShowersRunning = false
  }

  val listener = object : SelectDeviceAdapterNew.OnAdapterInteractionListener {
    override fun showerClicked(shower: ShowerModel) {
      // The first click enables the button that setClick disabled and gives it the active
      // background.
      select_device_button.setBackgroundResource(R.drawable.zz_ripple_login_button_blue)
      select_device_button.isEnabled = true
      mSelectedShower = shower
      for (model in devices) {
        model.isSelected =
            model.getSerialNumber() == mSelectedShower?.let { it.getSerialNumber() }
      }
      val parcelable = recyclerview?.layoutManager?.onSaveInstanceState()

      // The listener passes itself to the new adapter, so clicks keep coming back here after each
      // rebuild.
      adapter = SelectDeviceAdapterNew(context, devices, listener = this)
      recyclerview.adapter = adapter
      recyclerview?.layoutManager?.onRestoreInstanceState(parcelable)

    }

    override fun addShowerClicked() {
      // Pairing needs both location permission and GPS on. Otherwise the user is sent to the
      // permission screen first.
      if (Utils.hasLocationPermission(context) && Utils.isGpsOn(context)) {
        NetworkSelectionTwoActivity.start(this@SelectShowerActivity, 0)
      } else {
        PermissionActivity.start(this@SelectShowerActivity)
      }
    }

    override fun editShower(shower: ShowerModel) {
    }
  }

  override fun showLoader() {
    Utils.showProgressDialog(this)
  }

  override fun hideLoader() {
    Utils.dismissProgressDialog()

  }

  /**
   * Builds the Dagger component from the application's use-case component and a module holding
   * this view, which fills mPresenter.
   */
  override fun initializeInjector() {
    DaggerSelectShowerComponent
        .builder()
        .useCaseComponent(app.useCaseComponent)
        .selectShowerModule(SelectShowerModule(this))
        .build()
        .inject(this)
  }
}
