/*
 * Checks the session's shower cache on disk. One SessionRepositoryImpl writes a shower list
 * through UserCacheImpl, and a second one, built from new objects as on the next start, reads it
 * back with its profiles and selection. The other test reads showers from the app's repository
 * before anything has been cached.
 */
package com.drabelia.data

import com.drabelia.app.App
import com.drabelia.data.cache.FileManager
import com.drabelia.data.cache.UserCacheImpl
import com.drabelia.data.cache.serializer.JsonSerializer
import com.drabelia.data.repositoryimpl.SessionRepositoryImpl
import com.drabelia.domain.entities.ProfileEntity
import com.drabelia.domain.entities.ShowerEntity
import com.drabelia.domain.executor.ThreadExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    private val app get() = RuntimeEnvironment.getApplication() as App

    /** Runs the cache's disk writes at once, so a second cache sees them. */
    private val inline = object : ThreadExecutor {
        // Runs each command on the calling thread, so the write has finished by the time
        // setShowers emits.
        override fun execute(command: Runnable) = command.run()
    }

    private fun profiles() = arrayListOf(ProfileEntity("Anna", true, "select_img_profile_02_big", 2, 0),
            ProfileEntity("Ben", false, "select_img_profile_05_big", 5, 1),
            ProfileEntity("Profile 3", false, "select_img_profile_01_big", 1, 2))

    @Test
    fun theSessionKeepsTheShowerListOnDiskForTheNextStart() {
        val shower = ShowerEntity("00000001", "Bathroom", "00000001", "01", "127.0.0.2", "thing-1", profiles(),
                isSelected = true, firmwareVersion = "0001")
        SessionRepositoryImpl(app, UserCacheImpl(app, JsonSerializer(), FileManager(), inline))
                .setShowers(arrayListOf(shower)).blockingFirst()

        val nextStart = SessionRepositoryImpl(app, UserCacheImpl(app, JsonSerializer(), FileManager(), inline))
        val read = nextStart.getShowers().blockingFirst()
        assertEquals(listOf("Bathroom"), read.map { it.showerAlias })
        // Profiles come back in the order they were written.
        assertEquals(listOf("Anna", "Ben", "Profile 3"), read[0].profiles.map { it.profileName })
        assertEquals(true, read[0].isSelected)
    }

    @Test
    fun aFirstRunAsksForTheShowerCacheToBeRestored() {
        // With no shower list stored, getShowers must end in an error with this message within
        // five seconds.
        app.appComponent.dataRepository().getShowers().test().awaitDone(5, TimeUnit.SECONDS).assertErrorMessage("Must restore cache")
    }
}
