/*
 * Tests IconTextBinding inflated without a parent: its root is also its content layout, and
 * setting the normal background colour twice leaves the root's GradientDrawable holding the second
 * colour.
 */
package app.ui.state

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IconTextBindingTest {

    @Test
    fun inflatesTheStateLayoutAndColoursItsShape() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        // A null parent with attachToRoot false, so the layout is inflated detached.
        val binding = IconTextBinding.inflate(inflater, null, false)
        assertSame(binding.root, binding.contentLayout)
        binding.label.text = "hi"

        // Two calls check that the later colour replaces the earlier one rather than the first one
        // sticking.
        binding.root.setNormalBackgroundColor(0xFF112233.toInt())
        binding.root.setNormalBackgroundColor(0xFF445566.toInt())

        // The background is expected to be a GradientDrawable whose colour state list defaults to
        // the last colour set.
        val shape = binding.root.background as GradientDrawable
        assertEquals(0xFF445566.toInt(), shape.color?.defaultColor)
    }
}
