package app.quadatix

import java.io.File

/**
 * Empty and Loading carry no data; UploadErrorUi's type may be null.
 */
sealed class UiState {
    data object Empty : UiState()
    data class ImageUrlUi(
        val data: GoldBeanImageData
    ) : UiState()

    data class ImageFileUi(
        val file: File
    ) : UiState()

    data class EditTextUi(
        val content: String
    ) : UiState()

    data class UploadErrorUi(
        val message: String,
        val type: String?
    ) : UiState()

    data object Loading : UiState()
}
