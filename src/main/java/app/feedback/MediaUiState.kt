package app.feedback

import android.net.Uri

/**
 * Both fields are mutable; imgList is nullable but starts as an empty list.
 */
data class MediaUiState(
    var imgList: List<Uri>? = emptyList(),
    var video: String? = null
)
