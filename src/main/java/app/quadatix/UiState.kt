package app.quadatix

import java.io.File

/**
 * Empty and Loading carry no data; UploadError's type may be null.
 */
sealed class UiState {
    data object Empty : UiState()
    data class ImageUrlUI(
        val data: GoldBeanImageData
    ) : UiState()

    data class ImageFileUI(
        val file: File
    ) : UiState()

    data class EditTextUI(
        val content: String
    ) : UiState()

    data class UploadError(
        val message: String,
        val type: String?
    ) : UiState()

    data object Loading : UiState()
}
