/*
 * Shows a bottom sheet with up to three profiles of the shower returned by SelectShowerUseCase, so
 * the user can mark one as selected or open one for editing. onCreate injects the use case, and
 * setupDialog then inflates the layout, runs the use case to fill the labels and check the stored
 * choice, and wires listeners through setClicks. Each real check change goes to
 * saveProfileSelected, which flags the matching profile, sends the model back through the use case
 * and notifies a listener on success. selectedDevice is shared state: the load callback fills it,
 * and the edit and save paths read it.
 */
package com.drabelia.utils.widgets

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drabelia.R
import com.drabelia.app.App
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.injector.components.DaggerUDPClientServiceComponent
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.gone
import com.drabelia.utils.visible
import com.drabelia.view.activity.menu.fragments.editprofile.EditProfileActivity
import com.drabelia.view.activity.menu.fragments.editprofile.Profile
import javax.inject.Inject
import kotlinx.android.synthetic.main.bottom_sheet_profile.view.*
import worker8.com.github.radiogroupplus.RadioGroupPlus

class ProfileBottomSheet : BottomSheetDialogFragment() {

    interface SelectProfileInterface {
        fun profileSelected(profile: Int)
    }

    companion object {
        /**
         * The callback is kept in a field rather than in arguments, so a sheet recreated by the
         * framework has profileInterface null and must rely on the parent fragment or activity
         * fallback.
         */
        fun newInstance(profileInterface: SelectProfileInterface): ProfileBottomSheet {
            val sheet = ProfileBottomSheet()
            sheet.profileInterface = profileInterface
            return sheet
        }
    }

    var profileInterface: SelectProfileInterface? = null
    /**
     * Filled by the load callback. Until then, edit taps build an empty Profile and saves do
     * nothing.
     */
    private var selectedDevice: ShowerModel? = null
    @Inject
    lateinit var showersUseCase: SelectShowerUseCase
    // The first check event comes from showing the stored selection, not from the user
    private var isFirstChange = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here because setupDialog calls showersUseCase straight away.
        val app = activity?.application as App
        DaggerUDPClientServiceComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .build().inject(this)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The layout is inflated with no parent and attached later by setContentView. Every access
        // is null-safe because activity may be null.
        val rootview: View? = activity?.layoutInflater?.inflate(R.layout.bottom_sheet_profile, null, false)
        context?.let {
            rootview?.user_email?.text = PreferenceUtils.getCurrentUserEmail(it)
        }

        showersUseCase.execute({
            selectedDevice = it
            // A shower with no profiles has nothing to offer, so the sheet closes instead of
            // showing blank rows.
            if (it.profiles.isEmpty()) {
                dismiss()
                return@execute
            }

                rootview?.radioButton_profile1_text?.text = it.profiles[0].profileName
                rootview?.radioButton_profile2_text?.text = it.profiles[1].profileName
                rootview?.radioButton_profile3_text?.text = it.profiles[2].profileName

            // Model "03" only offers the first profile
            if (selectedDevice?.showerModel == "03") {
                // This sets the flag only in memory, so the check logic below picks the first
                // radio button for this model.
                selectedDevice?.profiles?.get(0)?.isSelected = true
                rootview?.option2?.gone()
                rootview?.option3?.gone()
            } else {
                rootview?.option2?.visible()
                rootview?.option3?.visible()
            }

            // Profile three is the fallback: if all three flags are false, radioButton_profile3
            // gets checked.
            if (it.profiles[0].isSelected) {
                rootview?.radioButton_profile1?.isChecked = true
            } else {
                if (it.profiles[1].isSelected) {
                    rootview?.radioButton_profile2?.isChecked = true
                } else {
                    rootview?.radioButton_profile3?.isChecked = true
                }
            }

        }, {
            // On a load failure the trace is printed and the sheet closes, leaving no half-filled
            // rows.
            it.printStackTrace()
            dismiss()
        }, params = null)

        setClicks(rootview)

