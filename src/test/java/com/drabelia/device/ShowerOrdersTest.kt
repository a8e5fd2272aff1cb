package com.drabelia.device

import com.drabelia.Hosts
import com.drabelia.app.App
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.EncryptionUtils
import com.drabelia.utils.comunication_protocol.deviceActions
import com.drabelia.utils.comunication_protocol.deviceStat
import com.drabelia.utils.comunication_protocol.warmup.ProfileOne
import com.drabelia.utils.formShowerRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

/** Orders to the selected shower (Modbus-TCP on port 9002), through TCPClientUseCase and the Repository. */
@RunWith(RobolectricTestRunner::class)
class ShowerOrdersTest {

    private val useCases get() = (RuntimeEnvironment.getApplication() as App).useCaseComponent

    @Before
    fun hosts() = Hosts.start()

    /** The showers list with one selected shower at [ip], as discovery leaves it. */
    private fun select(ip: String, firmware: String = "0001") {
        // Three profiles, only the first active; firmware defaults to 0001.
        val profiles = arrayListOf(ProfileModel("Profile 1", true, "", 1, 0), ProfileModel("Profile 2", false, "", 1, 1),
                ProfileModel("Profile 3", false, "", 1, 2))
        useCases.showersUseCase().await(ShowersUseCase.Params(arrayListOf(
                ShowerModel(ip, "Bathroom", "00000600", "01", "", ip, profiles, isSelected = true, isAvailable = true, firmwareVersion = firmware))))
    }

    private fun order(frame: ByteArray, registers: Int) =
            useCases.tcpClientUseCase().await(TCPClientUseCase.Params(frame, registers, "", "127.0.0.1"))

    /**
     * Joins the first two values into one number: [0, 5] gives 0 * 256 + 5 = 5.
     */
    private fun state(values: List<Int>) = values[0] * 256 + values[1]

    @Test
    fun aDeviceStateReadGivesTwentyFiveValuesAndTheState() {
        Hosts.shower(IDLE_IP, "00000602", "")
        select(IDLE_IP)

        val reply = order(formShowerRequest(deviceStat), deviceStat.reg)
        // A deviceStat read returns 25 values, and an idle shower's state is 0.
        assertEquals(25, reply.size)
        assertEquals(0, state(reply))
    }

    @Test
    fun aWarmUpOrderShowsInTheNextStateRead() {
        Hosts.shower(WARMUP_IP, "00000603", "")
        select(WARMUP_IP)

        assertTrue(order(formShowerRequest(deviceActions, dataToWrite = ProfileOne().warmup, write = true), deviceActions.reg).isNotEmpty())
        val reply = order(formShowerRequest(deviceStat), deviceStat.reg)
        assertEquals(5, state(reply))
        assertEquals(1, reply[23])  // the warm-up user: profile 1
        order(formShowerRequest(deviceActions, dataToWrite = 2, write = true), deviceActions.reg)
    }

    @Test
    fun anOrderToAShowerThatNeverAnswersFails() {
        // With backlog 1 and no accept, the connection is queued but nothing answers. Only the
        // client's timeout can end the order, and it must do so within six seconds.
        ServerSocket(9002, 1, InetAddress.getByName(SILENT_IP)).use {
            select(SILENT_IP)
            val start = System.currentTimeMillis()
            val error = runCatching { order(formShowerRequest(deviceStat), deviceStat.reg) }.exceptionOrNull()
            assertTrue("$error", error is SocketTimeoutException)
            assertTrue(System.currentTimeMillis() - start < 6000)
        }
    }

    @Test
    fun aShowerWithFirmwareTwoGetsTheOrderEncrypted() {
        ServerSocket(9002, 1, InetAddress.getByName(FIRMWARE2_IP)).use { shower ->
            select(FIRMWARE2_IP, firmware = "0002")
            val frame = formShowerRequest(deviceStat)
            // Fires the order with no callbacks; the test reads what was sent straight off the
            // accepted socket, waiting at most five seconds.
            useCases.tcpClientUseCase().execute(params = TCPClientUseCase.Params(frame, deviceStat.reg, "", "127.0.0.1"))
            val sent = shower.accept().use { it.soTimeout = 5000; it.getInputStream().readNBytes(32) }

            val cipher = Cipher.getInstance(EncryptionUtils.transformation)
            // The first 16 bytes are the IV and the rest is the ciphertext; decrypting with the
            // key built from EncryptionUtils.password must give back the plain frame.
            cipher.init(Cipher.DECRYPT_MODE, EncryptionUtils.buildKey(EncryptionUtils.password), IvParameterSpec(sent.copyOf(16)))
            assertEquals(frame.toList(), cipher.doFinal(sent.copyOfRange(16, sent.size)).toList())
        }
    }

    private companion object {
        const val IDLE_IP = "127.0.6.2"
        const val WARMUP_IP = "127.0.6.3"
        const val SILENT_IP = "127.0.6.9"
        const val FIRMWARE2_IP = "127.0.6.8"
    }
}
