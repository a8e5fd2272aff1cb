/*
 * Robolectric tests that drive the splash, login, register, map and forgot-password screens
 * against the local hosts that Hosts.start brings up before each test. Each test builds screens
 * from the intents the previous screen started, types and clicks as a user would, and checks both
 * the screen and the cloud's recorded state read through cloud. GeocoderService replaces Geocoder
 * with lookups over a static address list that a test sets before opening the map screen.
 * Robolectric does not hand activity results back, so the tests pass the map screen's result to
 * the register screen themselves.
 */
package com.drabelia.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.utils.PreferenceUtils
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity
import com.drabelia.view.activity.registerlogin.RegisterLoginActivity
import com.drabelia.view.activity.registerlogin.forgot.ForgotPasswordView
import com.drabelia.view.activity.registerlogin.login.LoginFragment
import com.drabelia.view.activity.registerlogin.map.RegisterMapActivity
import com.drabelia.view.activity.registerlogin.register.RegisterStepOne
import com.drabelia.view.activity.registerlogin.register.RegisterStepTwo
import com.drabelia.view.activity.splash.SplashActivity
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.net.URL
import java.util.Locale

/** The phone's geocoding service: answers a lookup that names the street of one of [addresses], or its point. */
@Implements(Geocoder::class)
class GeocoderService {
    /**
     * Static, so one list serves every Geocoder instance and stays set across tests until a test
     * assigns it again.
     */
    companion object {
        var addresses = listOf<Address>()

        @JvmStatic @Implementation
        fun isPresent() = true
    }

    /**
     * Forward lookup: an address matches when the typed text contains its thoroughfare. The
     * bounding-box arguments are ignored, and max caps the count.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int, a: Double, b: Double, c: Double, d: Double) = addresses.filter { name.contains(it.thoroughfare) }.take(max)

    /**
     * Reverse lookup needs exact coordinate equality, which holds because the test sets the last
     * known location from place's own latitude and longitude.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int) = addresses.filter { it.latitude == latitude && it.longitude == longitude }.take(max)
}

/**
 * The phone's Google Play services as far as the map screen needs them: the camera updates that the
 * maps engine gives once a map is made (the map's drawing is Google's, not rebuilt; none is made here).
 */
private fun mapsEngineCamera() = CameraUpdateFactory.zza(Proxy.newProxyInstance(ICameraUpdateFactoryDelegate::class.java.classLoader,
        arrayOf(ICameraUpdateFactoryDelegate::class.java)) { _, method, args ->
    if (method.returnType == IObjectWrapper::class.java) ObjectWrapper.wrap(args?.toList()) else null
} as ICameraUpdateFactoryDelegate)

/**
 * The shadows entry makes Robolectric use GeocoderService for Geocoder in every test here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderService::class])
class AccountScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()

    // Runs before every test; hosts that already answer are left running, so only the first test
    // waits for startup.
    @Before
    fun hosts() = Hosts.start()

    /** The screen that [from] starts next, checked to be a [type]. */
    private fun started(from: Activity, type: Class<*>): Intent {
        // A screen may start the next one only after a network answer, hence the wait. peek does
        // not consume the start but nextStartedActivity does, so each launch can be checked once.
        Hosts.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity.also { assertEquals(type.name, it.component?.className) }
    }

