/*
 * Guides the user through granting fine location permission and turning on location settings
 * before the next pairing screen opens. A button tap asks for the permission through
 * TedRx2Permission. A grant leads to checkGpsOn, which moves on at once or asks the Play services
 * settings client whether high-accuracy location settings are met, showing the system fix-up
 * dialog if needed. Answers come back through onActivityResult: the GPS request code moves the
 * flow forward, and the password request code closes this screen once the next screen reports
 * RESULT_OK.
 */
package com.drabelia.view.activity.pairing.selectNetwork

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.widget.ImageButton

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.Utils
import com.drabelia.view.base.activity.BaseActivity
import com.tedpark.tedpermission.rx2.TedRx2Permission

class PermissionActivity : BaseActivity() {

    /**
     * Request code the next screen is started with; a RESULT_OK returned under it finishes this
     * activity as well.
     */
    private val requestCodePassword = 3535
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private val requestCodeGps: Int = 19999

    companion object {
        /**
         * Opens this screen with no extras and without asking for a result.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, PermissionActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing_permission)

        findViewById<FontTextView>(R.id.pairing_permission_button).setOnClickListener {
            requestLocationPermission()
        }

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    /**
     * A grant continues to the location-settings check; a refusal only shows a message and leaves
     * the user here to tap again.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationPermission() {
        TedRx2Permission.with(this)
                .setRationaleTitle(getString(R.string.pairing_permission_location_title))
                .setRationaleMessage(getString(R.string.pairing_permission_location_description))
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .request()
                .subscribe(
                        { result ->
                            if (result.isGranted) {
                                checkGpsOn()
                            } else {
                                showMessage(getString(R.string.pairing_permission_location_msg_not_granted))
                            }
                        }, {})
    }

    /**
     * Skips the Play services check entirely when Utils.isGpsOn reports true.
     */
    @SuppressLint("CheckResult")
    private fun checkGpsOn() {

        if (Utils.isGpsOn(context)) {
            goToNext()
        } else {

            val locationRequest = LocationRequest.create()
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // 20 * 1000 ms gives a 20 second interval; the request only describes the settings
            // needed for checkLocationSettings, and no updates are requested with it.
            locationRequest.interval = (20 * 1000).toLong()

            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

            val result = LocationServices.getSettingsClient(context)
                    .checkLocationSettings(builder.build())

            result.addOnCompleteListener { task ->
                try {
                    // getResult throws the task's ApiException on failure, so reaching goToNext
                    // means the current settings already satisfy the request.
                    task.getResult(ApiException::class.java)
                    goToNext()
                } catch (ex: ApiException) {
                    when (ex.statusCode) {
                        // The system dialog's answer arrives later in onActivityResult under
                        // requestCodeGps, not here.
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                            val resolvableApiException =
                                    ex as ResolvableApiException

                            resolvableApiException.startResolutionForResult(
                                    this@PermissionActivity,
                                    requestCodeGps
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            // If the dialog cannot be launched, the flow continues without the
                            // settings change.
                            goToNext()
                        } catch (e: ClassCastException) {
                        }
                        // The settings cannot be fixed from a dialog in this case, so the flow
                        // goes on anyway; any other status code does nothing and keeps the user on
                        // this screen.
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            goToNext()
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK from the next screen closes this one; any other result leaves it open so the
        // user can try again.
        if (requestCode == requestCodePassword) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        } else if (requestCode == requestCodeGps) {
            // Declining the settings dialog gives a result other than OK and keeps the user here.
            if (resultCode == RESULT_OK) {
                goToNext()
            }
        }
    }

    private fun goToNext() {
        // Started for a result so its outcome reaches onActivityResult under requestCodePassword.
        NetworkSelectionTwoActivity.start(this, requestCodePassword)
    }
}
