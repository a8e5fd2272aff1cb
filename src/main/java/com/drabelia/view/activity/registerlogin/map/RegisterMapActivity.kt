/*
 * Lets the user pick an address, either from the device location shown on a map or by searching,
 * and returns it to the activity that launched this one. The preview fragment is shown first.
 * Choosing location runs a permission check, then a location-settings check, then location
 * updates; each fix is reverse-geocoded and pushed into the map fragment. The other choice opens
 * the search fragment, seeded with the incoming description. onAddressSet ends the activity with
 * the chosen address and description, and onPause and onResume tie the location listeners to the
 * activity's visibility.
 */
package com.drabelia.view.activity.registerlogin.map

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.drabelia.R
import com.drabelia.utils.Utils
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.activity.registerlogin.map.callback.RegisterMapFragmentCallback
import com.drabelia.view.activity.registerlogin.map.preview.RegisterMapPreviewFragment
import com.drabelia.view.activity.registerlogin.map.search.RegisterMapSearchFragment
import com.drabelia.view.base.activity.BaseActivity
import java.util.Locale

class RegisterMapActivity : BaseActivity(), LocationListener,
    AlertDialogFragment.AlertDialogActionListener, RegisterMapPreviewFragment.RegisterMapPreviewFragmentCallback, RegisterMapFragmentCallback {

    /**
     * Description from the launching intent. The search fragment gets it as its starting text, and
     * it may become null if the extra is missing.
     */
    private var mCurrentDescription: String? = ""
    /**
     * Starts as the address from the intent and is replaced by every fix that reverse-geocodes to
     * at least one address.
     */
    private var mCurrentAddress: Address? = null
    /**
     * Each fragment is built with this activity as its callback; onAttachFragment swaps in the
     * instances the system recreates.
     */
    private var mSearchFragment: RegisterMapSearchFragment = RegisterMapSearchFragment
        .newInstance(this)
    private var mMapFragment = RegisterMapFragment.newInstance(this)
    private var mPreviewFragment = RegisterMapPreviewFragment.newInstance(this)

    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private val requestCodeGps = 9991

    /**
     * Set only once listeners are actually registered and never cleared, so after the first start
     * every onResume registers them again.
     */
    private var mLocationUpdatesRequested = false

    companion object {
        /**
         * The caller receives onAddressSet's result under request code 1001, with the same two
         * extra keys used here; address may be null.
         */
        fun start(activity: Activity, address: Address?, description: String) {
            val intent = Intent(activity, RegisterMapActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("intent.extra.address", address)
            bundle.putString("intent.extra.description", description)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 1001)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_map)
        // After recreation the fragment manager restores the back stack itself, so adding the
        // preview again would stack a second copy.
        if (savedInstanceState == null) {
            loadFragmentWithBackStack(
                mPreviewFragment,
                R.id.register_container,
                "preview"
            )
        }
        getIntentData()
    }

    /**
     * A fragment the system recreates is another instance than the field's, so the field takes it
     * and it reports here; back and the location data then reach the fragment on screen.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        when (fragment) {
            is RegisterMapPreviewFragment -> mPreviewFragment = fragment.apply { setCallback(this@RegisterMapActivity) }
            is RegisterMapFragment -> mMapFragment = fragment.apply { setCallback(this@RegisterMapActivity) }
            is RegisterMapSearchFragment -> mSearchFragment = fragment.apply { setCallback(this@RegisterMapActivity) }
        }
    }

    private fun getIntentData() {
        // With no extras, the description stays "" and the address stays null.
        intent?.extras?.let {
            mCurrentAddress = it.getParcelable("intent.extra.address")
            mCurrentDescription = it.getString("intent.extra.description")
        }
    }

    override fun onPause() {
        super.onPause()
        stopLocationUpdates()
    }

    override fun onResume() {
        super.onResume()
        if (mLocationUpdatesRequested) {
            startLocationUpdates()
        }
    }

    /**
     * Has side effects beyond the check. When permission is missing it asks for it, and the answer
     * arrives in onRequestPermissionsResult. When permission is granted it shows the map fragment
     * before returning true.
     */
    private fun userHasLocationPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions()
            false
        } else {
            goToMapFragment()
            true
        }
    }

    private fun requestLocationPermissions() {
        // 100 is the request code that onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            100)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            // An empty grantResults, as from an interrupted request, counts as a denial and falls
            // back to the search screen.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkGpsOn()
                // The settings check is asynchronous, so the map appears before any location
                // arrives; setNewData fills it in later.
                goToMapFragment()
            } else {
                onOtherLocationClicked()
            }
        }
    }

    private fun checkGpsOn(){
        if (Utils.isGpsOn(context)) {
            startLocationUpdates()
        } else {
            // Location is off here, so the Play services settings client checks whether a
            // high-accuracy request could be served and may offer to turn it on.
            var locationRequest = LocationRequest.create()
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // This 20000 ms interval only shapes the settings check; the real updates below come
            // from LocationManager with a zero interval.
            locationRequest.interval = 20000L
            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            val client: SettingsClient = LocationServices.getSettingsClient(context)
            val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())
            task.addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse> {
                override fun onComplete(aTask: Task<LocationSettingsResponse>) {
                    try {
                        // getResult throws the failure as an ApiException, so reaching the next
                        // line means the settings already satisfy the request.
                        val response = aTask.getResult(ApiException::class.java)
                        startLocationUpdates()
                    } catch (exception: ApiException) {
                        when (exception.statusCode) {
                            // Shows the system dialog to enable location, and its answer comes
                            // back under requestCodeGps. If the dialog cannot be launched, updates
                            // start with whatever providers are available.
                            CommonStatusCodes.RESOLUTION_REQUIRED -> try {
                                val resolvable: ResolvableApiException = exception as ResolvableApiException
                                resolvable.startResolutionForResult(this@RegisterMapActivity, requestCodeGps)
                            } catch (e: IntentSender.SendIntentException) {
                                startLocationUpdates()
                            } catch (e: ClassCastException) {
                            }
                            // The settings cannot be changed through a dialog, so updates start
                            // with the providers as they are.
                            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> startLocationUpdates()
                        }
                    }
                }
            })
        }
    }

    private fun checkPermissionsAndStartLocationUpdates() {
        if (userHasLocationPermission()) {
            checkGpsOn()
        }
    }

    private fun startLocationUpdates() {
        // Without a geocoder backend no fix could become an address. In that case no listener is
        // registered, the flag stays false, and an indefinite snackbar is shown instead.
        if (canReverseGeocode()) {
            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            // A cached fix is used first so the map can show an address before the first live
            // update.
            getLastLocation(locationManager)
            // Both providers use zero time and zero distance, so every fix from either one
            // triggers a geocode in setCurrentLocation.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this)
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this)
            mLocationUpdatesRequested = true
        }
    }

    private fun getLastLocation(locationManager: LocationManager) {
        // The cached GPS fix is preferred, then the cached network fix. Only when both are null is
        // the fused provider asked asynchronously, and a null from it is ignored.
        var lastLocation: Location? = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (lastLocation == null) {
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        if(lastLocation != null) {
            setCurrentLocation(lastLocation!!)
        } else {
            val client = LocationServices.getFusedLocationProviderClient(this)
            client.lastLocation.addOnSuccessListener { location ->
                if (location != null) {
                    setCurrentLocation(location)
                }
            }
        }
    }

    private fun canReverseGeocode(): Boolean {
        val areAddressesAvailable = Geocoder.isPresent()
        if (!areAddressesAvailable) {
            Snackbar.make(findViewById(R.id.viewPager), "Can't get the address from your location",
                BaseTransientBottomBar.LENGTH_INDEFINITE).show()
        }
        return areAddressesAvailable
    }

    private fun stopLocationUpdates() {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // One call removes the registrations for both providers, because both used this same
        // listener.
        locationManager.removeUpdates(this)
    }

    private fun setCurrentLocation(location: Location) {
        val geocoder: Geocoder
        val addresses: List<Address>?
        try {
            geocoder = Geocoder(this, Locale.getDefault())
            // The geocoder call is synchronous and runs on whichever thread delivered the fix.
            addresses = geocoder.getFromLocation(
                location.latitude,
                location.longitude,
                1 // at most one result
            )
            // A null or empty result keeps the previous address. Exceptions thrown by the geocoder
            // are only logged, by the catch below.
            if (addresses != null && addresses.isNotEmpty()) {
                val address = addresses[0]
                mCurrentAddress = address
                // The description sent is the address's first line, or "" when it has none.
                mMapFragment.setNewData(mCurrentAddress, address?.getAddressLine(0) ?: "")
            }
        } catch (e: Exception) {
            Log.d("RegisterLoginActivity", "setCurrentLocation exception")
            e.printStackTrace()
        }
    }

    private fun goToMapFragment() {
        loadFragmentWithBackStack(
            mMapFragment,
            R.id.register_container,
            "map"
        )
    }

    /**
     * Null fixes are dropped before geocoding.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            setCurrentLocation(location)
        }
    }
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String?) {}
    override fun onProviderDisabled(provider: String?) {}
    override fun onLocationPermissionClicked() {
        checkPermissionsAndStartLocationUpdates()
    }

    override fun onOtherLocationClicked() {
        // The description is set before the fragment is loaded so the search screen opens with it.
        mSearchFragment.setAddress(mCurrentDescription)
        loadFragmentWithBackStack(
            mSearchFragment,
            R.id.register_container,
            "search"
        )
    }

    override fun onOkButtonClicked() {}
    override fun onCancelButtonClicked() {}
    /**
     * The result goes back to the caller of start under the same keys; the description may be
     * edited text rather than the geocoded line.
     */
    override fun onAddressSet(address: Address?, description: String?) {
        val bundle = Bundle()
        bundle.putParcelable("intent.extra.address", address)
        bundle.putString("intent.extra.description", description)
        val intent = Intent()
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted settings dialog restarts updates. A declined dialog leaves none
        // requested, so onResume will not request them either.
        if(requestCode == requestCodeGps && resultCode == Activity.RESULT_OK) {
            startLocationUpdates()
        }
    }

    override fun onBackPressed() {
        // Back on the preview finishes with no result set. Back on search or map pops to the
        // previous screen. If none of the three fragments is visible, back does nothing.
        when {
            mPreviewFragment.isVisible -> finish()
            mSearchFragment.isVisible -> supportFragmentManager.popBackStack()
            mMapFragment.isVisible -> supportFragmentManager.popBackStack()
        }
    }
}
