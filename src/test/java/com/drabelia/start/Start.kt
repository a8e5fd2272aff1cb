package com.drabelia.start

import android.app.Activity
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.drabelia.Hosts
import com.drabelia.view.activity.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the host's part of running the app as Android would. With the cloud replacement and the
 * shower stand-in up on loopback and the phone's Wi-Fi at 127.0.0.1/8, it boots the App (Robolectric,
 * from the manifest) and the activity that the system property start.activity names (the launcher
 * SplashActivity by default), follows the services it starts and, from the splash, the screen it
 * routes to, prints the screen that shows with its texts and writes its screenshot (native graphics)
 * to start-screen.png in the build's output directory. The stand-ins stop with the JVM.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    private val services = HashMap<String, ServiceController<out Service>>()

    @Test
    fun start() {
        Hosts.start()
        val app = RuntimeEnvironment.getApplication()
        Hosts.wifiOnLoopback(app)

        @Suppress("UNCHECKED_CAST")
        val activity = Class.forName(System.getProperty("start.activity", SplashActivity::class.java.name)) as Class<Activity>
        var screen: Activity = Robolectric.buildActivity(activity).setup().get()
        followServices()
        println("Started: ${screen.javaClass.name}")
        if (screen is SplashActivity) {
            Hosts.waitFor(10) { shadowOf(screen).peekNextStartedActivity() != null }
            val intent = shadowOf(screen).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                    .setup().get()
            followServices()
        }
        shadowOf(Looper.getMainLooper()).idle()

        println("Screen: ${screen.javaClass.name}")
        println("Texts on the screen:")
        val root = screen.window.decorView.rootView
        texts(root).forEach { println("  $it") }
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File(Start::class.java.getResource("Start.class")!!.path.substringBefore("/test-classes/"), "start-screen.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath} (${shot.width}x${shot.height})")
    }

    /** Runs the services the app has asked Android to start, as Android would. */
    private fun followServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedService ?: return
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
            controller.withIntent(intent).startCommand(0, services.size)
        }
    }

    /** The texts a user sees: shown views inside the window, an empty field by its hint. */
    private fun texts(view: View): List<String> {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return emptyList()
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        if (view !is TextView) return emptyList()
        return listOfNotNull(when {
            view.text.isNotEmpty() -> view.text.toString()
            view is EditText && view.hint != null -> "[${view.hint}]"
            else -> null
        })
    }
}
