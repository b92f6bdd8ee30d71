/*
 * Builds AvatarBindingImpl over a hand-made view tree. Its root carries the layout tag the binding
 * reads, and its child carries the avatar id. The test checks that the binding finds both views
 * and stores itself in the root's tag. It also checks that o() changes from true to false once the
 * main looper has run.
 */
package app.binding4

import android.os.Looper
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.IdRes

@RunWith(RobolectricTestRunner::class)
class AvatarBindingImplTest {

    @Test
    fun mapsTheLayoutsViewsAndWritesOnTheNextMainThreadTurn() {
        val context = RuntimeEnvironment.getApplication()
        val root = ConstraintLayout(context).apply { tag = "layout/item_message_common_avatar_0" }
        val avatar = ImageView(context).apply { id = IdRes.avatar_image }
        root.addView(avatar)

        val binding = AvatarBindingImpl(null, root)

        assertSame(root, binding.rootLayout)
        assertSame(avatar, binding.avatarImage)
        // The binding replaces the layout tag string set above with itself.
        assertSame(binding, root.tag)
        // The test expects o() to be true before the main looper idles and false after.
        assertTrue(binding.o())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(binding.o())
    }
}
