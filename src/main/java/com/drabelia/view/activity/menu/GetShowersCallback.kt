/*
 * Compares backend things with cached showers and, for each thing with no cached shower, fetches
 * its custom data to count cached showers sharing its serial number. Every success or error reply
 * increments a shared call counter and passes the running counts to
 * presenter.checkDuplicatedCount. When every thing is already cached, it goes straight to
 * updateCacheFromCloud.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.ThingEntity
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataUseCase
import com.drabelia.utils.serialNumber

class GetShowersCallback(private val presenter: MenuPresenter, private val things: ArrayList<ThingEntity>) :
    (ArrayList<ShowerModel>) -> Unit {

    override fun invoke(showers: ArrayList<ShowerModel>) {
        // Things in the backend that have no cached shower
        val mNotInCacheShowers = ArrayList<ThingEntity>()
        // A thing counts as cached when any shower's showerRemoteId equals its _id; three things
        // with two matched leave one.
        for (thing in things) {
            var found = false
            for (shower in showers) {
                if (shower.showerRemoteId == thing._id) {
                    found = true
                }
            }
            if (!found) {
                mNotInCacheShowers.add(thing)
            }
        }
        if (mNotInCacheShowers.isNotEmpty()) {
            var duplicatedCount = 0
            var thingCalls = 0
            // Both counters are captured by every callback, so each reply reports totals across
            // all requests so far.
            for (thing in mNotInCacheShowers) {
                presenter.thingCustomDataUseCase.execute(
                    { customData: ArrayList<ThingCustomDataEntity> ->
                        try {
                            thingCalls++
                            val value = customData[0].value
                            // This key is compared with each cached serialNumber, and every match
                            // adds one to duplicatedCount.
                            val serialNumber = value.modelo + value.numSerie
                            for (shower in showers) {
                                if (shower.serialNumber == serialNumber) {
                                    duplicatedCount++
                                }
                            }
                            presenter.checkDuplicatedCount(thingCalls, mNotInCacheShowers, duplicatedCount, showers, things)
                        } catch (e: Exception) {
                            // Missing custom data is ignored
                        }
                    },
                    { _: Throwable ->
                        thingCalls++
                        presenter.checkDuplicatedCount(thingCalls, mNotInCacheShowers, duplicatedCount, showers, things)
                    },
                    ThingCustomDataCompleteCallback,
                    APIThingCustomDataUseCase.Params(presenter.mToken!!, thing._id)
                )
            }
            // Returning here keeps updateCacheFromCloud from running while custom-data requests
            // are outstanding.
            return
        }
        // Also reached when things is empty, since nothing can then be missing.
        presenter.updateCacheFromCloud()
    }
}
