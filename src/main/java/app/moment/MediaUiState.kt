package app.moment

import android.net.Uri

/**
 * 媒体展示（图/视频）
 */
data class MediaUiState(
    var images: List<Uri>? = emptyList(),
    var video: String? = null
)
