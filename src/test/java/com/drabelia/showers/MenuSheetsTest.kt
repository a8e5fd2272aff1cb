/*
 * Exercises the showers sheet, the profile sheet and the edit screens they open. Each test builds
 * its account, linked showers and cache through ShowersKit and Hosts before opening the menu.
 * Activities started from the sheets are not launched by Robolectric, so each test builds them
 * from the menu's last started intent; for the avatar picker, the test also hands the result back
 * by hand. Results are checked in the menu's views, in the cached showers and in the cloud device
 * records that ShowersKit.device returns.
 */
package com.drabelia.showers

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.showers.ShowersKit.app
import com.drabelia.utils.Utils
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.activity.menu.fragments.editdevice.EditDeviceActivity
import com.drabelia.view.activity.menu.fragments.editprofile.EditProfileActivity
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.SelectProfileAvatarActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The menu's bottom sheets and the screens they open. */
@RunWith(RobolectricTestRunner::class)
class MenuSheetsTest {

    @After
    fun close() = ShowersKit.close()

    @Test
    fun theSheetsSwitchToAnotherShowerAndToAnotherProfileAndHomeShowsIt() {
        val token = ShowersKit.signIn("switch-${System.nanoTime()}@example.com")
        Hosts.shower("127.0.13.7", "13000007", "")
        Hosts.shower("127.0.13.8", "13000008", "")
        // Only the second shower carries its own profile names, so switching to it makes home
        // greet one of them.
        val other = ShowersKit.linkedShower(token, "0113000008", "127.0.13.8", false, listOf("Ben", "Carla", "Dora"))
        ShowersKit.cache(ShowersKit.linkedShower(token, "0113000007", "127.0.13.7", true), other)
        val menu = ShowersKit.menu(discovery = true)
        // With the first shower chosen, home greets that shower's first profile by its default
        // name.
        ShowersKit.homeShows(menu, "Hello, Profile 1")

        ShowersKit.row(ShowersKit.showersSheet(menu), "0113000008", 3).performClick()
        ShowersKit.homeShows(menu, "Hello, Ben")
        assertEquals(listOf(false, true), listOf("0113000007", "0113000008").map { ShowersKit.cachedShower(it).isSelected })
        Hosts.waitFor { ShowersKit.owner("127.0.13.8") == Utils.getHashedUser(app) }

        // option2 is the second profile, so Carla becomes the only selected profile of that
        // shower.
        ShowersKit.profileSheet(menu).findViewById<View>(R.id.option2).performClick()
        ShowersKit.homeShows(menu, "Hello, Carla")
        assertEquals(listOf(false, true, false), ShowersKit.cachedShower("0113000008").profiles.map { it.isSelected })
    }

    @Test
    fun anEditedProfileKeepsItsNameAndAvatarLocallyAndInTheCloudButNotAnEmptyName() {
        val token = ShowersKit.signIn("avatar-${System.nanoTime()}@example.com")
        val shower = ShowersKit.linkedShower(token, "0113000009", "127.0.13.9", true)
        ShowersKit.cache(shower)
        val menu = ShowersKit.menu()
        // editOption2 edits the second profile; its screen is built from the intent the menu
        // started.
        ShowersKit.profileSheet(menu).findViewById<View>(R.id.editOption2).performClick()
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()

        screen.findViewById<View>(R.id.change_image_text).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        // The picker is built from the request the edit screen started for a result.
        val picker = Robolectric.buildActivity(SelectProfileAvatarActivity::class.java, pick).setup().get()
        val avatars = picker.findViewById<RecyclerView>(R.id.avatarList)
        // The test waits until the picker lists all 9 avatars before tapping the fourth one, at
        // index 3.
        Hosts.waitFor { avatars.adapter!!.itemCount == 9 }
        ShowersKit.rows(avatars)[3].performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker's result is passed to the edit screen by hand, since the two activities were
        // built separately.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        screen.findViewById<EditText>(R.id.name).setText("")
        ShowersKit.saveButton(screen).performClick()
        // An empty name only raises the toast, and the screen stays open.
        assertEquals(app.getString(R.string.save_profile_empty_name_error), ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.name).setText("Anna")
        ShowersKit.saveButton(screen).performClick()
        Hosts.waitFor { screen.isFinishing }
        val cached = ShowersKit.cachedShower("0113000009").profiles[1]
        // The fourth avatar is stored on the second profile with index 4 and file name
        // select_img_profile_04_big.
        assertEquals("Anna select_img_profile_04_big 4", "${cached.profileName} ${cached.avatarFilename} ${cached.avatarIndex}")
        val p2 = ShowersKit.device(shower.showerRemoteId!!).getJSONObject("perfiles").getJSONObject("p2")
        // The cloud keeps the same profile under p2, with the name under nombre and the avatar
        // index 4.
        assertEquals("Anna 4", p2.getString("nombre") + " " + p2.getInt("avatar"))
    }

