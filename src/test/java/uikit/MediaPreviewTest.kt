/*
 * Writes a real 2×2 PNG to the cache directory and asks the UI kit's view to launch the preview
 * from a plain activity. Robolectric records the intent instead of starting it, so the test builds
 * the preview activity from that intent and checks its image list and pager. Each activity
 * controller is kept in pages and closed after the test.
 */
package uikit

import android.graphics.Bitmap
import android.view.View
import com.obrovan.core.uikit.component.UiKitMediaPreviewActivity
import databinding.ActivityUiKitMediaPreviewBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uikit.refresh.UiKitManager

/** The media preview: the UI kit's launcher opens the preview screen with one page per image. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaPreviewTest {
    private val pages = mutableListOf<AutoCloseable>()

    /**
     * Closed in reverse order, so the preview goes before the host that launched it.
     */
    @After
    fun closePages() = pages.asReversed().forEach { it.close() }

    @Test
    fun launchImagePreviewOpensThePreviewOnTheImage() {
        val app = RuntimeEnvironment.getApplication()
        val image = java.io.File(app.cacheDir, "a.png")
        image.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Screens such as the feedback screen launch the preview from an activity.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().also { pages += it }.get()
        UiKitManager.getView().launchImagePreview(host, 0, image.path)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(UiKitMediaPreviewActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(UiKitMediaPreviewActivity::class.java, intent).setup().also { pages += it }.get()
        assertEquals(listOf(image.path), activity.imgList)
        // The binding is bound to the layout's root, which is the first child of the content
        // frame.
        val binding = ActivityUiKitMediaPreviewBinding.bind(activity.findViewById<View>(android.R.id.content).let {
            (it as android.view.ViewGroup).getChildAt(0)
        })
        assertEquals(View.VISIBLE, binding.imageContainer.visibility)
        // One image path gives one pager page.
        assertEquals(1, binding.viewPager.adapter?.count)
    }
}
