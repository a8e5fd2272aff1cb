/*
 * Edits one profile's name and avatar for the shower named in the launch intent, and sends the
 * change to an injected presenter. start packs a Parcelable Profile and the shower name into the
 * intent. onCreate reads them back and copies the profile into a mutable ProfileModel that gathers
 * the edits. Picking a new avatar goes through SelectProfileAvatarActivity as a result request,
 * which updates that model and the image. The Save button checks the name and hands the token,
 * shower name, original profile name and edited model to the listener. The listener answers
 * through onProfileEditedSuccessfully, which goes back, or onProfileEditedError, which shows a
 * toast.
 */
package com.drabelia.view.activity.menu.fragments.editprofile

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.drabelia.R
import com.drabelia.domain.extension.getAvatarIndex
import com.drabelia.domain.models.ProfileModel
import com.drabelia.injector.components.DaggerEditProfileComponent
import com.drabelia.injector.modules.EditProfileModule
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.loadImageByIndex
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.SelectProfileAvatarActivity
import com.drabelia.view.base.activity.BaseActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_edit_profile.*

class EditProfileActivity : BaseActivity(), EditProfileContract.View {

    // Filled by the Dagger component built in initializeInjector, which passes this activity to
    // EditProfileModule as the view that receives the save callbacks.
    @Inject lateinit var userActionListener: EditProfileContract.UserActionsListener

    companion object {
        /**
         * The "profile" and "showerName" keys must match the ones getExtras reads. A null
         * showerName makes the screen show an error and close as soon as it opens.
         */
        fun start(a: Activity, showerName: String?, profile: Profile) {
            val intent = Intent(a, EditProfileActivity::class.java)
            intent.putExtra("profile", profile)
            intent.putExtra("showerName", showerName)
            a.startActivity(intent)
        }
    }

    // The profile as received; its profileName still names the stored profile when saving, while
    // the user's edits go into profileModelEdited.
    private var profile: Profile? = null

    private var showerName: String? = null

    // Request code shared by openSelectProfileAvatarScreen and onActivityResult, so only the
    // avatar picker's result is applied.
    private val SELECT_AVATAR_RESULT_CODE = 121

    // Assigned only in getExtras, after the extras pass their check; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var profileModelEdited: ProfileModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        completeView()
        disconect_button.setOnClickListener({
            val toast  = Toast.makeText(this, "disconnect shower", Toast.LENGTH_SHORT)
            toast.show()
        })
        // getExtras can call finish. The isFinishing check then keeps the init steps from running,
        // since they dereference profile with !!.
        this.getExtras()
        if (isFinishing) return
        this.initProfileName()
        this.initProfileAvatar()
        this.initSelectProfileButton()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)

        val typeFace = Typeface.createFromAsset(assets, "fonts/roca_light.ttf")
        val blue = ContextCompat.getColor(context, R.color.blue)
        // The save entry uses a Button as its action view, so its taps reach saveProfile through
        // the listener set below rather than through onOptionsItemSelected.
        val item : MenuItem? = menu?.findItem(R.id.save)
        val menuTitle : Button = item?.actionView as Button
        menuTitle.typeface = typeFace
        menuTitle.text = getString(R.string.save)

        val outValue = TypedValue()
        // Resolves the theme's selectableItemBackground to a drawable resource id, so the custom
        // button still shows pressed feedback.
        menuTitle.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        menuTitle.setBackgroundResource(outValue.resourceId)
        with(menuTitle){
            isAllCaps = false
            setTextColor(blue)
            textSize = 18.0f
        }
        menuTitle.setOnClickListener({ this.saveProfile() })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.profile) {
            val toast  = Toast.makeText(this, "guardar", Toast.LENGTH_SHORT)
            toast.show()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getExtras() {
        profile = intent?.extras?.getParcelable("profile")
        showerName = intent?.extras?.getString("showerName")
        // Leaves with a toast if the profile, its name or the shower name is missing; the lines
        // after the return rely on all three being present.
        if(profile == null || profile?.profileName ==  null
                || showerName == null) {
            val error = getString(R.string.getting_profile_error)
            val toast = Toast.makeText(this, error, Toast.LENGTH_SHORT)
            toast.show()
            finish()
            return
        }

        // Copies the fields into a separate ProfileModel, so edits never change profile, whose
        // original name is still needed in saveProfile.
        val profileName = profile!!.profileName
        val isSelected = profile!!.isSelected
        val avatarFilename = profile!!.avatarFilename
        val avatarIndex = profile!!.avatarIndex
        val profileIndex = profile!!.index
        profileModelEdited = ProfileModel(profileName,isSelected,avatarFilename,avatarIndex,profileIndex)
    }

    private fun initProfileName() {
        name.setText(profile?.profileName)
        // Puts the cursor after the last character; for the name "Ana" the selection is set to 3.
        name.setSelection(name.text!!.length)
    }

    private fun initProfileAvatar() {
        image.loadImageByIndex(this, profile!!.avatarIndex, profile!!.index)
    }

    private fun initSelectProfileButton() {
        image.setOnClickListener { openSelectProfileAvatarScreen() }
        change_image_text.setOnClickListener { openSelectProfileAvatarScreen() }
    }

    private fun openSelectProfileAvatarScreen() {
        // Passes the profile's index along with the request code, and the chosen avatar comes back
        // in onActivityResult.
        SelectProfileAvatarActivity.start(this, SELECT_AVATAR_RESULT_CODE, profile?.index)
    }

    private fun saveProfile() {
        // An empty name only shows a toast and nothing is sent; a name of spaces is not empty and
        // passes.
        if(name.text.toString().isEmpty()) {
            val error = getString(R.string.save_profile_empty_name_error)
            val toast = Toast.makeText(this, error, Toast.LENGTH_SHORT)
            toast.show()
        }
        else {
            profileModelEdited.profileName = name.text.toString()
            // Sends both the old name, taken from profile, and the edited model, whose profileName
            // now holds the new text.
            userActionListener.editProfile(PreferenceUtils.getToken(context), showerName!!,
                    profile!!.profileName,
                    profileModelEdited)
        }
    }

    override fun onProfileEditedSuccessfully() {
        onBackPressed()
    }

    override fun onProfileEditedError() {
        val error = getString(R.string.save_profile_error)
        val toast = Toast.makeText(this, error, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun initializeInjector() {
        DaggerEditProfileComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .editProfileModule(EditProfileModule(this))
                .build()
                .inject(this)
    }

    // Applies only a successful result from the avatar picker that carries data. It stores the
    // returned filename and the index that getAvatarIndex derives from it, then reloads the image
    // with that index.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_AVATAR_RESULT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            profileModelEdited.avatarFilename = data.getStringExtra("avatarFilename")
            val filename: String = data.getStringExtra("avatarFilename")
            profileModelEdited.avatarIndex = filename.getAvatarIndex()
            image.loadImageByIndex(this, filename.getAvatarIndex(), profile!!.index)
        }
    }
}
