// Stand-in for TedPermission's rx2 module in the package the code imports (the served 3.3.0 has another
// package): asks Android for runtime permissions and emits the answer as a Single<TedPermissionResult>.
//
// request(): permissions already granted (ContextCompat.checkSelfPermission) give a granted result at once.
// Otherwise, from a FragmentActivity, the rationale (when set) is shown in a dialog whose OK goes on to the
// request, and a headless fragment asks Android and emits the answer it gets in onRequestPermissionsResult.
// From another Activity Android is asked but the answer cannot be heard there, so the result is the grant
// state at the time of asking; from a non-Activity context nothing is asked and that state is emitted.
package com.tedpark.tedpermission.rx2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Single

class TedRx2Permission private constructor(private val context: Context) {

    private var permissions: List<String> = emptyList()
    private var rationaleTitle: String? = null
    private var rationaleMessage: String? = null

    fun setPermissions(vararg permissions: String): TedRx2Permission = apply { this.permissions = permissions.toList() }

    fun setRationaleTitle(title: String): TedRx2Permission = apply { rationaleTitle = title }

    fun setRationaleMessage(message: String): TedRx2Permission = apply { rationaleMessage = message }

    fun request(): Single<TedPermissionResult> = Single.create { emitter ->
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        when {
            missing.isEmpty() -> emitter.onSuccess(TedPermissionResult(emptyList()))
            context is FragmentActivity -> withRationale(context) {
                val fragment = PermissionRequestFragment()
                fragment.permissions = missing.toTypedArray()
                fragment.onAnswer = { denied -> emitter.onSuccess(TedPermissionResult(denied)) }
                context.supportFragmentManager.beginTransaction()
                    .add(fragment, PermissionRequestFragment.TAG)
                    .commitAllowingStateLoss()
            }
            context is Activity -> {
                ActivityCompat.requestPermissions(context, missing.toTypedArray(), REQUEST_CODE)
                emitter.onSuccess(TedPermissionResult(missing))
            }
            else -> emitter.onSuccess(TedPermissionResult(missing))
        }
    }

    private fun withRationale(activity: Activity, ask: () -> Unit) {
        val message = rationaleMessage
        if (message == null || activity.isFinishing) {
            ask()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(rationaleTitle)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> ask() }
            .show()
    }

    companion object {
        internal const val REQUEST_CODE = 0x7ed

        @JvmStatic
        fun with(context: Context): TedRx2Permission = TedRx2Permission(context)
    }
}

/** The answer: granted when no permission was denied. */
class TedPermissionResult(val deniedPermissions: List<String>) {
    val isGranted: Boolean
        get() = deniedPermissions.isEmpty()
}

/**
 * Headless fragment that asks for the permissions when it is created and hands the denied ones to
 * onAnswer, then removes itself. Recreated by the system without an onAnswer, it just removes itself.
 */
class PermissionRequestFragment : Fragment() {
    internal var permissions: Array<String> = emptyArray()
    internal var onAnswer: ((List<String>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onAnswer == null) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        requestPermissions(permissions, TedRx2Permission.REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != TedRx2Permission.REQUEST_CODE) return
        // An interrupted request comes back with empty arrays: nothing was granted.
        val denied = if (permissions.isEmpty()) this.permissions.toList()
        else permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        val answer = onAnswer
        onAnswer = null
        answer?.invoke(denied)
    }

    internal companion object {
        const val TAG = "com.tedpark.tedpermission.rx2.request"
    }
}
