/*
 * Shows a map centred on an address, with an editable address field, and reports the field's text
 * back through the callback. The activity pushes an address and description through setNewData.
 * They are displayed at once when the fragment is visible, and again on onResume or when the
 * location button is tapped. Whenever the camera stops, the map centre is reverse-geocoded into
 * the field, while mCurrentAddress keeps the last pushed address. Confirming pops the fragment and
 * reports that address together with the field's text.
 */
package com.drabelia.view.activity.registerlogin.map

import android.location.Address
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.drabelia.R
import com.drabelia.utils.convertAddressToString
import com.drabelia.utils.getAddressFromLocation
import com.drabelia.utils.visible
import com.drabelia.view.activity.registerlogin.map.callback.RegisterMapFragmentCallback
import com.drabelia.view.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_map.view.*

class RegisterMapFragment : BaseFragment() {

    // Zoom level for every camera move made by addMarkerAndUpdateCamera.
    private val INITIAL_ZOOM_CAMERA = 15
    private var mGoogleMap: GoogleMap? = null
    private var mCallbacks: RegisterMapFragmentCallback? = null
    private var mCurrentAddress: Address? = null
    private var mCurrentDescription: String? = null
    // Read from the view each time it is used, so it always reflects the user's current edits.
    private val mWrittenAddress: String
        get() = "${requireView().map_address.text}"

    // Set by newInstance, and by the activity when the system recreates the fragment.
    internal fun setCallback(callback: RegisterMapFragmentCallback) {
        mCallbacks = callback
    }

    companion object {
        fun newInstance(callback: RegisterMapFragmentCallback): RegisterMapFragment {
            val fragment = RegisterMapFragment()
            fragment.setCallback(callback)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pops the same back-stack entry the activity's back handler pops.
        requireView().btnBack.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        requireView().map_location_btn.setOnClickListener {
            displayCurrentData()
        }
        requireView().map_button.setOnClickListener {
            checkAddress()
        }
        setupMapFragment()
    }

    override fun onResume() {
        super.onResume()
        displayCurrentData()
    }

    private fun setupMapFragment() {
        // Searches the activity's fragment manager first, then the child manager. If neither holds
        // the map, the map callbacks are never installed.
        val mapFragment = activity?.supportFragmentManager?.findFragmentById(R.id.address_map)
            as? SupportMapFragment ?: (childFragmentManager.findFragmentById(R.id.address_map)
                as? SupportMapFragment)
        mapFragment?.getMapAsync{ googleMap ->
            mGoogleMap = googleMap
            initializeMap()
        }

    }

    private fun initializeMap() {
        mGoogleMap?.uiSettings?.isZoomGesturesEnabled = true
        // Fires after every camera stop, including the animation from relocateMap, so a pushed
        // description is soon replaced by the geocoded text of the map centre.
        mGoogleMap?.setOnCameraIdleListener {
            val position: CameraPosition? = mGoogleMap?.cameraPosition
            val target: LatLng? = position?.target
            if(target != null) {
                // The provider name is left empty; only the coordinates are used for geocoding.
                val location = Location("")
                location.latitude = target.latitude
                location.longitude = target.longitude
                setLocationAddress(location)
            }
        }
        // Applies an address that was pushed before the map became ready.
        mCurrentAddress?.let { address ->
            relocateMap(address.latitude, address.longitude)
        }
    }

    fun setNewData(address: Address?, description: String) {
        mCurrentAddress = address
        mCurrentDescription = description
        // While hidden, the data is only stored, and onResume displays it.
        if(isVisible) {
            displayCurrentData()
        }
    }

    private fun displayCurrentData() {
        mCurrentAddress?.let {
            relocateMap(it.latitude, it.longitude)
        }
        mCurrentDescription?.let {
            requireView().map_address.text?.clear()
            requireView().map_address.setText(it)
        }
    }

    private fun setLocationAddress(location: Location) {
        val address = getAddressFromLocation(context!!, location)
        if (address != null) {
            // When no address is found, the field keeps its current text.
            requireView().map_address.text?.clear()
            requireView().map_address.setText(convertAddressToString(address))
        }
    }

    private fun addMarkerAndUpdateCamera(position: LatLng) {
        mGoogleMap?.clear()
        val location = CameraUpdateFactory
            .newLatLngZoom(position, INITIAL_ZOOM_CAMERA.toFloat())
        mGoogleMap?.animateCamera(location)
    }

    private fun relocateMap(latitude: Double, longitude: Double) {
        // The map_user_location image is shown for every relocation, because the camera moves
        // without adding a marker.
        val coordinates: ImageView = requireView().map_user_location
        visible(coordinates)
        mGoogleMap?.clear()
        val mapCoordinates = LatLng(latitude, longitude)
        addMarkerAndUpdateCamera(mapCoordinates)
    }

    private fun checkAddress() {
        // Only an empty field is rejected; text made only of spaces passes.
        if (mWrittenAddress.isEmpty()) {
            showToast("Please write an address or select a point in the map")
            return
        }
        // Pops first, then reports; the activity's onAddressSet finishes the activity.
        activity?.supportFragmentManager?.popBackStack()
        mCallbacks?.onAddressSet(mCurrentAddress, mWrittenAddress)
    }
}
