/*
 * Shows a bottom sheet that lists the user's showers, refreshes the list every two seconds and
 * lets the user pick, edit or add a device. In onCreate the use cases are injected and then a
 * Timer is started. Each tick of the Timer reloads the list through showersUseCase on the UI
 * thread, sorts it by serial number and appends an "add device" entry at the end. Picking a shower
 * marks it as selected, saves the list, sends the user to the shower over UDP, tells the caller
 * and closes the sheet. The Timer is cancelled on dismiss or detach.
 */
package com.drabelia.utils.widgets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.app.App
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase
import com.drabelia.injector.components.DaggerUDPClientServiceComponent
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.utils.getSerialNumber
import com.drabelia.view.activity.menu.fragments.editdevice.EditDeviceActivity
import com.drabelia.view.activity.menu.selectshower.adapter.SelectDeviceAdapterNew
import com.drabelia.view.activity.pairing.selectNetwork.NetworkSelectionTwoActivity
import com.drabelia.view.activity.pairing.selectNetwork.PermissionActivity

import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap

import javax.inject.Inject

class ShowersBottomSheet : BottomSheetDialogFragment(), SelectDeviceAdapterNew.OnAdapterInteractionListener {

    private var rootview: View? = null
    private var adapter: SelectDeviceAdapterNew? = null

    @Inject
    lateinit var showersUseCase: ShowersUseCase

    @Inject
    lateinit var setUDPShowerUserUseCase: UDPSetShowerUserUseCase

    private var mTimer: Timer? = null
    /**
     * Holds the showers sorted by serial number, followed by one "add device" entry when a context
     * was present; showerClicked depends on that entry being last.
     */
    var devices: ArrayList<ShowerModel> = ArrayList()

    /**
     * Set by newInstance; when it is null, the selection callback falls back to the parent
     * fragment and then to the activity, if either one implements the interface.
     */
    var listener: SelectShowerInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before setupUpdateTimer, because the timer's first run has no
        // delay and calls showersUseCase at once.
        DaggerUDPClientServiceComponent.builder()
            .useCaseComponent((activity?.application as App).useCaseComponent)
            .build()
            .inject(this)

        setupUpdateTimer()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // The view is inflated with no parent because the dialog becomes its parent through
        // setContentView.
        this.rootview = activity?.layoutInflater?.inflate(R.layout.bottom_sheet_showers, null, false)
        if (context != null) {
            rootview?.findViewById<FontTextView>(R.id.user_email)?.text = PreferenceUtils.getCurrentUserEmail(context!!)
        }

        setClicks()
        dialog.setContentView(rootview)

