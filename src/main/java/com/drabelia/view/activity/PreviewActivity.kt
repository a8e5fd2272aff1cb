/*
 * A screen with four buttons that open other screens, which also opens a TCP client to a shower
 * and runs the UDP client service around its visible period. onCreate registers this activity as
 * an observer before connecting, so that tcpConnected can send a fixed hex frame once the link is
 * up. onDestroy removes the observers and disconnects. The presenter is injected through Dagger in
 * initializeInjector, and this activity calls it only from onStop. The incoming UDP and TCP
 * callbacks are empty, and the menu items only show snackbars.
 */
package com.drabelia.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelia.R
import com.drabelia.injector.components.DaggerPreviewComponent
import com.drabelia.injector.modules.PreviewModule
import com.drabelia.utils.comunication_protocol.transactionIdentifier
import com.drabelia.utils.hexToString
import com.drabelia.utils.showSnackBar
import com.drabelia.utils.services.UDPClientService
import com.drabelia.utils.services.UDPServerThread
import com.drabelia.utils.tcp.TCPObserver
import com.drabelia.utils.tcp.TcpClient
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity
import com.drabelia.view.activity.pairing.PairingActivity
import com.drabelia.view.activity.registerlogin.RegisterLoginActivity
import com.drabelia.view.activity.splash.SplashActivity
import com.drabelia.view.base.activity.BaseActivity
import javax.inject.Inject

class PreviewActivity : BaseActivity(), PreviewContract.View, UDPServerThread.UDPServerInterface, TCPObserver.TCPListener{

    /**
     * Set by the inject call in initializeInjector; being lateinit, reading it before then throws.
     */
    @Inject
    lateinit var userActionsListener: PreviewContract.UserActionsListener

    // A setting (system property) can point it at another shower; the literal is the default.
    private val tcpClient : TcpClient = TcpClient(System.getProperty("drabelia.shower.ip", "10.10.107.46"), 9002)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.actuvity_preview)
        completeView()
        // The observer is registered before connect() so that tcpConnected and later TCP callbacks
        // reach this activity.
        tcpClient.addObserver(TCPObserver(this))
        tcpClient.connect()

        val button1 = findViewById<Button>(R.id.button1)
        button1.setOnClickListener {
            RegisterLoginActivity.start(this)
        }

        val button2 = findViewById<Button>(R.id.button2)
        button2.setOnClickListener {
            PairingActivity.start(this, "", "", 1)
        }

        val button3 = findViewById<Button>(R.id.button3)
        button3.setOnClickListener {
            SelectShowerActivity.start(this, null)
        }

        val button4 = findViewById<Button>(R.id.button4)
        button4.setOnClickListener {
            // Unlike startAndClear, this leaves the current activity in the back stack.
            startActivity(Intent(this, SplashActivity::class.java))
        }


    }

    override fun onStart(){
        super.onStart()
        // The service's companion hook is called before the platform start; onStop undoes both in
        // the same pairing.
        UDPClientService.startService()
        startService(Intent(this, UDPClientService::class.java))
    }

    override fun onStop() {
        super.onStop()
        // The presenter disposes its users-list use case here.
        userActionsListener.onStop()

        UDPClientService.stopService(context)
        stopService(Intent(this, UDPClientService::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The connection opened in onCreate belongs to this instance alone.
        tcpClient.deleteObservers()
        tcpClient.disconnect()
    }

    override fun messageUDPReceived(userid : String, message:String, user:String, firmwareVersion:String) {

    }

    override fun messageTCPReceived() {

    }

    override fun tcpConnected() {
        // transactionIdentifier is a shared counter that advances once per connection; %04x pads
        // it to four hex digits, so 42 becomes "002a".
        val transactionId = String.format("%04x", ++transactionIdentifier)
        val message = "007F000000060103005E0003"
        // hexToString turns the fixed hex text into the raw frame before it is sent.
        tcpClient.sendMessage(hexToString(message))
    }

    /**
     * The presenter calls this when the users-list use case completes.
     */
    override fun changeActivity() {
        startAndClear(this)
    }


    override fun initializeInjector() {
        DaggerPreviewComponent.builder()
                .useCaseComponent(this.app.useCaseComponent)
                .previewModule(PreviewModule(this))
                .build()
                .inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?):Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val rootView = findViewById<ConstraintLayout>(R.id.rootView)
        when (item.itemId) {
            R.id.info -> {
                rootView.showSnackBar("info")
            }

            // This id comes from the com.drabelia.smartshower R class, while info comes from
            // com.drabelia.R.
            com.drabelia.smartshower.R.id.close -> {
                rootView.showSnackBar("close")
            }
        }

        // Both branches fall through to here, so super's result is returned whether or not an item
        // matched.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun startAndClear(a: Activity)
                = a.run {
            // NEW_TASK with CLEAR_TASK empties the existing task, so the new PreviewActivity is
            // the only one left, and finish() then ends the caller.
            startActivity(Intent(this, PreviewActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK})
            finish()
        }
    }
}
