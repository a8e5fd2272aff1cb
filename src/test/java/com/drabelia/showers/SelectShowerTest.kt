/*
 * Checks the shower list and the profile list reached after sign-in. Showers are registered with
 * Hosts under an eight-digit serial and looked up by the full serial with "01" in front, so
 * 13000001 appears as 0113000001. chooseShower walks from the list to the profile screen, and
 * nameProfile answers the naming dialog that a default-named profile opens.
 * chooseANewShowerBesideALinkedOne joins both steps beside an already linked shower. Assertions
 * read the cached showers, the cloud's device and thing records, and the owner hash each shower
 * reports.
 */
package com.drabelia.showers

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.showers.ShowersKit.app
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.utils.sha1
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity
import com.drabelia.view.activity.menu.selectshower.selectprofile.SelectProfileActivity
import kotlinx.android.synthetic.main.activity_select_device.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The class keeps no state of its own; every test starts from ShowersKit.signIn with a
 * nanoTime-unique address.
 */
@RunWith(RobolectricTestRunner::class)
class SelectShowerTest {

    @After
    fun close() = ShowersKit.close()

    /** Discovery lists the stand-in; choosing it opens its profile list. */
    private fun chooseShower(serial: String): Triple<SelectShowerActivity, Intent, SelectProfileActivity> {
        val list = ShowersKit.showerList()
        // The row is selected, then the select button pressed; the profile screen must arrive as a
        // request for a result, and its intent builds the screen.
        ShowersKit.row(list.recyclerview, serial).performClick()
        list.select_device_button.performClick()
        val request = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(SelectProfileActivity::class.java.name, request.component!!.className)
        // The list and the request are returned as well, so a caller can pass the profile screen's
        // result back to the list.
        return Triple(list, request, Robolectric.buildActivity(SelectProfileActivity::class.java, request).setup().get())
    }

    /** Taps the default-named profile [row], which asks for a name, and names it [name]. */
    private fun nameProfile(profiles: SelectProfileActivity, row: String, name: String) {
        // After tapping the row, the helper waits up to 2 for the editProfile dialog, then types
        // the name and presses OK.
        ShowersKit.row(profiles.recyclerview, row, 2).performClick()
        Hosts.waitFor(2) { profiles.supportFragmentManager.findFragmentByTag("editProfile") != null }
        val dialog = (profiles.supportFragmentManager.findFragmentByTag("editProfile") as DialogFragment).requireView()
        dialog.findViewById<EditText>(R.id.alarm_name).setText(name)
        dialog.findViewById<android.view.View>(R.id.alarm_edit_ok).performClick()
    }

    /**
     * Three showers on the network: 01130000[n] and 01130000[n+2] new, 01130000[n+1] linked to the
     * account before. The first is chosen, its profile 3 named Marta and confirmed.
     */
    private fun chooseANewShowerBesideALinkedOne(n: Int) {
        val token = ShowersKit.signIn("three-${System.nanoTime()}@example.com")
        (n..n + 2).forEach { Hosts.shower("127.0.13.$it", "130000$it", "") }
        // Only the middle shower, n + 1, is linked beforehand, and it is not selected.
        ShowersKit.linkedShower(token, "01130000${n + 1}", "127.0.13.${n + 1}", false)
        val profiles = chooseShower("01130000$n").third
        nameProfile(profiles, "Profile 3", "Marta")
        profiles.select_device_button.performClick()
        // The profile screen finishing marks the confirmation as done.
        Hosts.waitFor { profiles.isFinishing }
    }

    /**
     * The cached shower's cloud record is read; the !! fails if the shower has no remote id.
     */
    private fun profile3OnTheCloud(serial: String) =
            ShowersKit.device(ShowersKit.cachedShower(serial).showerRemoteId!!).getJSONObject("perfiles").getJSONObject("p3").getString("nombre")

    @Test
    fun confirmingAProfileBesideALinkedShowerSavesEveryShowersThingFirst() {
        chooseANewShowerBesideALinkedOne(20)
        assertEquals("Marta", ShowersKit.cachedShower("0113000020").profiles[2].profileName)
        assertEquals("Marta", profile3OnTheCloud("0113000020"))
        // The third shower was never linked before, yet it now has a non-empty remote id, so
        // confirming also saved a thing for it.
        assertTrue(ShowersKit.cachedShower("0113000022").showerRemoteId!!.isNotEmpty())
    }