        val window = dialog.window
        if (window != null) {
            // design_bottom_sheet is the material container that wraps the content, so the custom
            // background is set on it rather than on rootview.
            val bottomSheet = window.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(R.drawable.zz_bottom_sheet_bg)
        }
    }

    override fun onDetach() {
        // Cancelling the timer here and in onDismiss stops ticks that would refresh a sheet that
        // is gone; a second cancel on a Timer has no effect.
        stopUdpateTimer()
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        stopUdpateTimer()
        super.onDismiss(dialog)
    }

    private fun setClicks() {
        if (activity != null) {
            // The progress dialog shown here is closed by the OnError or OnComplete callback of
            // updateShowerList.
            Utils.showProgressDialog(activity!!)
        }

        val rootview = this.rootview
        if (rootview != null) {
            rootview.findViewById<ImageView>(R.id.close).setOnClickListener { this@ShowersBottomSheet.dismiss() }
        }

        this.updateShowerList(true)
    }

    private fun updateShowerList(withLoaders: Boolean = false) {
        showersUseCase.execute(OnNext = {
            val sorted = TreeMap<String, ShowerModel>()
            for (shower in it) {
                // The TreeMap keeps keys in ascending string order, and a repeated serial keeps
                // only the last model. For example, serials B2, A1 and B2 become A1 followed by
                // the second B2.
                sorted[shower.getSerialNumber()] = shower
            }
            this.devices.clear()
            this.devices.addAll(sorted.values)
            if (context != null) {
                // A placeholder entry that the adapter shows as the add-device row. It uses the
                // add_device string for its first three fields and empty strings for the next
                // three.
                devices.add(
                    ShowerModel(
                        getString(R.string.add_device),
                        getString(R.string.add_device),
                        getString(R.string.add_device),
                        "",
                        "",
                        "",
                        ArrayList(),
                        false,
                        true,
                        false
                    )
                )
            }
        }, OnError = {
            Utils.dismissProgressDialog()
        }, OnComplete = {
            if (context != null) {
                // The scroll state is saved before the adapter is replaced and restored after it,
                // so the refresh every two seconds does not jump the list back to the top.
                val recyclerViewState = rootview?.findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager?.onSaveInstanceState()
                adapter = SelectDeviceAdapterNew(context!!, devices, true, this@ShowersBottomSheet)
                rootview?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter = adapter
                rootview?.findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager?.onRestoreInstanceState(recyclerViewState)
                Utils.dismissProgressDialog()
            }
        }, params = null)
    }

    private fun setupUpdateTimer() {
        val timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so the reload is posted to the
                // UI thread; when activity is null, that tick does nothing.
                activity?.runOnUiThread { this@ShowersBottomSheet.updateShowerList() }
            }
        }

        this.mTimer = Timer()
        // First run right away, then one run every 2000 ms until the Timer is cancelled.
        this.mTimer?.schedule(timerTask, 0, 2000)
    }

    private fun stopUdpateTimer() {
        this.mTimer?.cancel()
    }

    companion object {
        fun newInstance(listener: SelectShowerInterface): ShowersBottomSheet {
            val showersBottomSheet = ShowersBottomSheet()
            showersBottomSheet.listener = listener
            return showersBottomSheet
        }
    }

    override fun showerClicked(shower: ShowerModel) {
        showProgress(true)
        val devicesAux = ArrayList<ShowerModel>()
        devicesAux.addAll(devices)
        // Removes the last item, which is expected to be the add-device entry; devices must not be
        // empty here.
        devicesAux.removeAt(devices.size - 1)

        // addAll copies references, so this also changes isSelected on the models held in devices.
        devicesAux.forEach { it.isSelected = it.getSerialNumber() == shower.getSerialNumber() }

        // The copied list is saved first, and only after that is the UDP call made with the hashed
        // user id. The listener is notified and the sheet dismissed whether the UDP call succeeds
        // or fails.
        showersUseCase.execute(OnNext = {
                val remoteId = Utils.getHashedUser(context!!)
                setUDPShowerUserUseCase.execute(OnNext = {
                    (listener ?: parentFragment as? SelectShowerInterface
                        ?: activity as? SelectShowerInterface)?.showerSelected(shower)
                    this@ShowersBottomSheet.devices = devicesAux
                    this@ShowersBottomSheet.dismiss()
                }, OnError = {
                    (listener ?: parentFragment as? SelectShowerInterface
                        ?: activity as? SelectShowerInterface)?.showerSelected(shower)
                    this@ShowersBottomSheet.devices = devicesAux
                    this@ShowersBottomSheet.dismiss()
                }, params = UDPSetShowerUserUseCase.Params(
                    shower, remoteId
                ), OnComplete = {}
                )
            },
            OnError = {
                showProgress(false)
            },
            OnComplete = {
                showProgress(false)
            }, params = ShowersUseCase.Params(devicesAux)
        )
    }

    override fun editShower(shower: ShowerModel) {
        // shower.showerRemoteId must be non-null here, or the call throws before the activity
        // starts.
        EditDeviceActivity.start(activity!!, shower.showerName, shower.showerAlias, shower.showerRemoteId!!, shower.isSelected)
        this@ShowersBottomSheet.dismiss()
    }

    private fun showProgress(show: Boolean) {
        if (this.rootview != null) {
            if (show) {
                this.rootview!!.findViewById<RelativeLayout>(R.id.bottomSheetProgress)?.visibility = View.VISIBLE
            } else {
                this.rootview!!.findViewById<RelativeLayout>(R.id.bottomSheetProgress)?.visibility = View.GONE
            }
        }
    }

    override fun addShowerClicked() {
        if (context != null) {
            // Network selection opens only when location permission is granted and GPS is on;
            // otherwise the permission screen opens instead.
            if (Utils.hasLocationPermission(context!!) && Utils.isGpsOn(context!!)) {
                NetworkSelectionTwoActivity.start(activity!!, 0)
            } else {
                PermissionActivity.start(activity!!)
            }
        }
    }

    interface SelectShowerInterface {
        fun showerSelected(shower: ShowerModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the showersUseCase work when the view is destroyed, so callbacks no longer
        // reach the views of this sheet.
        showersUseCase.dispose()
        Utils.dismissProgressDialog()
    }
}
