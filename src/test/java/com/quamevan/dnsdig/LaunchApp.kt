package com.quamevan.dnsdig

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start: Android (here Robolectric) creates DnsDigApplication from the manifest and
 * launches the launcher activity. Run on its own (see README); it writes PNGs of the main screen
 * and of the server list screen under target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        save(main, "main.png")
        val servers = main.findViewById<TabLayout>(R.id.tabDNSId)
        servers.getTabAt(servers.tabCount - 1)!!.select()
        val intent = shadowOf(main).nextStartedActivity
        val edit = Robolectric.buildActivity(EditResolversActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        save(edit, "edit_resolvers.png")
    }

    private fun save(activity: Activity, name: String) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${out.absolutePath}")
    }
}
