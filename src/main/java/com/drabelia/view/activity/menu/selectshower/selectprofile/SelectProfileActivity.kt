/*
 * Lets the user pick one profile of a shower and saves that choice. start() puts the device list
 * and the chosen device into companion fields, and the activity reads them from there. onResume
 * builds the profile list, and profileClicked marks one profile and enables the button. The button
 * first saves every shower through the presenter. On success it re-picks the selected device, sets
 * the shower user, saves the profile, stores the profile name locally and finishes with RESULT_OK;
 * any failure re-enables the button and shows a toast.
 */
package com.drabelia.view.activity.menu.selectshower.selectprofile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.drabelia.R
import com.drabelia.domain.models.ShowerModel
import com.drabelia.injector.components.DaggerSelectProfileComponent
import com.drabelia.injector.modules.SelectProfileModule
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.view.activity.dialog.EditDialogFragment
import com.drabelia.view.activity.menu.selectshower.selectprofile.adapter.SelectProfileAdapter
import com.drabelia.view.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_select_device.*

import java.util.ArrayList

import javax.inject.Inject

class SelectProfileActivity : BaseActivity(), SelectProfileAdapter.OnAdapterInteractionListener, SelectProfileContract.View, EditDialogFragment.AlertDialogActionListener {

    private var isActivityDestroyed = false
    /**
     * Keeps the edit dialog from opening twice; OK, cancel, back and onResume reset it.
     */
    private var isEditShown = false


    @Inject
    lateinit var mPresenter: SelectProfileContract.UserActionsListener
    /**
     * -1 means no profile has been chosen yet. The button stays disabled until profileClicked sets
     * a real index, which the save path and onOkButtonClicked then use.
     */
    private var profileSelected = -1