    @Test
    fun namingAProfileOfTheChosenShowerLeavesTheOtherShowersProfiles() {
        chooseANewShowerBesideALinkedOne(23)
        // With n = 23 the third shower is 0113000025, and its profile 3 keeps its default name on
        // the cloud.
        assertEquals("Profile 3", profile3OnTheCloud("0113000025"))
    }

    @Test
    fun theDiscoveredShowerIsListedLinkedAndChoosingItShowsItsProfiles() {
        val token = ShowersKit.signIn("pick-${System.nanoTime()}@example.com")
        Hosts.shower("127.0.13.1", "13000001", "")
        val profiles = chooseShower("0113000001").third
        // Each of the three default profiles must have a row.
        for (name in listOf("Profile 1", "Profile 2", "Profile 3")) ShowersKit.row(profiles.recyclerview, name, 2)
        val things = JSONObject(ShowersKit.cloud("GET", "_admin/state")).getJSONObject("things")
        // The cloud's admin state must hold a thing whose token is the SHA-1 of the full serial
        // and which belongs to this account.
        assertTrue(things.keys().asSequence().any { things.getJSONObject(it).getString("token") == "0113000001".sha1() && it in ShowersKit.things(token) })
    }

    @Test
    fun aDefaultNamedProfileAsksForANameThenTheShowerIsOwnedAndTheMenuOpens() {
        ShowersKit.signIn("name-${System.nanoTime()}@example.com")
        Hosts.shower("127.0.13.2", "13000002", "")
        val (list, request, profiles) = chooseShower("0113000002")

        nameProfile(profiles, "Profile 2", "Anna")
        profiles.select_device_button.performClick()
        Hosts.waitFor { profiles.isFinishing }

        Hosts.waitFor { ShowersKit.cachedShower("0113000002").profiles[1].profileName == "Anna" }
        val shower = ShowersKit.cachedShower("0113000002")
        assertEquals("Anna", ShowersKit.device(shower.showerRemoteId!!).getJSONObject("perfiles").getJSONObject("p2").getString("nombre"))
        // The shower then reports the signed-in user's hash as its owner.
        Hosts.waitFor { ShowersKit.owner("127.0.13.2") == Utils.getHashedUser(app) }
        // The profile screen's result code is handed to the list by hand, and the list answers by
        // starting the menu.
        shadowOf(list).receiveResult(request, shadowOf(profiles).resultCode, null)
        assertEquals(MenuActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun aShowerThatAnswersWithAnotherUsersHashLeavesTheListAndTheAccount() {
        val token = ShowersKit.signIn("taken-${System.nanoTime()}@example.com")
        Hosts.shower("127.0.13.10", "13000010", "0badbeef")
        Hosts.shower("127.0.13.11", "13000011", "")
        val taken = ShowersKit.linkedShower(token, "0113000010", "127.0.13.10", false)
        val list = ShowersKit.showerList()

        // Looking up the row of 0113000011 waits until discovery has listed that shower.
        ShowersKit.row(list.recyclerview, "0113000011")
        // Within 15, the taken shower must leave both the account's things and the list's rows.
        Hosts.waitFor(15) {
            taken.showerRemoteId!! !in ShowersKit.things(token) && ShowersKit.rows(list.recyclerview).none { "0113000010" in ShowersKit.text(it) }
        }
    }

    @Test
    fun whenTheChosenShowerIsTakenTheMenuGoesBackToTheShowerList() {
        val token = ShowersKit.signIn("chosen-${System.nanoTime()}@example.com")
        Hosts.shower("127.0.13.12", "13000012", "0badbeef")
        val chosen = ShowersKit.linkedShower(token, "0113000012", "127.0.13.12", true)
        ShowersKit.cache(chosen)
        // The selected shower is stored by its showerName.
        PreferenceUtils.setSelectedShower(app, chosen.showerName)
        val menu = ShowersKit.menu(discovery = true)

        // peek leaves the intent queued, so the next line can still take it to build the shower
        // list.
        Hosts.waitFor { shadowOf(menu).peekNextStartedActivity()?.component?.className == SelectShowerActivity::class.java.name }
        val list = ShowersKit.open(Robolectric.buildActivity(SelectShowerActivity::class.java, shadowOf(menu).nextStartedActivity)).setup().get()
        val dialog = list.supportFragmentManager.findFragmentByTag("device_taken") as AlertDialogFragment
        // The list shows the device_taken dialog with that message, and the shower is then removed
        // from the account.
        assertEquals(app.getString(R.string.device_taken), dialog.requireView().findViewById<TextView>(R.id.alert_description).text)
        Hosts.waitFor { chosen.showerRemoteId!! !in ShowersKit.things(token) }
    }
}
