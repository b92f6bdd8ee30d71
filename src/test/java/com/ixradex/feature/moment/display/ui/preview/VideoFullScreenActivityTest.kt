/*
 * Builds the full-screen video page under Robolectric from an intent that carries a VideoInfo
 * under the "video_info" extra. Before building it, the test initialises the shared app context
 * holder and registers an ExoPlayer-backed factory with ProviderRegistry. Both registrations are
 * global, so they must come before buildActivity; setup() then runs the page's lifecycle with them
 * in place. The test then reads the visibility of the custom video view and clicks the thumbnail
 * image.
 */
package com.ixradex.feature.moment.display.ui.preview

import android.content.Intent
import android.view.View
import android.widget.ImageView
import playback.ExoPlayerFactory
import provider.ProviderRegistry
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.ixradex.feature.moment.display.bean.VideoInfo
import com.ixradex.feature.moment.display.view.MomentCustomVideoView
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The full-screen video page (as the feed registers the player) plays the video it is given, moving to its spare video view once the player starts, and closes on a tap. */
@RunWith(RobolectricTestRunner::class)
class VideoFullScreenActivityTest {
    @Test
    fun theFullScreenVideoOpensAndATapClosesIt() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        ProviderRegistry.registerProvider(ExoPlayerFactory(RuntimeEnvironment.getApplication()))
        // Only the URL and thumbnail fields are set; every other VideoInfo field keeps its
        // default.
        val info = VideoInfo().apply { videoUrl = "http://127.0.0.1:1/clip.mp4"; videoThumb = "" }
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoFullScreenActivity::class.java).putExtra("video_info", info)
        // setup() runs create, start, resume and makes the page visible. use closes the controller
        // when the block ends, so the activity is torn down even if an assertion throws.
        Robolectric.buildActivity(VideoFullScreenActivity::class.java, intent).setup().use { host ->
            val page = host.get()

            assertEquals(View.VISIBLE, page.findViewById<MomentCustomVideoView>(R.id.customVideoView)!!.visibility)
            // The test expects a click on the thumbnail image, not on the video view, to finish
            // the page.
            page.findViewById<ImageView>(R.id.ivThumb)!!.performClick()
            assertTrue(page.isFinishing)
        }
    }
}
