/*
 * Loads an image URL and uploads text or image files through GoldBeanImageRepo, publishing each
 * step as a UiState in uiState and one-off text through getMessages(). Each operation launches a
 * coroutine on viewModelScope via i_2.d with b0_2.b(), emits Loading first and then a result
 * state. Construction starts loadImage at once. Uploads pass a type tag, "text" or "image", and
 * react to success only when the result carries the same tag.
 */
package quadatix

import VB.b0_2
import VB.i_2
import YB.D_2
import YB.L_2
import YB.N_2
import YB.f_2
import YB.h_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import app.quadatix.UiState
import app.quadatix.UploadState
import quadatix.sell.GoldBeanImageRepo
import app.res.StringIds
import java.io.File

class GoldBeanImageViewModel(
    private val repo: GoldBeanImageRepo
) : ViewModel() {

    private val TAG = "GoldBeanImageViewModel"
    private val mutableUiState = N_2.a<UiState>(UiState.Loading)
    /**
     * Public view built by h_2.b from mutableUiState; only this class emits into mutableUiState.
     */
    val uiState: L_2<UiState> = h_2.b(mutableUiState)
    private val messages = D_2.b<String>()

    fun getMessages(): f_2<String> {
        return messages
    }

    init {
        // The first load starts during construction, so the Loading seed is replaced once the repo
        // answers.
        loadImage()
    }

    fun loadImage() {
        i_2.d(viewModelScope, b0_2.b(), null) {

            mutableUiState.emit(UiState.Loading)
            // Falls back to Empty when there is no image or loading fails
            val result = try {
                repo.getImageUrl()?.let {
                    UiState.ImageUrlUi(it)

                } ?: UiState.Empty
            } catch (e: Exception) {
                UiState.Empty
            }

            mutableUiState.emit(result)
       }
    }

    fun uploadContent(content:String) {
        i_2.d(viewModelScope, b0_2.b(), null) {
            mutableUiState.emit(UiState.Loading)

            // Unlike loadImage, this call is not wrapped in try/catch.
            when (val result = repo.uploadContent(content, "text")) {
                    is UploadState.UploadSuccess -> {
                        // Success is handled only for the "text" tag; any other tag leaves the
                        // state at Loading. Null content is shown as an empty string.
                        if (result.type ==  "text"){
                            mutableUiState.emit(UiState.EditTextUi(result.content.orEmpty()))
                            // The message text is looked up through the app-wide context held by
                            // AppContextHolder.
                            messages.emit(ResourceHelper.getString(AppContextHolder.getContext(), StringIds.uploadSuccess))
                        }

                    }
                    is UploadState.UploadError -> {
                        // The error state keeps the repo's message and type for the UI.
                        mutableUiState.emit(UiState.UploadErrorUi(result.message, result.type))
                    }
                }
            }
    }

    fun uploadImage(file: File) {
        i_2.d(viewModelScope, b0_2.b(), null) {
            mutableUiState.emit(UiState.Loading)

            when (val result = repo.uploadImage(file, "image")) {
                is UploadState.UploadSuccess -> {
                    // A success result needs both a non-null file and the "image" tag, else
                    // nothing follows Loading.
                    result.file?.let { file ->  if (result.type ==  "image"){
                        mutableUiState.emit(UiState.ImageFileUi(file))
                    } }

                }
                is UploadState.UploadError -> {
                    mutableUiState.emit(UiState.UploadErrorUi(result.message, result.type))
                }
            }
        }
    }





}