    companion object {
        /**
         * Companion state outlives the activity, so values from an earlier launch stay until
         * start() replaces them.
         */
        var mDevices : ArrayList<ShowerModel>? = null
        /**
         * Only replaced when origin is non-null, so a null origin keeps the previous value.
         */
        private var mOrigin : String? = null
        var mSelectedDevice : ShowerModel? = null

        fun start(activity: Activity, allDevices: ArrayList<ShowerModel>, adevice: ShowerModel, origin: String?, requestCode: Int) {
            mDevices = allDevices
            mSelectedDevice = adevice
            if(origin != null)
                mOrigin = origin
            // Launch through start() rather than a plain Intent, because the activity uses
            // mSelectedDevice and mDevices with !!.
            activity.startActivityForResult(Intent(activity, SelectProfileActivity::class.java), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_device)
        completeView()
        setClick()

        // For model "03" no list is shown. Profile 0 is picked and the save runs at once, which
        // works only because setClick has already installed the listener.
        if (mSelectedDevice?.showerModel == "03") {
            profileClicked(0)
            select_device_button.callOnClick()
        }

    }


    override fun onResume() {
        super.onResume()
        isEditShown = false
        select_device_text.text = getString(R.string.bottom_sheet_select_profile)

        // The layout manager and adapter are rebuilt on every resume, so the list shows the
        // current in-memory profiles.
        recyclerview.layoutManager = LinearLayoutManager(this)

        if(mSelectedDevice?.showerModel != "03")
            if (mSelectedDevice?.profiles != null)
                recyclerview.adapter = SelectProfileAdapter(this,mSelectedDevice?.profiles!!, this)

        isActivityDestroyed = false
    }


    override fun onBackPressed() {
        super.onBackPressed()
        isEditShown = false
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onDestroy() {
        super.onDestroy()
        isActivityDestroyed = true
        mPresenter.onDestroy()
    }

    private fun setClick() {

        select_device_button.setOnClickListener {

            // check if add device is last device
            if (mDevices!!.size > 0) {
                // Only the last entry is checked. A placeholder whose alias equals the add_device
                // string is removed from the shared list before saving.
                if (mDevices!![mDevices!!.size - 1].showerAlias!!.contentEquals(getString(R.string.add_device))) {
                    mDevices!!.removeAt(mDevices!!.size - 1)
                }
            }

            // The button stays disabled while a request is in flight, and every failure branch
            // turns it back on.
            setButtonState(false)

            Utils.showProgressDialog(this)

            if (!Utils.isInternetAvailable(context)) {
                Utils.dismissProgressDialog()
                setButtonState(true)
                val internetUnavailable = getString(R.string.internet_unavailable)
                val toast = Toast.makeText(activity, internetUnavailable,
                        Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            
            // The success list replaces mSelectedDevice with the last device whose isSelected is
            // true. After profileClicked that is the clicked device's returned copy. If none is
            // selected, the old device is kept.
            mPresenter.saveShowers(mDevices, PreferenceUtils.getToken(context),
                    { it ->


                        for (device in it) {
                            if (device.isSelected!!){
                                mSelectedDevice = device
                            }
                        }

                        mPresenter.setShowerUser(mSelectedDevice, Utils.getHashedUser(context))


                        mPresenter.saveSelectedProfile(
                                mSelectedDevice,
                                PreferenceUtils.getToken(context),
                                {

                                    // profileSelected indexes the returned device's profiles, so
                                    // that list must keep the same order as the one that was
                                    // clicked.
                                    PreferenceUtils.setSelectedProfile(context, mSelectedDevice!!.profiles!![profileSelected].profileName)
                                    Utils.dismissProgressDialog()
                                    setResult(Activity.RESULT_OK)
                                    finish()

                                },
                                { errorDetails ->
                                    Utils.dismissProgressDialog()
                                    setButtonState(true)

                                    // An empty error string is shown as a lost connection.
                                    // Otherwise the details are added to the message, e.g.
                                    // "Connection with backend failed:timeout. Please retry!".
                                    if (errorDetails.isEmpty()) {
                                        val backendFailed = "No internet connection"
                                        val toast = Toast.makeText(activity, backendFailed,
                                                Toast.LENGTH_SHORT)
                                        toast.show()
                                    } else {
                                        val backendFailed = "Connection with backend failed"
                                        val toast = Toast.makeText(activity, "$backendFailed:$errorDetails. Please retry!",
                                                Toast.LENGTH_SHORT)
                                        toast.show()
                                    }

                                }
                        )

                    },
                    { throwable ->
                        Utils.dismissProgressDialog()
                        setButtonState(true)
                        val defaultMessage = "An error occurred. Please retry!"

                        val toast = Toast.makeText(activity, throwable.message
                                ?: defaultMessage, Toast.LENGTH_SHORT)
                        toast.show()
                    })
        }
        // The button starts disabled; profileClicked is what enables it.
        select_device_button.isEnabled = false


    }

    /**
     * Clears isSelected on every profile of the current device and on every listed device, then
     * marks only this device and the profile at position. Clicking position 1 after position 0
     * leaves only profile 1 selected.
     */
    override fun profileClicked(position: Int) {
        profileSelected = position
        setButtonState(true)
        select_device_button.isEnabled = true

        // only the clicked profile of the current device stays selected
        val device = mSelectedDevice!!
        for (profile in device.profiles!!) {
            profile.isSelected = false
        }
        mDevices?.forEach { it.isSelected = false }
        device.isSelected = true
        device.profiles!![position].isSelected = true
        mSelectedDevice = device

        val `val` = mSelectedDevice!!.profiles!![position].profileName
        // The rename dialog is offered only when the profile still has one of the three default
        // names, compared ignoring case. It is never offered for model "03".
        if (`val`.equals(getString(R.string.profile1), ignoreCase = true) ||
                `val`.equals(getString(R.string.profile2), ignoreCase = true) ||
                `val`.equals(getString(R.string.profile3), ignoreCase = true)) {

            val infoText = getString(R.string.profile_edit_description)
            if (mSelectedDevice?.showerModel != "03")
                if (!isEditShown) {
                    EditDialogFragment.newInstance(this, `val`, infoText, "", true).show(supportFragmentManager, "editProfile")
                    isEditShown = true
                }
        }
    }

    /**
     * Enabled state and background colour change together, blue when clickable and grey when not.
     */
    fun setButtonState(value: Boolean) {
        if (value) {
            select_device_button.isEnabled = true
            select_device_button.setBackgroundResource(R.drawable.zz_ripple_login_button_blue)
        } else {
            select_device_button.isEnabled = false
            select_device_button.setBackgroundResource(R.drawable.zz_ripple_login_button_grey)
        }
    }


    override fun initializeInjector() {
        // Builds the component from the app's use-case component and a module holding this view;
        // this is what fills mPresenter.
        DaggerSelectProfileComponent.builder().useCaseComponent(app.useCaseComponent).selectProfileModule(SelectProfileModule(this)).build().inject(this)
    }

    override fun onOkButtonClicked(name: String) {
        // An empty name leaves the profile unchanged.
        if (name != "") {
            mSelectedDevice!!.profiles!![profileSelected].profileName = name
            mPresenter.saveSelectedProfile(
                    mSelectedDevice,
                    PreferenceUtils.getToken(context),
                    {
                        // The list refreshes on both success and failure, so it shows the new
                        // in-memory name even when the save fails.
                        recyclerview.adapter?.notifyDataSetChanged()
                    },
                    {
                        recyclerview.adapter?.notifyDataSetChanged()
                    }
            )
        }
        isEditShown = false
    }

    override fun onCancelButtonClicked() {
        isEditShown = false
    }
}
