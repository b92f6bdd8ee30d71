/*
 * Drives EffectQueuePlayerView inside a live activity and checks the order in which effects reach
 * EffectRenderer.played. setUp empties the shared played list and sets a fresh player as the
 * activity's content. The activity controller goes into pages, and closePages closes it after each
 * test, newest first. Tests queue requests built by svga, then call drain until the player is idle
 * with an empty queue before reading the recorded urls.
 */
package com.obrovan.core.effect.queue.view

import android.app.Activity
import android.os.Looper
import app.effect.EffectQueueRequest
import app.player.PlayerController.PlayMode
import app.player.PlayerController.PlayerState
import effect.element.EffectFormat
import effect.element.EffectRequest
import effectrender.EffectRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EffectQueuePlayerViewTest {
    /**
     * Activity controllers opened during a test, closed in reverse order of opening by closePages.
     */
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }
    private lateinit var player: EffectQueuePlayerView

    @Before
    fun setUp() {
        EffectRenderer.played.clear()
        // On screen, as in a room: a detached view would hold its posted work back.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get()
        player = EffectQueuePlayerView(activity)
        activity.setContentView(player)
    }

    /**
     * Builds an SVGA queue request whose source is its name. A null url gives an empty urls list
     * through listOfNotNull, which is the case the skip test relies on.
     */
    private fun svga(name: String, mode: PlayMode = PlayMode.QUEUE, url: String? = "https://effects.example/$name.svga") =
        EffectQueueRequest(
            data = EffectRequest(name = name, format = EffectFormat.SVGA, urls = listOfNotNull(url)).apply { source = name },
            mode = mode
        )

    /** Runs the main looper (and lets the resource lookups finish) until the queue is idle and empty. */
    private fun drain() {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        } while ((player.getState() == PlayerState.PLAYING || !player.getQueue().isEmpty()) && System.currentTimeMillis() < end)
        // One more 100 ms idle after the loop runs anything posted while the final state check was
        // made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun queuedEffectsPlayInTurnAfterAnInsertedOne() {
        player.play(svga("rose"))
        player.play(svga("car"))
        player.play(svga("castle", PlayMode.INSERT))
        drain()
        assertEquals(listOf("castle", "rose", "car"), EffectRenderer.played.map { it.substringAfterLast('/').substringBefore('.') })
        assertEquals(PlayerState.IDLE, player.getState())
    }

    @Test
    fun anEffectWithNothingToPlayIsRetriedThenSkipped() {
        player.play(svga("broken", url = null))
        player.play(svga("rose"))
        drain()
        // The request with no url records nothing, and the player still moves on to rose, so rose
        // is the only entry.
        assertEquals(listOf("rose"), EffectRenderer.played.map { it.substringAfterLast('/').substringBefore('.') })
    }
}
