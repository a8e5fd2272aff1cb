package com.drabelia.view.base.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.drabelia.app.App
import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.services.alarm.AlarmServiceBroadcastReceiver
import com.drabelia.utils.widgets.ProfileBottomSheet
import com.drabelia.utils.widgets.ShowersBottomSheet
import com.drabelia.view.base.activity.BaseActivity

/**
 * BaseFragment
 *
 * Clase padre de los fragmentos, en ella encontraremos métodos útiles que podremos reutilizar en la vistas necesarias
 */
open class BaseFragment : Fragment(), ProfileBottomSheet.SelectProfileInterface, BaseFragmentContract,
    ShowersBottomSheet.SelectShowerInterface {

    /**
     * Carga un fragmento en el contenedor indicado de la actividad y lo añade a la pila
     * @param fragment fragmento a cargar
     * @param containerID es donde se cargará el fragmento
     * @param fragmentName nombre con el cual se agregará el fragmento a la lista de procesos
     */
    protected fun loadFragmentInFragment(fragment: Fragment, containerID: Int, fragmentName: String) {
        // When the fragment is detached, activity is null and the whole transaction is skipped
        // without error.
        val fragmentManager                 = activity?.supportFragmentManager
        val fragmentTransaction: FragmentTransaction? = fragmentManager?.beginTransaction()
        // Uses the activity's manager, so back pops this entry under fragmentName.
        fragmentTransaction?.addToBackStack(fragmentName)
        fragmentTransaction?.replace(containerID, fragment)
        fragmentTransaction?.commit()
    }

    protected fun loadChildFragment(fragment: Fragment, containerID: Int) {

        // No back stack entry here, so back does not restore the replaced child.
        val fragmentManager                 = childFragmentManager
        val fragmentTransaction: FragmentTransaction? = fragmentManager.beginTransaction()
        fragmentTransaction?.replace(containerID, fragment)
        fragmentTransaction?.commit()
    }

    protected fun loadChildFragmentStack(fragment: Fragment, containerID: Int, fragmentName: String) {

        val fragmentManager                 = childFragmentManager
        val fragmentTransaction: FragmentTransaction? = fragmentManager.beginTransaction()
        fragmentTransaction?.addToBackStack(fragmentName)
        fragmentTransaction?.replace(containerID, fragment)
        fragmentTransaction?.commit()
    }

    /**
     * Runs on every resume, not once, so overrides must tolerate repeated calls.
     */
    override fun onResume() {
        super.onResume()
        initializeInjector()
    }

    /**
     * @return BaseActivity, método para optener la base de la actividad, el cual nos ayuda a llamar funciones de la actividadd
     * de manera sencilla
     */
    val baseActivity: BaseActivity
        get() = activity as BaseActivity


    /**
     * @return App aplicación
     */
    override val app: App
        get() = this.activity!!.application as App

    /**
     * @return context si hay un error al obtener el contecto devuelve nulo
     */
    override fun getContext(): Context? {
        @Suppress("TooGenericExceptionCaught") val context: FragmentActivity
        try {
            // The non-null assertion throws when detached; the catch turns that into a null
            // context.
            context = this.activity!!
        } catch (e: Exception) {
            return null
        }
        return context
    }

    /**
     * Función para pedir focuso en un campo de entrada
     * @param v es la vista que solicitara el focus
     */
    protected fun requestFocusOnField(v: View) {
        v.requestFocus()
        // Throws if the fragment is not attached to an activity.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    protected fun setHomeIcon(res: Int) {
        baseActivity.supportActionBar?.setHomeAsUpIndicator(res)
    }

    protected fun showToolbar() {
        baseActivity.supportActionBar?.show()
        baseActivity.showAppBar()
    }

    protected fun hideToolbar() {
        baseActivity.supportActionBar?.hide()
        baseActivity.hideAppBar()
    }

    protected fun setStatusBarTranslucent() {
        baseActivity.setStatusBarTranslucent()
    }

    protected fun clearStatusBarTranslucent() {
        baseActivity.clearStatusBarTranslucent()
    }

    /**
     * Default reaction just shows the profile number; subclasses override for real handling.
     */
    override fun profileSelected(profile: Int) {
        showToast("perfil seleccionado: $profile")
    }

    protected fun showProfileBottomSheet() {
        ProfileBottomSheet.newInstance(this)
            .show(childFragmentManager, "profileBottomSheet")
    }

    /**
     * Left empty so subclasses override only when they show the showers sheet.
     */
    override fun showerSelected(shower: ShowerModel) {}

    protected fun showShowersBottomSheet() {
        ShowersBottomSheet.newInstance(this)
            .show(childFragmentManager, "showersBottomSheet")
    }

    protected fun callAlarmScheduleService() {
        // Explicit intent to the receiver; the null permission means no receiver permission is
        // required.
        val broadcast = Intent(baseActivity, AlarmServiceBroadcastReceiver::class.java)
        baseActivity.sendBroadcast(broadcast, null)
    }

    protected open fun initializeInjector() {}

    fun showLoader() {
        // Exceptions are swallowed, so a detached fragment or a host that is not a BaseActivity
        // shows nothing.
        try {
            (activity as BaseActivity).showLoader()
        } catch (e: Exception) {
        }
    }

    fun hideLoader() {
        try {
            (activity as BaseActivity).hideLoader()
        } catch (e: Exception) {
        }
    }

    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Muestra el teclado
     * @param view Vista de donde esta el input text
     */
    protected fun showKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Throws if the service is not an InputMethodManager.
        imm!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }


    /**
     * Esconde el teclado
     * @param view vista de la que se toma el token de la ventana
     */
    protected fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 means no extra hide conditions.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
