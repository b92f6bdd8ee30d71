/*
 * Hosts one preview fragment in a plain container and sets up the window around it. Router.inject
 * fills the fields first. onCreate then sets the window from the immersive flag and the status
 * colour. Last, it builds the preview fragment through the router from the same values and adds it
 * to the container.
 */
package com.ixradex.feature.moment.display.ui.preview

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.VideoInfo
import com.pelvinix.ixradex.R
import router.Router

/**
 * The preview's page (route `/media/previewWrapperActivity`): hosts the preview fragment
 * (`/media/previewNew`) with the moment, image position, video and source it was opened with,
 * full screen when immersive, under a status bar of the given colour.
 */
class MomentPreviewActivity : AppCompatActivity() {

    private var moment: Moment? = null
    private var imgPosition: Int = 0
    /**
     * True unless set, so by default the page draws behind the system bars.
     */
    private var containerImmersive: Boolean = true
    private var containerStatusColor: Int = Color.BLACK
    private var videoInfo: VideoInfo? = null
    private var comeFrom: String? = null
    private var comeFromPage: String? = null
    private var sceneId: String? = null

    fun setMoment(value: Moment) { moment = value }
    fun setImgPosition(value: Int) { imgPosition = value }
    fun setContainerImmersive(value: Boolean) { containerImmersive = value }
    fun setContainerStatusColor(value: Int) { containerStatusColor = value }
    fun setVideoInfo(value: VideoInfo) { videoInfo = value }
    fun setComeFrom(value: String) { comeFrom = value }
    fun setComeFromPage(value: String) { comeFromPage = value }
    fun setSceneId(value: String) { sceneId = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the window and fragment steps below, which read the fields as inject
        // leaves them.
        Router.inject(this)
        // The flag is negated, so an immersive page (true) lets its content run under the status
        // and navigation bars, and false keeps the content inside them.
        WindowCompat.setDecorFitsSystemWindows(window, !containerImmersive)
        window.statusBarColor = containerStatusColor
        // The container needs a fixed id: the transaction below targets it, and a fragment
        // restored after recreation is put back into the view with that id.
        val container = FrameLayout(this).apply { id = R.id.moment_preview_container }
        setContentView(container)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = Router.build(
                "/media/previewNew",
                "moment" to moment,
                "img_position" to imgPosition,
                "container_immersive" to containerImmersive,
                "container_status_color" to containerStatusColor,
                "video_info" to videoInfo,
                "come_from_page" to comeFromPage,
                "scene_id" to sceneId
            ) as Fragment
            // commitNow attaches the fragment before onCreate returns.
            supportFragmentManager.beginTransaction().add(R.id.moment_preview_container, fragment).commitNow()
        }
    }
}
