/*
 * Exercises UikitConstraintAvatarView's empty-input cases on a view created in a Robolectric
 * activity. Results are read through the view's viewBinding.
 */
package com.obrovan.core.uikit.view.avatar

import android.view.View
import app.avatar.AvatarSetter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The common avatar view: placeholder for a blank url, and the wreath cleared when no effect is given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UikitConstraintAvatarViewTest {

    @Test
    fun blankAvatarShowsThePlaceholderAndNoEffectHidesTheWreath() {
        Robolectric.buildActivity(android.app.Activity::class.java).setup().use { host ->
            val activity = host.get()
            val view = UikitConstraintAvatarView(activity)
            val binding = view.viewBinding!!

            // When the second argument is true, a null url still leaves a drawable. When it is
            // false, an empty url leaves none.
            view.setAvatar(null, true)
            assertNotNull(binding.ivAvatar.drawable)
            view.setAvatar("", false)
            assertNull(binding.ivAvatar.drawable)

            // An EffectRes of 0 with three nulls hides both the animated effect view and the
            // static wreath image.
            view.setWreath(AvatarSetter.EffectRes(0, null, null, null, "scene"))
            assertEquals(View.GONE, binding.effectView.visibility)
            assertEquals(View.GONE, binding.ivWreath.visibility)

            // A suit that is only whitespace hides the medal, the same as a blank one.
            view.setMedalSuit(" ")
            assertEquals(View.GONE, binding.ivMedal.visibility)
        }
    }
}
