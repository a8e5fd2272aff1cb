package com.drabelia.preview

import android.widget.Button
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.utils.tcp.TcpClient
import com.drabelia.utils.tcp.TcpEvent
import com.drabelia.utils.tcp.TcpEventType
import com.drabelia.utils.tcp.TcpState
import com.drabelia.view.activity.PreviewActivity
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity
import com.drabelia.view.activity.pairing.PairingActivity
import com.drabelia.view.activity.registerlogin.RegisterLoginActivity
import com.drabelia.view.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Observer

/** The debug preview screen: its four buttons and its TcpClient's read order to the shower, closed when it ends. */
@RunWith(RobolectricTestRunner::class)
class PreviewTest {

    @Test
    fun theButtonsOpenTheScreensAndTheTcpClientReadsProfileOneFromTheShower() {
        Hosts.start()
        System.setProperty("drabelia.shower.ip", Hosts.SHOWER_IP)
        val controller = Robolectric.buildActivity(PreviewActivity::class.java)
        // What the screen's TcpClient receives (its own listener, messageTCPReceived, shows nothing).
        val replies = ArrayList<ByteArray>()
        val client = PreviewActivity::class.java.getDeclaredField("tcpClient").apply { isAccessible = true }
                .get(controller.get()) as TcpClient
        client.addObserver(Observer { _, event ->
            if ((event as TcpEvent).eventType == TcpEventType.MESSAGE_RECEIVED) synchronized(replies) { replies.add(event.payload as ByteArray) }
        })
        val activity = controller.setup().get()

        listOf(R.id.button1 to RegisterLoginActivity::class.java, R.id.button2 to PairingActivity::class.java,
                R.id.button3 to SelectShowerActivity::class.java, R.id.button4 to SplashActivity::class.java).forEach { (id, screen) ->
            activity.findViewById<Button>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }

        // tcpConnected sends "read 3 registers at 94" (profile 1's start values) with transaction id
        // 007F; the shower answers that read: same id, function 3, 6 data bytes (values vary by test).
        Hosts.waitFor { synchronized(replies) { replies.isNotEmpty() } }
        assertEquals("007f00000009010306", replies[0].joinToString("") { "%02x".format(it) }.substring(0, 18))
        assertEquals(15, replies[0].size)

        // Leaving the screen closes its connection.
        controller.pause().stop().destroy()
        assertEquals(TcpState.DISCONNECTED, client.state)
    }
}
