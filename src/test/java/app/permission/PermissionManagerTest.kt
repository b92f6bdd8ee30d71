/*
 * Calls PermissionManager.requestPermissions for CAMERA from a plain activity and records the
 * onGranted, onDenied and onFinished callbacks into a list in the order they fire. When the
 * permission is granted in the shadow application, the answer comes back immediately. When it is
 * denied, the manager starts PermissionActivity, which the test launches from the captured intent
 * and answers with PERMISSION_DENIED by calling onRequestPermissionsResult itself.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.core.permission.ui.PermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The permission request MainActivity makes for notifications: granted at once, or asked through PermissionActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionManagerTest {
    /**
     * Activity controllers opened by the tests, closed in reverse order after each one.
     */
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }
    /**
     * Each entry records the callback name and its argument, so the assertions check both order
     * and values.
     */
    private val results = mutableListOf<String>()

    @Before
    fun setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
    }

    private fun request(activity: Activity) {
        // Only CAMERA is requested, so the granted or denied list holds just that one permission.
        PermissionManager.getInstance().requestPermissions(activity, arrayOf(Manifest.permission.CAMERA)) {
            onGranted { results += "granted $it" }
            onDenied { results += "denied $it" }
            onFinished { results += "finished $it" }
        }
    }

    @Test
    fun grantedPermissionAnswersAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        request(Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get())

        // No activity is started here: granted comes first, then finished true.
        assertEquals(listOf("granted [${Manifest.permission.CAMERA}]", "finished true"), results)
    }

    @Test
    fun deniedPermissionIsAskedAndReportedDenied() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get()
        // Denied in the shadow application, so the manager has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        request(activity)

        // The request goes through PermissionActivity rather than through the calling activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, started.component?.className)
        val asking = Robolectric.buildActivity(PermissionActivity::class.java, started).setup().also { pages += it }.get()
        // The shadow records the runtime request PermissionActivity made, including its request
        // code.
        val asked = shadowOf(asking).lastRequestedPermission
        assertNotNull(asked)
        // No dialog appears under Robolectric, so the test delivers the result itself, reusing the
        // recorded code and permissions.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Runs 100 ms of main-looper work so the callbacks fire before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // denied lists the permission first, then finished reports false.
        assertEquals(listOf("denied [${Manifest.permission.CAMERA}]", "finished false"), results)
    }
}
