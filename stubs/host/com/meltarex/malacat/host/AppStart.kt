/*
 * Stand-in for a device's launcher (the app's host here is Robolectric): starts the stand-in
 * Backend first, prepares the device, creates MalacatCatalogApp, starts the MAIN/LAUNCHER activity, follows the
 * activities it opens, then saves a PNG of the screen it reaches and prints that screen's texts.
 * Run with `mvn test-compile exec:exec@start`.
 */
package com.meltarex.malacat.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {
    @Test
    fun launch() {
        Backend.start() // before the app's first request, which reads the backend's base URL
        prepareDevice()
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        var intent = launcher.setClassName(app, info.name)
        var activity: Activity
        do {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            println("Screen: ${cls.simpleName}")
            intent = waitForNext() ?: break
        } while (true)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File(System.getProperty("appstart.png")).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        printTexts(root)
    }

    /** The next activity the current one starts, within a few seconds (the splash waits 1.2 s). */
    private fun waitForNext(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            app.nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text.ifEmpty { if (view is EditText) view.hint ?: "" else "" }
            if (text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${text.toString().replace('\n', ' ')}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("appstart.png", File(args[0]).absolutePath)
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            println("Saved ${args[0]}")
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