    // Builds the next screen from the very intent that launched it, so its extras arrive, then
    // runs it through setup.
    private fun <T : Activity> next(from: Activity, type: Class<T>): T =
            Robolectric.buildActivity(type, started(from, type)).setup().get()

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    // Moves the pager to index before reading the adapter's fragment for that position.
    private fun page(screen: RegisterLoginActivity, index: Int): Fragment {
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = index
        return (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(index)
    }

    // setText and performClick run their listeners at once on the test thread.
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<TextView>(id).setText(text)
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
    // A fresh HTTP GET of the local cloud's whole state on each call.
    private fun cloud() = JSONObject(URL("http://127.0.0.1:${Hosts.CLOUD_PORT}/_admin/state").readText())

    // With no stored session, the splash opens the login screen, which next builds.
    private fun login(): RegisterLoginActivity = next(splash(), RegisterLoginActivity::class.java)

    @Test
    fun theSplashSendsANewUserToLogIn() {
        // The check sits inside started: the splash must launch RegisterLoginActivity.
        login()
    }

    @Test
    fun theSplashRoutesALiveSessionByItsSelectionAndResetsAnExpiredOne() {
        // A token that expires a minute from now counts as live; with no shower selected, the
        // splash goes to SelectShowerActivity.
        PreferenceUtils.setToken(app, "live")
        PreferenceUtils.setExpirationDate(app, System.currentTimeMillis() + 60_000)
        started(splash(), SelectShowerActivity::class.java)

        // With a shower and a profile stored, the same session goes to MenuActivity.
        PreferenceUtils.setSelectedShower(app, Hosts.SHOWER_SERIAL)
        PreferenceUtils.setSelectedProfile(app, "0")
        started(splash(), MenuActivity::class.java)

        // One millisecond in the past is expired: the splash sends the user to log in and clears
        // the session.
        PreferenceUtils.setExpirationDate(app, System.currentTimeMillis() - 1)
        next(splash(), RegisterLoginActivity::class.java)
        // The cleared values as the getters return them: empty token, expiry -1 and empty shower.
        assertEquals(listOf("", -1L, ""), listOf(PreferenceUtils.getToken(app), PreferenceUtils.getExpirationDate(app),
                PreferenceUtils.getSelectedShower(app)))
    }

    @Test
    fun logInStoresTheSessionAndOpensTheShowerListOrShowsTheServersMessage() {
        val screen = login()
        val form = page(screen, 0)
        form.type(R.id.email, Hosts.DEMO_EMAIL)
        form.type(R.id.password, "wrong")
        form.click(R.id.login_button)
        // The toast follows the cloud's answer, so the test waits on the main looper. The expected
        // text is the cloud's own message.
        Hosts.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast())

        form.type(R.id.password, Hosts.DEMO_PASSWORD)
        form.click(R.id.login_button)
        started(screen, SelectShowerActivity::class.java)
        // On success the stored token is 40 characters long, the expiry lies in the future and the
        // login screen is finishing.
        assertEquals(40, PreferenceUtils.getToken(app).length)
        assertTrue(PreferenceUtils.getExpirationDate(app) > System.currentTimeMillis())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logInStillOpensTheShowerListAfterTheScreenIsRecreated() {
        // recreate destroys and rebuilds the screen from saved state, so the restored
        // LoginFragment is found through the fragment manager. The login must still reach the new
        // instance.
        val screen = Robolectric.buildActivity(RegisterLoginActivity::class.java, started(splash(), RegisterLoginActivity::class.java))
                .setup().recreate().get()
        val form = screen.supportFragmentManager.fragments.single { it is LoginFragment }
        form.type(R.id.email, Hosts.DEMO_EMAIL)
        form.type(R.id.password, Hosts.DEMO_PASSWORD)
        form.click(R.id.login_button)
        started(screen, SelectShowerActivity::class.java)
    }

    // The street serves the forward lookup and the coordinates the reverse one; country, locality
    // and postal code are checked later in the cloud's user record.
    private val place = Address(Locale.UK).apply {
        setAddressLine(0, "1 Main Street, Leeds"); thoroughfare = "Main Street"; countryCode = "GB"; locality = "Leeds"; postalCode = "LS1 1AA"
        latitude = 53.8; longitude = -1.5
    }

    /** The register form's step one. */
    private fun stepOne(screen: RegisterLoginActivity) = page(screen, 1).let { screen.supportFragmentManager.fragments.single { it is RegisterStepOne } }

    /** Step one's address field tapped: the map screen it opens. */
    private fun registerAddress(screen: RegisterLoginActivity, stepOne: Fragment): RegisterMapActivity {
        // Set before the map screen opens, so its searches find place.
        GeocoderService.addresses = listOf(place)
        stepOne.click(R.id.location_overlay)
        return next(screen, RegisterMapActivity::class.java)
    }

    @Test
    fun registerCreatesTheAccountWithItsAddressAndName() {
        val screen = login()
        val stepOne = stepOne(screen)
        stepOne.type(R.id.name, "Ann Smith")
        val map = registerAddress(screen, stepOne)
        // idle runs the work that the click queued on the main looper before the field is used.
        map.findViewById<View>(R.id.map_preview_other_location).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        "1 Main Street".forEach { map.findViewById<TextView>(R.id.map_address).append(it.toString()) }
        // The address is typed one character at a time, and results come back through the looper,
        // hence the wait before tapping the first row.
        val list = map.findViewById<RecyclerView>(R.id.map_address_list)
        Hosts.waitFor { list.childCount > 0 }
        // Picking a result ends the map screen with that address as its result.
        list.getChildAt(0).performClick()
        assertTrue(map.isFinishing)
        // Hands the map's result intent to the register screen as the answer to the request it
        // started.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                shadowOf(map).resultIntent)
        assertEquals("1 Main Street, Leeds", stepOne.requireView().findViewById<TextView>(R.id.address).text.toString())
        // Same button id as the login form; on step one it leads to step two, which is shown after
        // the idle.
        stepOne.click(R.id.login_button)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val stepTwo = screen.supportFragmentManager.fragments.single { it is RegisterStepTwo }
        // nanoTime makes the email unique, since the local cloud can outlive one run and keep
        // earlier accounts.
        val email = "ann${System.nanoTime()}@example.com"
        stepTwo.type(R.id.email, email)
        stepTwo.type(R.id.password, "abc")
        // Checked before both submits, so the two attempts differ only in the password.
        stepTwo.requireView().findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        stepTwo.click(R.id.login_button)
        // The short password is rejected on the form: the error shows at once, and the cloud, read
        // straight away, holds no account with this email.
        assertEquals(app.getString(R.string.password_error),
                stepTwo.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.til_pass).error)
        assertFalse(cloud().toString().contains(email))

        stepTwo.type(R.id.password, "abc123")
        stepTwo.click(R.id.login_button)
        // The longer password passes; the account is created in the background, so the test waits
        // until the cloud holds the full name.
        started(screen, SelectShowerActivity::class.java)
        Hosts.waitFor { cloud().toString().contains("\"fullname\":\"Ann Smith\"") }
        val users = cloud().getJSONArray("users")
        val user = (0 until users.length()).map { users.getJSONObject(it) }.single { it.getString("email") == email }
        // Country, city and postal code come from place by way of the map screen.
        assertEquals(listOf("GB", "Leeds", "LS1 1AA"), listOf(user.getString("country"), user.getString("city"), user.getString("postal-code")))
    }

