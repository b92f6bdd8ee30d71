/*
 * Checks the pre-31 blur service on a laid-out FrameLayout and the BitmapBlur routine on a tiny
 * bitmap. The service adds an ImageView tagged tag_blur_image over the group, and removeBlur takes
 * it away again. The blur spreads one white pixel over its 3x3 neighbourhood.
 */
package chat.message.bind

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.bitmap.BitmapBlur
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewBlurServiceTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun blurCoversTheGroupWithAnImageUntilRemoved() = runBlocking {
        // A red 40 by 30 group, measured and laid out exactly, gives the blur a non-empty area to
        // capture.
        val group = FrameLayout(context).apply {
            setBackgroundColor(Color.RED)
            measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY))
            layout(0, 0, 40, 30)
        }
        val service = ViewBlurServiceImplBefore31(context)
        service.viewGroupAddBlur(group)
        val cover = group.findViewWithTag<ImageView>("tag_blur_image")
        assertTrue(cover != null && cover.drawable != null)

        service.removeBlur(group)
        assertNull(group.findViewWithTag<View>("tag_blur_image"))
        // Zero children afterwards shows that the cover was the only view the service added.
        assertEquals(0, group.childCount)
    }

    @Test
    fun blurSpreadsAPixelOverItsNeighboursAndKeepsPlainAreas() {
        val bitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        bitmap.setPixel(4, 4, Color.WHITE)
        val blurred = BitmapBlur.blur(bitmap, 1f)
        // A 3x3 window: the white pixel's 255 is shared by the nine pixels around it.
        assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(4, 4))
        // Pixel (3, 5) is one column left of the white pixel and one row below it, inside the
        // window, so it gets the same 255 / 9 = 28 share.
        assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(3, 5))
        // A corner far from the white pixel stays black.
        assertEquals(Color.BLACK, blurred.getPixel(0, 0))
        // Pixel (4, 6) is two rows below, outside a radius-1 window, so nothing reaches it.
        assertEquals(Color.BLACK, blurred.getPixel(4, 6))
    }
}
