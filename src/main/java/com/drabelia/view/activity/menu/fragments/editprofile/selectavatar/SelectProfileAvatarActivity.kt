/*
 * Shows a three-column grid of avatar images and returns the filename the user taps to the
 * activity that started it for a result. onCreate builds the view and the adapter before reading
 * the intent, because getIntentData writes the profile index into the adapter. It then asks the
 * injected presenter for the avatar list. The presenter answers through onGetAvatars, which wraps
 * each filename in an Avatar for the adapter, or through onGetAvatarsError, which shows a short
 * toast.
 */
package com.drabelia.view.activity.menu.fragments.editprofile.selectavatar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelia.R
import com.drabelia.injector.components.DaggerSelectProfileAvatarComponent
import com.drabelia.injector.modules.SelectProfileAvatarModule
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.adapter.Avatar
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.adapter.AvatarAdapter
import com.drabelia.view.base.activity.BaseActivity
import javax.inject.Inject

/**
 * Activity for selecting the avatar image of a profile.
 */

class SelectProfileAvatarActivity : BaseActivity(), SelectProfileAvatarContract.View {

    @Inject
    lateinit var presenter: SelectProfileAvatarContract.Presenter
    private val TAG: String = SelectProfileAvatarActivity::class.java.name
    /**
     * Keeps -1 when the intent carries no PROFILE_INDEX extra.
     */
    private var mProfileIndex = -1
    private lateinit var avatarAdapter: AvatarAdapter

    companion object {
        /**
         * The index is stored under PROFILE_INDEX, the key getIntentData reads back. The chosen
         * avatar reaches the caller's onActivityResult under requestCode.
         */
        fun start(a: Activity, requestCode: Int, index: Int?) {
            val intent = Intent(a, SelectProfileAvatarActivity::class.java).apply {
                putExtra("PROFILE_INDEX", index)
            }
            a.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_avatar_profile)
        completeView()
        // This must run before getIntentData, which assigns to the lateinit adapter and would fail
        // if it were still uninitialized.
        initAvatarList()
        getIntentData()
        presenter.getAvatars()
    }

    override fun initializeInjector() {
        DaggerSelectProfileAvatarComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .selectProfileAvatarModule(SelectProfileAvatarModule(this))
                .build().inject(this)
    }

    /**
     * Gets the activity extras if any and reassigns them.
     */
    private fun getIntentData() {
        intent?.also { intent ->
            val bundle = intent.extras
            if (intent.hasExtra("PROFILE_INDEX")) {
                // The bundle is non-null here because hasExtra has just found the key.
                mProfileIndex = bundle!!.getInt("PROFILE_INDEX")
                avatarAdapter.profileIndex = mProfileIndex
            }
        }
    }

    private fun initAvatarList() {
        avatarAdapter = AvatarAdapter().apply {
            // Only the tapped avatar's name is sent on as the result filename.
            onAvatarClick = { onAvatarSelected(it.name) }
        }
        findViewById<RecyclerView>(R.id.avatarList).apply {
            adapter = avatarAdapter
            setHasFixedSize(true)
            // Three columns, scrolling vertically and not reversed.
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        }
    }

    private fun onAvatarSelected(avatarFilename: String) {
        // Reuses the launching intent as result data, so PROFILE_INDEX goes back to the caller
        // together with avatarFilename.
        setResult(Activity.RESULT_OK, this.intent.putExtra("avatarFilename", avatarFilename))
        finish()
    }

    override fun onGetAvatars(avatars: ArrayList<String>) {
        var newList = emptyList<Avatar>()
        // Builds one Avatar per filename, in the order given. An empty list clears the grid.
        avatars.forEach { newList += Avatar(it) }
        avatarAdapter.setItems(newList)
    }

    override fun onGetAvatarsError() {
        val message = getString(R.string.get_profile_avatars_error)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
