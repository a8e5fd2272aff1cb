/*
 * Gathers stateless helpers and two enums: progress-dialog tracking, number and time formatting,
 * input validation, MD5 hex hashing, device-list comparison, connectivity checks, per-model
 * resource limits and byte packing. The only shared state is loaderDialogList, which
 * showProgressDialog fills and dismissProgressDialog empties, so dialogs opened by any number of
 * calls all close with one dismiss. The MD5 helpers feed isCurrentPasswordCorrect and
 * getHashedUser, whose eight-character result has the shape isValidMD5User accepts. The ping
 * helpers block on an external process, while isInternetAvailable only asks the platform for its
 * network state.
 */
package com.drabelia.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.util.Patterns
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.drabelia.R
import com.drabelia.domain.entities.ThingEntity
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.models.StatsModel
import com.drabelia.utils.widgets.LoadingDialog
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class Utils {

    companion object {
        val HOME_ACTION: String = "HOME_ACTION"
        val API_REGISTER_ERROR_NOT_FOUND: String = "Couldn't find the thing"
        val ACTION_WARMUP = 1000
        val LOG_LIMIT = 10
        val RESULT_CODE_RESTART = 678
        val RESULT_CODE_CHANGE_PASSWORD = 679
        /**
         * 30000 milliseconds, that is 30 seconds, kept as a Long for timeout APIs that take
         * milliseconds.
         */
        val SAVE_OR_GET_COMM_TIMEOUT_MILLIS = 30000L
        val ENCRIPTION_KEY_ALIAS = "enc_alias_key"

        val WARMUP_STATE_IDLE = 0
        val WARMUP_STATE_SHOWER_IN_USE = 1
        val WARMUP_STATE_CLEANING = 2
        val WARMUP_STATE_LEGIONELLA = 3
        val WARMUP_STATE_WARMUP = 5
        val WARMUP_STATE_PAUSE = 6
        val WARMUP_STATE_BATH_FILL = 42

        val REQUEST_CODE_MAP = 1000

        /**
         * Holds every dialog opened by showProgressDialog until dismissProgressDialog clears it;
         * since it lives in the companion, all callers share it and it keeps the dialog fragments
         * referenced meanwhile.
         */
        private val loaderDialogList = ArrayList<LoadingDialog>()

        /**
         * Each call creates and adds a new dialog even if one is already showing, so nested calls
         * stack dialogs, and all of them stay tracked for a later dismiss.
         */
        fun showProgressDialog(activity: FragmentActivity) {
            var loadingDialog: LoadingDialog = LoadingDialog.newInstance()
            loaderDialogList.add(loadingDialog)
            val transactionDialog = activity.supportFragmentManager.beginTransaction()
            transactionDialog.add(loadingDialog, "InformationAlertDialogFragment")
            // Allowing state loss lets the dialog be added after the activity has saved its state,
            // where a plain commit would throw.
            transactionDialog.commitAllowingStateLoss()
        }

        fun dismissProgressDialog() {
            // Dismisses every tracked dialog, not only the latest, so one call undoes any number
            // of showProgressDialog calls.
            loaderDialogList.forEach { loaderDialog ->
                run {
                    loaderDialog.dismissAllowingStateLoss()
                }
            }
            // Clearing after the loop keeps a later dismiss from acting again on fragments that
            // are already gone.
            loaderDialogList.clear()
        }

        /**
         * Returns the binary digits read as a decimal Long, e.g. 5 gives "101" and then 101;
         * negative input keeps its sign as "-101". Any value above 524287 needs 20 or more binary
         * digits, which no longer fits a Long, so toLong throws NumberFormatException.
         */
        fun convertDecimalToBinary(n: Int): Long {
            val binaryString = n.toString(2)
            return binaryString.toLong()
        }

        /**
         * Reads n's decimal digits as bits, lowest first, doubling the weight each step: 101 gives
         * 1*1 + 0*2 + 1*4 = 5. Digits are not checked, so 12 gives 2*1 + 1*2 = 4, and 0 returns 0
         * without looping.
         */
        fun convertBinaryToDecimal(n: Int): Int {
            var num = n
            var dec_value = 0;

            // Initializing base
            // value to 1, i.e 2^0
            var base = 1;

            var temp = num;
            while (temp != 0) {
                var last_digit = temp % 10;
                temp = temp / 10;

                dec_value += last_digit * base;

                base = base * 2;
            }
            return dec_value;
        }

        fun setTextAndAdjustSize(context: Context, textview: TextView, numberText: String, isTotal:Boolean) {
            textview.setText(numberText)
            // Text of six or more characters gets a smaller size, taken from the totals dimension
            // or the profile one depending on isTotal; shorter text leaves the view's size
            // untouched.
            if (numberText.length >= 6 && isTotal) {
                textview.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(R.dimen.statistics_total_value_text_size_small)
                );
            } else if (numberText.length >= 6) {
                textview.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(R.dimen.statistics_profile_value_text_size_small)
                );
            }
        }

        fun isValidEmail(text: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(text).matches()
        }

        /**
         * Requires at least six characters, all of them letters, digits, underscore, dot or
         * hyphen, so an empty string or one with a space fails.
         */
        fun isValidPassword(text: String): Boolean {
            if (text.length < 6)
                return false
            if (!text.matches("^[a-zA-Z0-9_.-]*\$".toRegex()))
                return false
            return true
        }

        /**
         * Splits whole seconds into minutes and remainder, e.g. 125 gives 2 and 5, shown as "2'
         * 05''".
         */
        fun getStepsFormattedTime(totalTime: Int): String {
            var minutes = totalTime / 60
            var seconds = totalTime % 60
            return getFormattedTime(minutes, seconds)
        }

        fun getFormattedTime(minutes: Int, seconds: Int): String {
            // Only seconds are zero-padded to two digits; minutes print as they are.
            if (seconds < 10)
                return "$minutes' 0$seconds''"
            else
                return "$minutes' $seconds''"
        }

        /**
         * Returns false when mCurrentShower is null; otherwise it is true if any backend thing's
         * _id equals the shower id, ignoring case. The loop runs over the whole list even after a
         * match.
         */
        fun isInBackend(
            mCurrentShower: ShowerModel?,
            backendThings: ArrayList<ThingEntity>
        ): Boolean {
            var showerIsInBackend = false
            mCurrentShower?.let { currentShower ->
                run {
                    backendThings.forEach {
                        if (it._id.equals(currentShower.showerId, true))
                            showerIsInBackend = true
                    }
                }
            }
            return showerIsInBackend
        }

        fun isCurrentPasswordCorrect(context: Context, currentPassword: String): Boolean {
            // Compares the hex MD5 of the typed password with the stored value case-sensitively,
            // so both must use the same lowercase hex form that md5 produces.
            return md5(currentPassword)
                .equals(PreferenceUtils.getCurrentPassword(context), false)
        }

        fun md5(s: String): String {
            val MD5 = "MD5"
            try {
                // Create MD5 Hash
                val digest = java.security.MessageDigest
                    .getInstance(MD5)
                // toByteArray encodes as UTF-8, so the same text gives the same hash on every
                // device.
                digest.update(s.toByteArray())
                val messageDigest = digest.digest()

                // Create Hex String
                val hexString = StringBuilder()
                for (aMessageDigest in messageDigest) {
                    // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "ff" and
                    // not "ffffffff"; the loop below pads a single digit such as "a" to "0a",
                    // giving 32 characters for the 16 digest bytes.
                    var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                    while (h.length < 2)
                        h = "0$h"
                    hexString.append(h)
                }
                return hexString.toString()

            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            // Reached only when no MD5 provider exists, in which case callers get an empty string.
            return ""
        }

        /**
         * Yields the same lowercase 32-character hex as md5, with %02x doing the padding that md5
         * does by hand.
         */
        fun convertStringToMD5(s: String): String {
            try {
                val md = MessageDigest.getInstance("MD5")
                md.update(s.toByteArray())
                val bytes = md.digest()
                val sb = StringBuffer()
                for (i in bytes) {
                    sb.append(String.format("%02x", i.toInt() and 0xFF))
                }
                return sb.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return ""
        }

        fun getLogFormattedTime(datetime: String): String {
            // Reads an ISO-style timestamp with milliseconds and a literal Z, interpreting it in
            // UTC.
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            parser.timeZone = TimeZone.getTimeZone("UTC")
            try {
                val date = parser.parse(datetime)
                val formatter = SimpleDateFormat("yyyy / MM / dd - HH:mm")
                // Re-expresses the parsed instant in the device's time zone, so the shown hour may
                // differ from the hour in the input.
                formatter.timeZone = TimeZone.getDefault()
                return formatter.format(date)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // On any parse or format failure the raw input string is returned unchanged.
            return datetime
        }

        /**
         * True if the id, availability or alias differs; other fields are ignored.
         */
        fun hasDeviceChanged(currentDevice: ShowerModel, device: ShowerModel): Boolean {
            var hasDeviceChanged: Boolean = currentDevice.showerId != device.showerId
            hasDeviceChanged = currentDevice.isAvailable != device.isAvailable || hasDeviceChanged
            hasDeviceChanged = currentDevice.showerAlias != device.showerAlias || hasDeviceChanged
            return hasDeviceChanged
        }

        fun isInternetAvailable(context: Context): Boolean {
            var result = false
            var connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network it returns false; otherwise it reports
            // connected-or-connecting, which says nothing about whether a remote host answers.
            if(connectivityManager.activeNetworkInfo == null){
                return false
            }
            connectivityManager.activeNetworkInfo?.run {
                result = isConnectedOrConnecting
            }
            return result
        }

        fun isInternetActive(): Boolean {
            return executePing("google.com")
        }

        fun isAPIActive(): Boolean {
            return executePing("api.thethings.io")
        }

        /**
         * Sends one echo request and blocks the calling thread until the ping process exits; exit
         * code 0 means a reply came back.
         */
        private fun executePing(url: String): Boolean {
            val runtime = Runtime.getRuntime()
            var ipProcess: Process? = null
            try {
                ipProcess = runtime.exec("/system/bin/ping -c 1 $url")
                val exitValue = ipProcess.waitFor()
                println(" mExitValue $exitValue")
                return exitValue == 0
            } catch (e: InterruptedException) {
                e.printStackTrace()
                println(" Exception:$e")
            } catch (e: IOException) {
                e.printStackTrace()
                println(" Exception:$e")
            } finally {
                // Destroying the process in finally releases it on success and on either exception
                // alike.
                ipProcess?.destroy()
            }
            // Interruption or a failure to start ping both end up here as false.
            return false
        }

        fun areMatchedDevicesListEqual(tempMatchedDevices: ArrayList<ShowerModel>, mMatchedDevices: ArrayList<ShowerModel>): Boolean {
            var equal = true;
            // Lists of different sizes are unequal at once; after that, every device in
            // tempMatchedDevices must have its id in mMatchedDevices with the same availability,
            // registration flag and IP address.
            if (tempMatchedDevices.size != mMatchedDevices.size)
                return false
            tempMatchedDevices.forEach{
                // The check runs only from tempMatchedDevices' side, so with duplicate ids [A, A]
                // against [A, B] still counts as equal.
                tempDevice -> if (mMatchedDevices.none { it.showerId == tempDevice.showerId })
                    equal = false
                mMatchedDevices.forEach{
                    device -> run {
                    if (device.showerId == tempDevice.showerId) {
                        if (device.isAvailable != tempDevice.isAvailable)
                            equal = false
                        if (device.isNotRegistered != tempDevice.isNotRegistered)
                            equal = false
                        if (device.showerIpAdd != tempDevice.showerIpAdd)
                            equal = false
                    }
                }
                }
            }
            return equal
        }

        /**
         * Divides each of total and p0 to p3 for today, week, month and year by 60, e.g. 90
         * becomes 1.5, returning a new model and leaving the input as it is.
         */
        fun getAverageTimeInMinutes(avgTime: StatsModel.StatGeneralModel): StatsModel.StatGeneralModel {
            val minutes = 60f
            val todayInMinutes = StatsModel.StatModel( avgTime.today.total / minutes, avgTime.today.p0 / minutes,
                avgTime.today.p1 / minutes, avgTime.today.p2 / minutes, avgTime.today.p3 / minutes)
            val weekInMinutes = StatsModel.StatModel( avgTime.week.total / minutes, avgTime.week.p0 / minutes,
                avgTime.week.p1 / minutes, avgTime.week.p2 / minutes, avgTime.week.p3 / minutes)
            val monthInMinutes = StatsModel.StatModel( avgTime.month.total / minutes, avgTime.month.p0 / minutes,
                avgTime.month.p1 / minutes, avgTime.month.p2 / minutes, avgTime.month.p3 / minutes)
            val yearInMinutes = StatsModel.StatModel( avgTime.year.total / minutes, avgTime.year.p0 / minutes,
                avgTime.year.p1 / minutes, avgTime.year.p2 / minutes, avgTime.year.p3 / minutes)

            return StatsModel.StatGeneralModel(todayInMinutes , weekInMinutes, monthInMinutes, yearInMinutes)
        }

        fun getHashedUser(context: Context): String {
            // Keeps the first 8 hex characters of the e-mail's MD5, the form isValidMD5User checks
            // for.
            return md5(PreferenceUtils.getCurrentUserEmail(context)).substring(0, 8)
        }

        fun isValidMD5User(user: String): Boolean {
            // Accepts exactly eight hex characters in either case, matching getHashedUser's
            // output.
            return user.matches("^[a-fA-F0-9]{8}\$".toRegex())
        }

        /**
         * Codes "01", "02" and "03" pick their own resource values; null or any other code falls
         * back to the shower value, as do the three getters below.
         */
        fun getMinFlow(showerModel: String?, context: Context): Int {
            showerModel?.let {
                when (showerModel) {
                    "01" -> return context.resources.getInteger(R.integer.minFlow_shower)
                    "02" -> return context.resources.getInteger(R.integer.minFlow_eco)
                    "03" -> return context.resources.getInteger(R.integer.minFlow_faucet)
                    else -> {}
                }
            }
            return context.resources.getInteger(R.integer.minFlow_shower)
        }

        fun getMaxFlow(showerModel: String?, context: Context): Int {
            showerModel?.let {
                when (showerModel) {
                    "01" -> return context.resources.getInteger(R.integer.maxFlow_shower)
                    "02" -> return context.resources.getInteger(R.integer.maxFlow_eco)
                    "03" -> return context.resources.getInteger(R.integer.maxFlow_faucet)
                    else -> {}
                }
            }
            return context.resources.getInteger(R.integer.maxFlow_shower)
        }

        fun getMinTemp(showerModel: String?, context: Context): Int {
            showerModel?.let {
                when (showerModel) {
                    "01" -> return context.resources.getInteger(R.integer.minTemp_shower)
                    "02" -> return context.resources.getInteger(R.integer.minTemp_eco)
                    "03" -> return context.resources.getInteger(R.integer.minTemp_faucet)
                    else -> {}
                }
            }
            return context.resources.getInteger(R.integer.minTemp_shower)
        }

        fun getMaxTemp(showerModel: String?, context: Context): Int {
            showerModel?.let {
                when (showerModel) {
                    "01" -> return context.resources.getInteger(R.integer.maxTemp_shower)
                    "02" -> return context.resources.getInteger(R.integer.maxTemp_eco)
                    "03" -> return context.resources.getInteger(R.integer.maxTemp_faucet)
                    else -> {}
                }
            }
            return context.resources.getInteger(R.integer.maxTemp_shower)
        }

        fun isGpsOn(context: Context): Boolean {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true
            }
            return false
        }

        fun hasLocationPermission(context: Context): Boolean {
            return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        }

        /**
         * Packs the low 16 bits high byte first, e.g. 300 gives 0x01, 0x2C; higher bits are
         * dropped, so 65537 gives 0x00, 0x01.
         */
        fun intTo2Bytes(number: Int): ByteArray {
            return byteArrayOf((number shr 8 and 0xff).toByte(), (number and 0xff).toByte())
        }
    }

    enum class WarmupType {
        DEFAULT,
        MY_SEQUENCE,
        BATH_FILL,
        CHILD_SAFE,
        LEGIONELLA,
        CLEANING,
    }

    enum class ShowerStatus {
        DEFAULT,
        WAITING,
        START,
        READY,
        BLOCKED,
        WARMING_COUNTER,
        WARMUP,
        CANCEL,
        ERROR_CONSIGNA,
        ERROR_DEVICE_STATE,
    }
}
