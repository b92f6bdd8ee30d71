/*
 * Runs one screen of the app under Robolectric and saves what it shows. A stub server, started
 * once for the class, hands its base url to the app through a system property. start turns the
 * screen property into an intent, finds the activity it resolves to, builds it and drains the main
 * looper. It then draws the window's decor view into a PNG and writes the captured logs. With no
 * screen and no launcher activity it shows a plain text notice instead. The activities opened are
 * closed after the test, newest first.
 */
package com.pelvinix.ixradex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer
import java.io.File

/**
 * The start command, with Robolectric as the host (not a test: surefire runs it only when named):
 *   mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dscreen=<activity class or route>
 * Starts the stub server and points the app at it, lets Robolectric create IxradexApp from the
 * manifest, opens the screen (an activity class, a route that an activity's intent filter takes,
 * or by default the manifest's launcher activity) and saves target/screens/NAME.png and NAME.log.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launch {
    /**
     * Controllers of the activities opened, closed in reverse order after the test.
     */
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }

    companion object {
        /**
         * One server for the whole class, started before all tests and stopped after them.
         */
        private val server = StubServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The property is set in @BeforeClass, before the test builds any activity.
            System.setProperty(StubServer.BASE_URL_PROPERTY, server.start())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // A missing property and a value beginning with the literal ${ both become an empty
        // screen.
        val screen = System.getProperty("screen").orEmpty().takeUnless { it.startsWith("\${") }.orEmpty()
        // Examples: no screen gives the launcher intent; a value with :// gives a VIEW intent for
        // that uri; .MainActivity becomes the package name followed by .MainActivity; a full class
        // name is used as given. setPackage keeps resolution inside this app.
        val intent = when {
            screen.isEmpty() -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            "://" in screen -> Intent(Intent.ACTION_VIEW, Uri.parse(screen))
            else -> Intent().setClassName(app, if (screen.startsWith(".")) app.packageName + screen else screen)
        }.setPackage(app.packageName)
        // An explicit class name wins; otherwise the package manager picks the activity that takes
        // the intent. If none does, an empty screen yields null and any other screen fails the
        // require with its message.
        val target = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: require(screen.isEmpty()) { "No activity in the manifest takes $screen" }.let { null }

        val activity: Activity
        val name: String
        // null only when no screen was given and no launcher activity resolves.
        if (target == null) {
            activity = Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get()
            activity.setContentView(TextView(activity).apply {
                text = "IxradexApp started.\nNo launcher activity is in the build yet: " +
                    "pass -Dscreen=<activity class or route>."
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                // Padding values are in pixels, not dp.
                setPadding(48, 96, 48, 48)
            })
            name = "start"
        } else {
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(target) as Class<out Activity>
            // setClassName makes the intent explicit while keeping its action, data and category,
            // so a route intent still carries its uri.
            activity = Robolectric.buildActivity(activityClass, intent.setClassName(app, target)).setup().also { pages += it }.get()
            name = activityClass.simpleName
        }
        // Runs work the activity posted during setup before the capture.
        shadowOf(Looper.getMainLooper()).idle()

        val dir = File("target/screens").apply { mkdirs() }
        val png = File(dir, "$name.png")
        // Quality 100 is ignored for PNG, which is lossless.
        png.outputStream().use { capture(activity.window.decorView).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // One line per log entry: a letter taken from the string at the entry's type ('?' when the
        // type is past its end), then the tag, the message and any stack trace.
        File(dir, "$name.log").writeText(ShadowLog.getLogs().joinToString("") {
            "${"??VDIWEA".getOrElse(it.type) { '?' }}/${it.tag}: ${it.msg}\n" +
                (it.throwable?.stackTraceToString() ?: "")
        })
        println("Launch: ${app.javaClass.name} showed $name; screen ${png.path}, log ${dir.path}/$name.log")
    }

    /**
     * If the decor view has not been laid out, it is measured and laid out at the display size
     * first. With w360dp-h640dp at xhdpi (density 2) that is 720 by 1280 pixels.
     */
    private fun capture(view: View): Bitmap {
        if (view.width == 0) {
            val metrics = view.resources.displayMetrics
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        // The class's NATIVE graphics mode is what lets Robolectric draw real pixels into this
        // ARGB_8888 bitmap of the view's size.
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }
}
