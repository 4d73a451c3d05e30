package com.weldara.impala

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.HuubPreferences

/**
 * The app's start: the launcher activity of the manifest, through the app's Application, on the
 * data of a folder (-Dstart.data, default src/test/resources/start) that the local server serves,
 * each file at its path less ".json". Prints the texts that the screen shows and saves a PNG of
 * the window (-Dstart.png, default target/start.png). -Dstart.tap names views to tap first.
 * Run: mvn -B test -Dtest='StartApp*' -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {

    @Test
    fun start() {
        LocalServer().use { server ->
            val data = File(System.getProperty("start.data") ?: "src/test/resources/start")
            // A file data/categories.json is served at /categories; subfolders keep their path.
            data.walk().filter { it.isFile }.forEach { file ->
                server.serve("/" + file.relativeTo(data).path.removeSuffix(".json"), file.readText())
            }
            val context = RuntimeEnvironment.getApplication()
            HuubPreferences.getInstance().serverUrl = server.url
            // Starts whatever activity the manifest names as launcher, not a fixed class.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(launch.component!!.className) as Class<AppCompatActivity>
            // New task flag as a launcher start sets it.
            val activity = Robolectric.buildActivity(activityClass, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .setup().get()
            // The data loads on background threads: let the main thread take their results.
            settle()
            // -Dstart.tap=id1,id2 taps those views in turn, e.g. doneButton to close the onboarding.
            System.getProperty("start.tap")?.split(',')?.filter { it.isNotBlank() }?.forEach { name ->
                val id = activity.resources.getIdentifier(name.trim(), "id", activity.packageName)
                // An unknown name finds no view and prints null in place of the click result.
                println("Tap $name: ${activity.findViewById<View>(id)?.performClick()}")
                settle()
            }
            println("Requests: ${server.requests}")
            println("Screen of ${activity.javaClass.simpleName}:")
            printTexts(activity.window.decorView)
            val root = activity.window.decorView
            // Needs the laid-out window size, which the w360dp-h640dp qualifiers fix; native
            // graphics mode makes the drawing real pixels.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File(System.getProperty("start.png") ?: "target/start.png").absoluteFile
            // Creates the output folder, target by default, when it is not there yet.
            png.parentFile.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $png")
        }
    }

    /**
     * Always takes about three seconds: 30 rounds of 100 ms with no early exit.
     */
    private fun settle() = repeat(30) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun printTexts(view: View) {
        // Hidden views and all their children are skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            // Views without an id print as "-".
            val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else "-"
            println("  [$id] ${view.text}")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
