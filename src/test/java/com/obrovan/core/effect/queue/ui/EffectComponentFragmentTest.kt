/*
 * Checks that an effect requested for the TOP anchor reaches EffectRenderer and is bound only to
 * the TOP anchor's effect view. The fragment is attached with commitNow, so its views exist before
 * playEffectInit is called. The test then pumps the main looper until the renderer records a url
 * or ten seconds pass.
 */
package com.obrovan.core.effect.queue.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.effect2.EffectPlayer.Anchor
import effect.element.EffectFormat
import effectrender.EffectRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EffectComponentFragmentTest {

    @Test
    fun anEffectPlaysInThePlayerOfItsAnchor() {
        // EffectRenderer.played is shared by every test. It is emptied first so that urls left by
        // an earlier test cannot end the wait early or break the equality check below.
        EffectRenderer.played.clear()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fragment = EffectComponentFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

            fragment.playEffectInit {
                position = Anchor.TOP
                initData {
                    name = "crown"
                    format = EffectFormat.SVGA
                    urls = listOf("https://effects.example/crown.svga")
                }
            }
            val end = System.currentTimeMillis() + 10_000
            // Each pass moves the main looper's clock on by 100 ms and sleeps 10 ms so work on
            // other threads can post back. The loop ends on the first recorded url or after ten
            // seconds; if it times out, the assertion below fails.
            while (EffectRenderer.played.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }

            assertEquals(listOf("https://effects.example/crown.svga"), EffectRenderer.played)
            assertEquals("crown", fragment.getEffectView(Anchor.TOP)!!.currentRequest?.data?.name)
            // CENTER still has an effect view, but it holds no request, so the effect went only to
            // the anchor it named.
            assertNull(fragment.getEffectView(Anchor.CENTER)!!.currentRequest)
        }
    }
}