    /** The edit screen of a shower, opened with the pencil of its row in the showers sheet. */
    private fun editScreen(menu: MenuActivity, serial: String): EditDeviceActivity {
        // The shower's row is found in the sheet, and its row_edit pencil is clicked.
        ShowersKit.row(ShowersKit.showersSheet(menu), serial, 3).findViewById<View>(R.id.row_edit).performClick()
        return Robolectric.buildActivity(EditDeviceActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
    }

    private fun dialogText(screen: EditDeviceActivity, tag: String, click: Boolean = false): CharSequence {
        // Idling the main looper lets the pending dialog fragment commit before the lookup; the
        // cast throws if no fragment has the tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = (screen.supportFragmentManager.findFragmentByTag(tag) as AlertDialogFragment).requireView()
        // With click set, the dialog's main button is pressed before the description is read.
        if (click) dialog.findViewById<View>(R.id.alert_button).performClick()
        return dialog.findViewById<TextView>(R.id.alert_description).text
    }

    @Test
    fun aRenamedShowerKeepsItsAliasLocallyAndInTheCloudButNotAnEmptyOne() {
        val token = ShowersKit.signIn("alias-${System.nanoTime()}@example.com")
        val shower = ShowersKit.linkedShower(token, "0113000004", "127.0.13.4", true)
        ShowersKit.cache(shower)
        val screen = editScreen(ShowersKit.menu(), "0113000004")

        screen.findViewById<EditText>(R.id.name).setText("")
        ShowersKit.saveButton(screen).performClick()
        // An empty alias only raises the toast, and nothing is saved.
        assertEquals(app.getString(R.string.save_device_empty_name_error), ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.name).setText("Bathroom")
        ShowersKit.saveButton(screen).performClick()
        Hosts.waitFor { screen.isFinishing }
        assertEquals("Bathroom", ShowersKit.cachedShower("0113000004").showerAlias)
        // The cloud device record stores the alias under nombre.
        assertEquals("Bathroom", ShowersKit.device(shower.showerRemoteId!!).getString("nombre"))
    }

    @Test
    fun onlyAShowerThatIsNotTheChosenOneIsUnlinked() {
        val token = ShowersKit.signIn("unlink-${System.nanoTime()}@example.com")
        val chosen = ShowersKit.linkedShower(token, "0113000005", "127.0.13.5", true)
        val other = ShowersKit.linkedShower(token, "0113000006", "127.0.13.6", false)
        ShowersKit.cache(chosen, other)
        val menu = ShowersKit.menu()

        val chosenScreen = editScreen(menu, "0113000005")
        chosenScreen.findViewById<View>(R.id.disconect_button).performClick()
        // Disconnecting the chosen shower only shows the alertDelete dialog with the
        // selected-shower message, and nothing is unlinked.
        assertEquals(app.getString(R.string.disconnect_device_selected), dialogText(chosenScreen, "alertDelete"))

        val screen = editScreen(menu, "0113000006")
        screen.findViewById<View>(R.id.disconect_button).performClick()
        // The other shower asks for confirmation in alertConfirmDelete; pressing its main button
        // unlinks the shower and closes the screen.
        dialogText(screen, "alertConfirmDelete", click = true)
        Hosts.waitFor { screen.isFinishing }

        // Of the two showers, only the chosen one remains in the account's cloud things.
        assertTrue(chosen.showerRemoteId!! in ShowersKit.things(token) && other.showerRemoteId!! !in ShowersKit.things(token))
        val list = ShowersKit.showersSheet(menu)
        // The sheet still has a row for the chosen shower and none that mentions the unlinked one.
        ShowersKit.row(list, "0113000005", 3)
        assertTrue(ShowersKit.rows(list).none { "0113000006" in ShowersKit.text(it) })
    }
}
