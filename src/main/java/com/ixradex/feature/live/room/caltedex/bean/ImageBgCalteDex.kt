/*
 * Image-background notice whose equality and copy cover only imageBgId and retryCount, never the
 * inherited CalteDex fields.
 */
package com.ixradex.feature.live.room.caltedex.bean

import androidx.annotation.Keep

@Keep
data class ImageBgCalteDex(
    val imageBgId: Int,
    var retryCount: Int = 0
) : CalteDex()
