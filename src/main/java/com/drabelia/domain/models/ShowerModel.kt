/*
 * Holds one device's identity, address, selection and availability flags, firmware version and
 * profiles, and turns them into a one-element ThingCustomDataEntity array. The companion pairs
 * two-character model codes with display names. Both isFaucet and the converter read showerModel
 * directly, and getLogInfo flattens every field into one line.
 */
package com.drabelia.domain.models

import com.drabelia.domain.entities.ThingCustomDataEntity

data class ShowerModel(
    var showerName: String,
    var showerAlias: String,
    var showerId:String?,
    var showerModel:String?,
    var showerRemoteId:String?,
    var showerIpAdd:String?,
    var profiles:ArrayList<ProfileModel>,
    var isSelected:Boolean,
    var isAvailable:Boolean,
    var isNotRegistered:Boolean = false,
    var firmwareVersion: String? = "0000"
){
    companion object{
        const val MODEL_SHOWER_SMART: String = "01"
        const val MODEL_SHOWER_ECO: String = "02"
        const val MODEL_FAUCET: String = "03"
        const val MODEL_SHOWER_SMART_NAME: String = "Smart Shower"
        const val MODEL_SHOWER_ECO_NAME: String = "Eco Shower"
        const val MODEL_FAUCET_NAME: String = "Digital Faucet"
    }

    /**
     * Reads profiles 0 to 2 by index, so a list shorter than three throws
     * IndexOutOfBoundsException, and any profile past the third is dropped.
     */
    fun getThingCustomDataEntityArray() : Array<ThingCustomDataEntity> {
        val perfiles = ThingCustomDataEntity.Perfiles(
            ThingCustomDataEntity.ProfileThingEntity(profiles.get(0).profileName, profiles.get(0).avatarIndex),
            ThingCustomDataEntity.ProfileThingEntity(profiles.get(1).profileName, profiles.get(1).avatarIndex),
            ThingCustomDataEntity.ProfileThingEntity(profiles.get(2).profileName, profiles.get(2).avatarIndex))

        // Falls back to the shower name when no IP address is known
        val ipAdd = if (showerIpAdd.isNullOrEmpty()) showerName else showerIpAdd
        // Empty strings fill the outer entity's first and third arguments; only the inner entity
        // carries device data.
        return  Array(1){ ThingCustomDataEntity("", ThingCustomDataEntity.ThingCustomDataInnerEntity
            ( showerAlias, showerModel, showerId, ipAdd, perfiles), "") }
    }

    fun isFaucet(): Boolean {
        return showerModel == MODEL_FAUCET
    }

    fun getLogInfo(): String {
        // String concatenation prints nulls as "null", and model and id have no separator, so
        // model "01" with id "A7" gives "id:01A7".
        return "id:"+showerModel+showerId+"-alias:"+showerAlias+"-rem:"+showerRemoteId+"-ip:"+showerIpAdd+"-sel:"+isSelected+"-reg:"+isNotRegistered+"-firm:"+firmwareVersion
    }
}
