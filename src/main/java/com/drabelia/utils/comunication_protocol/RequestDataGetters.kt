package com.drabelia.utils.comunication_protocol

// The requests of RequestData.kt as the callers read them. Kept in a file of their own: beside
// the vals they would clash with the vals' own JVM getters.

fun getWarmupUser() = warmupUser
fun getDeviceActions() = deviceActions
fun getGlassFill() = glassFill
fun getGlassFillLiveTemp() = glassFillLiveTemp
fun getTotalTemp() = totalTemp
fun getLastShowerVolume() = lastShowerVolume
fun getVolumeAcumulTemp() = volumeAcumulTemp
fun getAvailableOutLets() = availableOutLets
fun getStartTemp() = startTemp
fun getTempChildSafe() = tempChildSafe
fun getFlowChildSafe() = flowChildSafe
fun getOutChildSafe() = outChildSafe
fun getTempStepOne() = tempStepOne
fun getTempBathFill() = tempBathFill
fun getLowVolumeBathFill() = lowVolumeBathFill
fun getHighVolumeBathFill() = highVolumeBathFill
fun getOutletsBathFill() = outletsBathFill
fun getMaxTempUsers() = maxTempUsers