        dialog.setContentView(rootview)
        // design_bottom_sheet is the Material container that wraps the content, and it gets the
        // custom background.
        val parent: FrameLayout? = dialog.window?.findViewById(R.id.design_bottom_sheet)
        parent?.setBackgroundResource(R.drawable.zz_bottom_sheet_bg)
    }

    private fun setClicks(rootview: View?) {
        // Tapping either the row or its radio button checks it, which fires the group listener
        // below to save. Then the sheet closes.
        rootview?.option1?.setOnClickListener {
            it?.radioButton_profile1?.isChecked = true
            dismiss()
        }

        rootview?.radioButton_profile1?.setOnClickListener {
            it?.radioButton_profile1?.isChecked = true
            dismiss()
        }

        rootview?.option2?.setOnClickListener {
            it?.radioButton_profile2?.isChecked = true
            dismiss()
        }

        rootview?.radioButton_profile2?.setOnClickListener {
            it?.radioButton_profile2?.isChecked = true
            dismiss()
        }
        rootview?.option3?.setOnClickListener {
            it?.radioButton_profile3?.isChecked = true
            dismiss()
        }

        rootview?.radioButton_profile3?.setOnClickListener {
            it?.radioButton_profile3?.isChecked = true
            dismiss()
        }

        rootview?.close?.setOnClickListener {
            dismiss()
        }

        rootview?.editOption1?.setOnClickListener {
            // Edit buttons map to profile indices 0, 1 and 2 in row order. The sheet closes after
            // the editor starts.
            openEditProfileScreen(selectedDevice?.profiles?.get(0))
            dismiss()
        }
        rootview?.editOption2?.setOnClickListener {
            openEditProfileScreen(selectedDevice?.profiles?.get(1))
            dismiss()
        }
        rootview?.editOption3?.setOnClickListener {
            openEditProfileScreen(selectedDevice?.profiles?.get(2))
            dismiss()
        }

        rootview?.radioGroupPlus?.setOnCheckedChangeListener { _: RadioGroupPlus?, checkedId: Int ->
            if (isFirstChange) {
                isFirstChange = false
                return@setOnCheckedChangeListener
            }
            // Ids from the smartshower R map to profile indices 0 to 2. Any other id is ignored.
            when (checkedId) {
                com.drabelia.smartshower.R.id.radioButton_profile1 -> {
                    saveProfileSelected(0)
                }

                com.drabelia.smartshower.R.id.radioButton_profile2 -> {
                    saveProfileSelected(1)
                }

                com.drabelia.smartshower.R.id.radioButton_profile3 -> {
                    saveProfileSelected(2)
                }
            }
        }
    }

    private fun openEditProfileScreen(profileModel: ProfileModel?) {
        // activity!! requires the sheet to still be attached. For a null profile, the fields fall
        // back to empty strings, false and 0.
        EditProfileActivity.start(activity!!,
                selectedDevice?.showerName,
                Profile(profileModel?.profileName ?: "",
                        profileModel?.isSelected ?: false,
                        profileModel?.avatarFilename ?: "",
                        profileModel?.avatarIndex ?: 0,
                        profileModel?.index ?: 0))
    }

    private fun saveProfileSelected(profile: Int) {
        selectedDevice?.let {
            // Exactly one profile ends up flagged. For profile 1: i=0 gives false, i=1 true, i=2
            // false.
            it.profiles?.forEachIndexed { i, profileModel ->
                profileModel.isSelected = profile == i
            }
        }
        selectedDevice?.let {
            // The updated model is passed as Params. Only the success callback notifies, trying
            // profileInterface first, then the parent fragment, then the activity. The other two
            // callbacks are empty.
            showersUseCase.execute({
                (profileInterface ?: parentFragment as? SelectProfileInterface
                    ?: activity as? SelectProfileInterface)?.profileSelected(profile)
            }, {
            }, {
            }, SelectShowerUseCase.Params(it))
        }
    }
}