    @Test
    fun theMapScreenStillGoesBackAndSearchesAfterItIsRecreated() {
        val screen = login()
        // Opens the map without setting GeocoderService.addresses; this test checks navigation,
        // not search results.
        stepOne(screen).click(R.id.location_overlay)
        val controller = Robolectric.buildActivity(RegisterMapActivity::class.java, started(screen, RegisterMapActivity::class.java)).setup()
        controller.get().findViewById<View>(R.id.map_preview_other_location).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Rebuilt while the search view is showing.
        val map = controller.recreate().get()
        // The first back leaves the search view; the other-location button then works again and
        // brings the list back.
        map.onBackPressed()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        map.findViewById<View>(R.id.map_preview_other_location).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNotNull(map.findViewById<View>(R.id.map_address_list))
        map.onBackPressed()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Back from the preview finishes the screen.
        map.onBackPressed()
        assertTrue(map.isFinishing)
    }

    @Test
    fun registerTakesTheAddressOfThePhonesCurrentLocation() {
        val screen = login()
        val stepOne = stepOne(screen)
        val map = registerAddress(screen, stepOne)
        // Makes CameraUpdateFactory usable before the map screen handles the current location.
        mapsEngineCamera()
        // Permission, an enabled GPS provider and a last known fix at place's coordinates give the
        // screen a position that the reverse lookup can resolve.
        shadowOf(map.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(map.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = place.latitude; longitude = place.longitude })

        map.findViewById<View>(R.id.map_preview_current_location).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The reverse-geocoded address line fills the field.
        assertEquals("1 Main Street, Leeds", map.findViewById<TextView>(R.id.map_address).text.toString())
        // Confirming ends the map screen; its result is then passed back as in the register test.
        map.findViewById<View>(R.id.map_button).performClick()
        assertTrue(map.isFinishing)
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                shadowOf(map).resultIntent)
        assertEquals("1 Main Street, Leeds", stepOne.requireView().findViewById<TextView>(R.id.address).text.toString())
    }

    @Test
    fun forgotPasswordSendsTheEmailAndConfirmsOrAsksForAValidEmail() {
        val screen = login()
        val form = page(screen, 0)
        form.type(R.id.email, "nope")
        // The typed email is carried to the forgot-password screen and shown there.
        form.click(R.id.forgot_password)
        val forgot = next(screen, ForgotPasswordView::class.java)
        assertEquals("nope", forgot.findViewById<TextView>(R.id.email).text.toString())
        forgot.findViewById<View>(R.id.send_button).performClick()
        // The malformed email fails before any request, so the toast is checked without waiting.
        assertEquals(app.getString(R.string.forgot_msg_email_invalid), ShadowToast.getTextOfLatestToast())

        forgot.findViewById<TextView>(R.id.email).text = Hosts.DEMO_EMAIL
        forgot.findViewById<View>(R.id.send_button).performClick()
        // A valid email goes to the cloud; the confirmation dialog, tagged alertForgot, appears
        // after its answer.
        Hosts.waitFor { forgot.supportFragmentManager.findFragmentByTag("alertForgot") != null }
        val dialog = forgot.supportFragmentManager.findFragmentByTag("alertForgot") as DialogFragment
        assertEquals(app.getString(R.string.forgot_msg_success),
                dialog.requireView().findViewById<TextView>(R.id.alert_description).text.toString())
        // The cloud records the email in its forgot list.
        assertTrue(cloud().getJSONArray("forgot").toString().contains(Hosts.DEMO_EMAIL))
        // Dismissing the dialog also finishes the screen.
        dialog.requireView().findViewById<View>(R.id.alert_button).performClick()
        assertTrue(forgot.isFinishing)
    }
}
