/*
 * Copies a detected screenshot into a preview file, then shows it on the main thread.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.AppContextHolder
import screenshot.ScreenShotInfo
import screenshot.ScreenShotPreviewCopier

internal class ScreenShotObserverCoroutine(
    private val info: ScreenShotInfo,
    private val fragment: LiveRoomFragment,
) {

    suspend fun run(): Unit {
        // The copy runs on the caller's dispatcher, and its possibly null result decides later
        // whether the preview appears.
        val file = ScreenShotPreviewCopier.instance.copyToPreview(
            AppContextHolder.getContext(),
            info.path,
        )
        withContext(Dispatchers.Main) {
            ScreenShotShowCoroutine(
                file = file,
                fragment = fragment,
                info = info,
            ).run()
        }
    }
}
