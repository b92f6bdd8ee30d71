package app.moment

import android.net.Uri

/**
 * 媒体展示（图/视频）
 */
data class MediaUiState(
    var imgList: List<Uri>? = emptyList(),
    var video: String? = null
)
