/*
 * Drives MomentSexAgeView without an activity, making two calls to setSexAndAge on one instance
 * and checking which child views show after each call.
 */
package com.ixradex.feature.moment.display.view

import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MomentSexAgeViewTest {

    @Test
    fun aKnownAgeShowsTheBadgeAndAnUnknownOneThePlaceholder() {
        val view = MomentSexAgeView(RuntimeEnvironment.getApplication())

        // Reusing the same view shows that a later call without an age hides the badge that this
        // call made visible, so each call sets the visibilities again instead of only adding to
        // them.
        view.setSexAndAge(0, 23)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.sex_age_container)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.sex_placeholder_icon)!!.visibility)
        assertEquals("23", view.findViewById<TextView>(R.id.age_text)!!.text.toString())

        // The one-argument call relies on a default for the age parameter, which the view treats
        // as unknown.
        view.setSexAndAge(1)
        assertEquals(View.GONE, view.findViewById<View>(R.id.sex_age_container)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.sex_placeholder_icon)!!.visibility)
    }
}
