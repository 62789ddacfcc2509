package br.app.amax

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.app.amax.ui.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.PrintStream

/**
 * Opens the app under Robolectric as a person would: creates it from the manifest, launches MainActivity,
 * lets the main looper run, prints the visible texts of the screen and saves a PNG of it (-Dapp.out, default target/run).
 * What the app writes to the standard error stream (its log) goes to log.txt beside the PNG, as logcat would hold it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun run() {
        // Installed before the activity is built, so the SDK service is bound and the lifecycle
        // provider runs when MainActivity starts.
        DeviceHost.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DeviceHost.idle()
        val out = File(System.getProperty("app.out", "target/run")).apply { mkdirs() }
        val root = activity.window.decorView
        println("--- screen")
        printTexts(root)
        val png = File(out, "screen.png")
        // Relies on setup() having laid out the decor view. A zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView) {
            // An empty field prints its hint instead.
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.toString().orEmpty() }
            if (text.isNotBlank()) println(text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

/** main() for `mvn exec:java`: runs AppLauncher through JUnit so that Robolectric sets up its sandbox. */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // Set before JUnit runs, so it is in place when Robolectric builds its sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val out = File(System.getProperty("app.out", "target/run")).apply { mkdirs() }
        val err = System.err
        // The real stream is put back before log.txt closes, so failure traces reach the console.
        val result = PrintStream(File(out, "log.txt")).use { log ->
            System.setErr(log)
            JUnitCore.runClasses(AppLauncher::class.java).also { System.setErr(err) }
        }
        result.failures.forEach { err.println(it.trace) }
        // Robolectric leaves non-daemon threads behind, which exec:java would wait for.
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}
