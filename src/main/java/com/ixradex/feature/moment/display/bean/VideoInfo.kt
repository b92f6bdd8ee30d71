/*
 * Holds a video's URL, thumbnail, width, height, playback progress, playing flag and music id as a
 * Serializable MediaEntityBase.
 */
package com.ixradex.feature.moment.display.bean

import entity.MediaEntityBase
import java.io.Serializable

class VideoInfo : MediaEntityBase(), Serializable {
    var videoUrl: String? = null
    var videoThumb: String? = null
    var width = 0
    var height = 0

    //播放过的进度
    var videoProgress = 0
    var isPlaying = false

    var musicId: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
