/*
 * Gathers small top-level helpers: view visibility, snackbars and toasts, Glide image loading, hex
 * conversion, time picker setup, display strings for devices and showers, SHA-1 tokens, address
 * splitting and null-check guards. The functions are mostly independent. toListString reuses
 * getSerialNumber, and the shower token hashes the same model plus id concatenation through sha1
 * and hashString. No state is shared between calls.
 */
package com.drabelia.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TimePicker
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.drabelia.R
import com.drabelia.domain.entities.ShowerEntity
import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.models.ShowerModel
import java.security.MessageDigest
import java.util.Calendar
import kotlin.math.roundToInt

// region Extensions for View

fun View.isVisible() = visibility == View.VISIBLE

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

// The same as plain functions, the form the screens call them in.
@JvmName("visibleView") fun visible(view: View) = view.visible()
@JvmName("invisibleView") fun invisible(view: View) = view.invisible()
@JvmName("goneView") fun gone(view: View) = view.gone()

/**
 * The func block runs on the built Snackbar before show(), so callers can attach an action there.
 */
inline fun View.showSnackBar(message: String, length: Int = Snackbar.LENGTH_LONG, func: Snackbar.() -> Unit = {}) {
    Snackbar.make(this, message, length).apply { func() }.show()
}
fun Snackbar.action(message: String, listener: (View) -> Unit) {
    setAction(message) {
        listener(it)
    }
}

fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * A null url loads the placeholder resource instead, so the view is always given an image request.
 */
fun ImageView.loadUrl(url: String?, placeholder: Int = R.mipmap.ic_launcher) {
    url?.let {
        Glide.with(context).load(it).into(this)
    } ?: Glide.with(context).load(placeholder).into(this)
}

//endregion

//region Extensions for Context

fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

//endregion

//region Extensions for HEX and String

fun hexToString(hex: String): String {
    val hexString = StringBuilder()
    var i = 0
    while (i < hex.length - 1) {
        val output: String = hex.substring(i, (i + 2))
        val decimal = output.toInt(16)
        hexString.append(decimal.toChar())
        i += 2
    }
    return hexString.toString()
}

/**
 * Each char code becomes at least two lowercase hex digits, so "AB" gives "4142". Codes above 0xFF
 * give more digits, which hexToString does not read back.
 */
fun stringToHex(string: String): String {
    val hexString = StringBuilder()
    for (c in string) {
        val decimal = c.code
        hexString.append(String.format("%02x", decimal))
    }
    return hexString.toString()
}

//endregion

//region Extension for Time Picker

fun TimePicker.setTimeInPicker(hour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY), minute: Int = Calendar.getInstance().get(Calendar.MINUTE)) = this.apply {
    setIs24HourView(true)
    setCurrentHour(hour)
    setCurrentMinute(minute)
}

/**
 * Pads a single character to two, so "7" becomes "07". Empty or longer strings come back
 * unchanged.
 */
fun String.formattedTime(): String {
    var formattedString = this
    if (this.length == 1) {
        formattedString = "0".plus(formattedString)
    }
    return formattedString
}

//endregion

//region Bluetooth Devices extensions
fun BluetoothDevice.toDisplayString() = name + "(" + address + ")"
//endregion

//region Shower Extensions
fun String.sha1() = this.hashString("SHA-1")

/**
 * Digests the UTF-8 bytes and appends every byte as two lowercase hex digits. SHA-1 therefore
 * yields 40 characters.
 */
fun String.hashString(type: String): String {
    return MessageDigest.getInstance(type)
        .digest(toByteArray())
        .fold("", { str, it -> str + "%02x".format(it) })
}
@SuppressLint("DefaultLocale")
fun ShowerModel.getSha1ThingToken(): String {
    val sum = this.showerModel + this.showerId
    return sum.sha1().toLowerCase()
}

fun ShowerModel.toReadableString(): String = "${this.showerId}-${this.showerIpAdd}-${this.isAvailable}-${this.isNotRegistered}"

fun ShowerModel.getSerialNumber() = this.showerModel + this.showerId

/**
 * Any model code other than "02" or "03" maps to the default label.
 */
fun ShowerModel.getReadableModel(): String = when(this.showerModel) {
    "02" -> "Eco Shower"
    "03" -> "Digital Faucet"
    else -> "Smart Shower"
}

/**
 * If the model is the literal text "null", the name is used. If the alias equals the serial
 * number, only the alias is shown. Otherwise model "01", id "123" and alias "Bath" give
 * "Bath\n(01123)".
 */
fun ShowerModel.toListString(): String {
    if (this.showerModel == "null") {
        return this.showerName.toString()
    }
    if (this.getSerialNumber() == this.showerAlias) {
        return this.showerAlias.toString()
    }
    return this.showerAlias + "\n(${this.getSerialNumber()})"
}

fun ShowerEntity.toReadableString(): String = "${this.showerId}-${this.showerIpAddr}-${this.isAvailable}-${this.isNotRegistered}"

fun ShowerEntity.getSerialNumber() = this.showerModel + this.showerId
//endregion

//region Thing Custom Data Extensions
fun ThingCustomDataEntity.ThingCustomDataInnerEntity.getSerialNumber() = this.modelo + this.numSerie
//endregion

//region Softkeyboard
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
//endregion

// Splits a comma separated address into two lines; when the second part is a number it is
// kept on the first line as the building number.
fun String.toAddressArray(): Array<String> {
    val addressArray = this.split(",")
    if (addressArray.count() == 1) {
        return arrayOf(addressArray[0])
    }
    var buildingNumber = ""
    var addressLine1 = ""
    var addressLine2 = ""

    try {
        // toInt() normalises the number, so " 007" becomes "7".
        buildingNumber = addressArray[1].trim().toInt().toString()
        addressLine1 = addressArray[0] + ", " + buildingNumber
        val addressArrayChunk = arrayListOf<String>()
        for ((index, value) in addressArray.withIndex()) {
            if (index > 1) {
                if (index == addressArray.size - 1) {
                    addressArrayChunk.add(value)
                } else {
                    addressArrayChunk.add(value + ",")
                }
            }
        }
        addressLine2 = addressArrayChunk.joinToString("")
    } catch (e: NumberFormatException) {
        addressLine1 = addressArray[0]
        val addressArrayChunk = arrayListOf<String>()
        for ((index, value) in addressArray.withIndex()) {
            if (index > 0) {
                if (index == addressArray.size - 1) {
                    addressArrayChunk.add(value)
                } else {
                    addressArrayChunk.add(value + ",")
                }
            }
        }
        addressLine2 = addressArrayChunk.joinToString("")
    }

    return arrayOf(addressLine1, addressLine2)
}

/**
 * roundToInt rounds halves upward: 7 by 2 gives 4, and -7 by 2 gives -3. Dividing a non-zero value
 * by zero yields an infinity, which clamps to Int.MAX_VALUE or Int.MIN_VALUE. Zero divided by zero
 * is NaN and throws.
 */
fun Int.divideAndRoundToInt(division: Int): Int {
    val divisionDouble = division.toDouble()
    return (this / divisionDouble).roundToInt()
}

/**
 * Because closure returns Nothing, it must return from the caller or throw. On success the values
 * keep their argument order.
 */
inline fun <T : Any> guardLet(vararg elements: T?, closure: () -> Nothing): List<T> {
    return if (elements.all { it != null }) {
        elements.filterNotNull()
    } else {
        closure()
    }
}

/**
 * The closure runs only when every element is non-null. It receives them in argument order.
 */
inline fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
    if (elements.all { it != null }) {
        closure(elements.filterNotNull())
    }
}
