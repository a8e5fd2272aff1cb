/*
 * Keeps the login session and the user's selections in one private SharedPreferences file through
 * static companion accessors, which take a Context on every call. Each public getter and setter is
 * tied to a fixed key and passes through four private helpers: a read and a write for String, and
 * a read and a write for Long. Strings that were never stored read back as empty and the
 * expiration date reads back as -1, and the selection checks and resetPreferences depend on those
 * defaults.
 */
package com.drabelia.utils

import android.content.Context

class PreferenceUtils {

    companion object {

        private var prefsName = "roca_prefs"

        private val pref_token = "pref_token"
        private val pref_thing_id = "pref_thing_id"
        private val pref_expire_date = "pref_expire_date"
        private val pref_shower = "pref_shower"
        private val pref_profile = "pref_profile"
        private val pref_password = "pref_password"
        private val pref_user_email = "pref_user_email"
        private val pref_ssid = "pref_ssid"
        /**
         * This is the shared marker for an unset string: isShowerSelected and isProfileSelected
         * compare against it, and resetPreferences writes the same empty value.
         */
        val defaultStringValue = ""


        fun setLastSSID(mContext: Context, value: String) {
            setStringPreference(mContext, pref_ssid, value)
        }

        fun getLastSSID(mContext: Context): String {
            return getStringPreference(mContext, pref_ssid)
        }

        fun setToken(mContext: Context, value: String) {
            setStringPreference(mContext, pref_token, value)
        }

        fun getToken(mContext: Context): String {
            return getStringPreference(mContext, pref_token)
        }

        fun setThingId(mContext: Context, value: String){
            setStringPreference(mContext, pref_thing_id, value)
        }

        fun getThingId(mContext: Context): String{
            return getStringPreference(mContext, pref_thing_id)
        }

        /**
         * The stored value is the result of Utils.md5, not the text passed in, so
         * getCurrentPassword returns that digest and any comparison needs a candidate hashed the
         * same way.
         */
        fun setCurrentPassword(mContext: Context, password: String){
            setStringPreference(mContext, pref_password, Utils.md5(password))
        }

        fun getCurrentPassword(mContext: Context): String{
            return getStringPreference(mContext, pref_password)
        }

        fun setCurrentUserEmail(mContext: Context, value: String) {
            setStringPreference(mContext, pref_user_email, value)
        }


        fun getCurrentUserEmail(mContext: Context): String {
            return getStringPreference(mContext, pref_user_email)
        }

        fun setSelectedShower(mContext: Context, value: String){
            setStringPreference(mContext, pref_shower, value)
        }

        fun getSelectedShower(mContext: Context): String{
            return getStringPreference(mContext, pref_shower)
        }

        fun setSelectedProfile(mContext: Context, value: String){
            setStringPreference(mContext, pref_profile, value)
        }

        fun getSelectedProfile(mContext: Context): String{
            return getStringPreference(mContext, pref_profile)
        }

        fun setExpirationDate(mContext: Context, value: Long) {
            setLongPreference(mContext, pref_expire_date, value)
        }

        fun getExpirationDate(mContext: Context): Long {
            return getLongPreference(mContext, pref_expire_date)
        }


        private fun setStringPreference(mContext: Context, key: String, value: String) {
            val settings = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            // commit writes synchronously on the calling thread and returns whether it succeeded;
            // that result is discarded here.
            settings.edit().putString(key, value).commit()
        }

        private fun getStringPreference(mContext: Context, key: String): String {
            val sharedPref = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

            // The elvis covers getString's nullable return type, so callers always get a non-null
            // String, which is empty when the key is absent.
            return sharedPref.getString(key, defaultStringValue) ?: ""

        }

        private fun setLongPreference(mContext: Context, key: String, value: Long) {
            val settings = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            settings.edit().putLong(key, value).commit()
        }

        private fun getLongPreference(mContext: Context, key: String): Long {
            val sharedPref = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

            // -1 means the expiration date was never set, and it is also the value
            // resetPreferences writes.
            return sharedPref.getLong(key, -1)

        }


        /**
         * Returns true once any non-empty shower value is stored; resetPreferences makes it false
         * again.
         */
        fun isShowerSelected(context: Context): Boolean {
            val shower = getSelectedShower(context)
            return !shower.equals(defaultStringValue)
        }

        fun isProfileSelected(context: Context): Boolean {
            val profile = getSelectedProfile(context)
            return !profile.equals(defaultStringValue)
        }

        /**
         * Clears seven of the eight keys and leaves the last SSID in place. The password goes
         * through setCurrentPassword, so its stored entry becomes Utils.md5 of the empty string
         * rather than an empty string.
         */
        fun resetPreferences(context: Context){
            setToken(context, "")
            setExpirationDate(context, -1)
            setSelectedProfile(context, "")
            setSelectedShower(context, "")
            setCurrentPassword(context, "")
            setCurrentUserEmail(context, "")
            setThingId(context, "")
        }
    }

}
