/*
 * Shows an in-fragment preview of a detected screenshot. The image at info.path is copied to a
 * preview file in the caller's context, then bound to the fragment's screenshot layout on
 * Dispatchers.Main.
 */
package com.ixradex.feature.live.room

import androidx.core.view.isVisible
import app.image.ImageLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import screenshot.ScreenShotInfo
import screenshot.ScreenShotPreviewCopier
import app.storage.AppContextHolder
import util.setOnReportClickListener

internal suspend fun handleScreenShot(info: ScreenShotInfo, fragment: MatchmakingRoomFragment) {
    val file = ScreenShotPreviewCopier.instance.copyToPreview(
        AppContextHolder.context,
        info.path
    )
    withContext(Dispatchers.Main) {
        bindScreenShotPreview(file, fragment, info)
    }
}

suspend fun bindScreenShotPreview(file: File?, fragment: MatchmakingRoomFragment, info: ScreenShotInfo) {
    // Without a preview file, nothing is shown and screenshot detection resumes at once.
    if (file == null) {
        fragment.startScreenShotDetect()
        return
    }
    // Otherwise, detection resumes only after the layout's left animation completes.
    fragment._binding?.screenShotLayout?.setOnLeftAnimateCompleteListener {
        fragment.startScreenShotDetect()
    }
    fragment._binding?.uikitImageView?.setOnClickListener {
        // 点击预览图
    }
    fragment._binding?.screenShotLayout?.isVisible = true
    ImageLoader.loadFileDrawableWithDefaults(fragment._binding?.uikitImageView, file)
    fragment._binding?.screenShotLayout?.setOnReportClickListener(ScreenShotReportClickListener(fragment,info))
}
