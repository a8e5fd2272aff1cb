package com.drabelia.view.activity.menu.fragments.editdevice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.pixplicity.fontview.FontAppCompatEditText
import com.drabelia.R
import com.drabelia.injector.components.DaggerEditDeviceAliasComponent
import com.drabelia.injector.modules.EditDeviceAliasModule
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.base.activity.BaseActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_edit_shower.*

class EditDeviceActivity : BaseActivity(), EditDeviceContract.View {

    @Inject
    lateinit var userActionListener: EditDeviceContract.UserActionsListener

    private var showerName: String? = null
    private var showerAlias: String? = null
    private var showerRemoteId: String? = null
    private var isSelected: Boolean = false

    /**
     * Escuchador de los eventos del Dialog
     */
    private val alertListener = object : AlertDialogFragment.AlertDialogActionListener {
        override fun onCancelButtonClicked() {}
        override fun onOkButtonClicked() {}
    }


    //al confirmar se pide desvincular la ducha
    private val confirmListener = object : AlertDialogFragment.AlertDialogActionListener {
        override fun onOkButtonClicked() {
            userActionListener.deleteDevice(
                    PreferenceUtils.getToken(context),
                    showerName!!,
                    showerRemoteId!!)
        }


        override fun onCancelButtonClicked() {}
    }


    companion object {

        /*parametros con la info de la ducha cuyo alias se editara*/
        fun start(
                a: Activity,
                showerName: String,
                showerAlias: String,
                showerRemoteId: String,
                isSelected: Boolean
        ) {
            // Extra keys must match the ones read in getExtras.
            val intent = Intent(a, EditDeviceActivity::class.java)
            intent.putExtra("showerName", showerName)
            intent.putExtra("showerAlias", showerAlias)
            intent.putExtra("showerRemoteId", showerRemoteId)
            intent.putExtra("showerSelected", isSelected)
            a.startActivity(intent)
        }
    }

    override fun initializeInjector() {
        DaggerEditDeviceAliasComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .editDeviceAliasModule(EditDeviceAliasModule(this))
                .build()
                .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_shower)
        completeView()
        // Must run before initDeviceName, which reads showerAlias filled in here.
        getExtras()


        initDeviceName() //se coloca el nombre d la ducha

        //listener del boton para abandonar(desvincular) la ducha
        disconect_button.setOnClickListener {

            // A selected shower cannot be unlinked; only an informative dialog with the no-op
            // alertListener is shown.
            if (isSelected) {
                AlertDialogFragment.newInstance(
                        alertListener,
                        getString(R.string.disconnect_device_selected)
                )
                        .show(
                                supportFragmentManager, "alertDelete"
                        )
            } else {
                // Connectivity is checked before asking for confirmation; offline, only a toast is
                // shown and nothing is requested.
                if (Utils.isInternetAvailable(context)) {
                    AlertDialogFragment.newInstance(
                            confirmListener,
                            getString(R.string.disconnect_device_dialog),
                            showCancel = true
                    ).show(supportFragmentManager, "alertConfirmDelete")

                } else {
                    Toast.makeText(this, getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    private fun getExtras() {
        showerName = intent?.extras?.getString("showerName")
        showerAlias = intent?.extras?.getString("showerAlias")
        showerRemoteId = intent?.extras?.getString("showerRemoteId")
        // The `!!` throws if the intent has no extras bundle at all. A missing "showerSelected"
        // key alone yields false.
        isSelected = intent?.extras?.getBoolean("showerSelected")!!

        // finish() only schedules the close and does not return early, so onCreate still runs
        // initDeviceName and sets the button listener afterwards.
        if (showerName.isNullOrEmpty()) { // si no se tienen los extras se muestra un mensaje de error y se regresa
            Toast.makeText(this, getString(R.string.getting_device_error), Toast.LENGTH_SHORT).show()

            finish()
        }
    }

    private fun initDeviceName() {
        name.setText(showerAlias)
        // Puts the cursor at the end of the alias; a null alias leaves empty text, so the length
        // is 0.
        name.setSelection(name.text!!.length)  //se coloca el cursor al final del nombre del la ducha
    }


    //crea el boton d guardar

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.menu_save, menu) //Se llama el layout del boton de guardar

        val typeFace = Typeface.createFromAsset(assets, "fonts/roca_light.ttf") // fuente personalizada
        val color = ContextCompat.getColor(context, R.color.blue) // color para el text del boton de guardar



        // The menu_save item must declare a Button action view, or this cast throws.
        val linkText = menu?.findItem(R.id.save)?.actionView as Button // obtiene el layout con su id del boton de guardar

        linkText.typeface = typeFace //tipografia dl texto
        linkText.text = getString(R.string.save) // copy d texto del boton



        //estos son para los efectos del texto cuando se da click
        val value = TypedValue()
        // Resolves the theme's selectableItemBackground so the button shows the standard touch
        // feedback.
        linkText.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)

        linkText.setBackgroundResource(value.resourceId)
        //----------------------


        linkText.isAllCaps = false
        linkText.setTextColor(color)// se especifica el color del texto
        linkText.textSize = 18f // se especifica el tamaño de fuente

        //listener nativo del boton
        linkText.setOnClickListener {
            saveDevice()
        }

        return super.onCreateOptionsMenu(menu)
    }

    //metodo para guardar la ducha, valida antes de marcar error
    private fun saveDevice() {
        // Only an empty name is rejected; whitespace-only text is sent as is.
        if (name.text.toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.save_device_empty_name_error), Toast.LENGTH_SHORT).show()
        } else {
            // The original showerName identifies the device; the edited text is the new alias.
            userActionListener.editDevice(
                    PreferenceUtils.getToken(context),
                    showerName!!,
                    name.text.toString())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.profile) {

            Toast.makeText(this, "guardar", Toast.LENGTH_SHORT).show()
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onDeviceEditedSuccessfully() {
        try {
            // The result may arrive after the activity is destroyed; navigation is skipped then,
            // and any exception from it is ignored.
            if (!isDestroyed) onBackPressed()

        } catch (e: Exception) {
        }
    }

    override fun onDeviceEditedError() {
        Toast.makeText(this, getString(R.string.save_device_error), Toast.LENGTH_SHORT).show()

    }

    override fun onDeviceDeleteSuccess() {
        try {
            if (!isDestroyed) onBackPressed()

        } catch (e: Exception) {
        }
    }

    override fun onDeviceDeleteError() {
        Toast.makeText(this, getString(R.string.delete_device_error), Toast.LENGTH_SHORT).show()

    }

}
