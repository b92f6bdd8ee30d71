/*
 * Holds a feedback form's text and its attachments, which are either picked images or one video
 * path, and exposes them as StateFlows for the screen to observe. Media results reach
 * handleActivityResult, which sends request code 909 to the camera handler and 999 to the picker
 * handler, then rechecks whether publishing is allowed. publishMoment sends the current images,
 * video path and text to the repository on the IO dispatcher and reports Loading, then Success or
 * Error, on uiState.
 */
package feedback.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feedback.FeedbackState
import app.feedback.MediaUiState
import app.member.repo.FeedbackUploadRepo
import app.text.StringUtils
import com.luck.picture.lib.MediaSelectUtil
import com.luck.picture.lib.PictureSelector
import logging.LoggerProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.storage.AppContextHolder

class FeedbackViewModel(private val repo: FeedbackUploadRepo) : ViewModel() {
    private val TAG = FeedbackViewModel::class.java.simpleName

    /**
     * Kept in selection order, so deleteMedia removes by position here and selectMedia counts it
     * to cap further picks.
     */
    private val selectedImages = arrayListOf<Uri>()
    /**
     * While this is non-blank, deleteMedia clears it instead of removing an image.
     */
    private var videoPath: String? = null
    private var content: String? = null
    /**
     * Marked volatile because publishMoment reads and writes it from coroutines on the IO
     * dispatcher.
     */
    @Volatile private var isLoading = false
    
    private val uiStateFlow = MutableStateFlow<FeedbackState>(FeedbackState.Idle)
    val uiState: StateFlow<FeedbackState> = uiStateFlow.asStateFlow()
    
    private val mediaFlow = MutableStateFlow(MediaUiState())
    val mediaState: StateFlow<MediaUiState> = mediaFlow.asStateFlow()
    
    private val publishEnabledFlow = MutableStateFlow(false)
    val publishEnabled: StateFlow<Boolean> = publishEnabledFlow.asStateFlow()
    
    val maxImages = 9
    val maxTextLength = 2000

    // Publishing is allowed when there is text without media, or when any media is attached.
    private suspend fun checkPublishEnable() {
        viewModelScope.launch {
            // With blank text and one image this gives true, with "hi" and no media it gives true,
            // and with blank text and no media it gives false.
            val enable = (!StringUtils.isBlankOrNull(content) && (videoPath.isNullOrBlank() && selectedImages.isEmpty())) || (!videoPath.isNullOrBlank() || selectedImages.isNotEmpty())
            publishEnabledFlow.emit(enable)
        }
    }

    fun onContentChanged(newContent: String?) {
        // The text is stored before the recheck, so the check sees the new value.
        content = newContent
        viewModelScope.launch {
            checkPublishEnable()
        }
    }

    fun publishMoment() {
        LoggerProvider.get().logVerbose(TAG,"publish::mIsLoading:$isLoading, imgList:$selectedImages, videoPath: $videoPath, content: $content")
        viewModelScope.launch(Dispatchers.IO) {
            // A second tap during an upload returns here without emitting anything.
            if (isLoading) return@launch
            isLoading = true
            uiStateFlow.emit(FeedbackState.Loading)
            val result = repo.uploadFeedback(selectedImages, videoPath, content)
            // A successful result whose data is not true is reported as an Error.
            if(result.isSuccess && result.data == true)
                uiStateFlow.emit(FeedbackState.Success(result.data))
            else uiStateFlow.emit(FeedbackState.Error(result.error))
            isLoading = false
            LoggerProvider.get().logInfo(TAG, "publish:: result = $result")
        }
    }

    fun selectMedia(activity: Activity) {
        // Request code 999 matches the branch in handleActivityResult, and with 3 images chosen up
        // to 6 more may be picked. The last argument is true only while no image is chosen.
        MediaSelectUtil.selectPhotoAndVideos(
            activity,
            999,
            maxImages - selectedImages.size,
            selectedImages.size < 1
        )
    }

    suspend fun handleSelectedMedia(data: Intent) {
        val selectList = PictureSelector.obtainMultipleResult(data)
        LoggerProvider.get().logVerbose(TAG,"handleMedia:: selectList = $selectList")
        if (selectList.isNotEmpty()) {
            // Only the first picked item decides whether the result is a video. Choosing a video
            // leaves the existing images in the list.
            val uri = Uri.fromFile(File(selectList[0].path))
            if (data.type?.contains("video") == true || isVideoPath(uri.path)) {
                videoPath = uri.path
            } else {
                // Uses the compressed file when the picker made one.
                selectedImages.addAll(selectList.map { Uri.parse(if (it.isCompressed) it.compressPath else it.path) })
            }
            val media = MediaUiState(selectedImages.toList(), videoPath)
            mediaFlow.emit(media)
        }
    }

    suspend fun handleCameraResult(data: Intent) {
        val cameraPath: String? = if (data.hasExtra("face_unity_file")) {
            data.getStringExtra("face_unity_file")
        } else null
        val file = File(cameraPath)
        // Asks the media scanner to index the captured file so it shows in the gallery.
        AppContextHolder.context.sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
        )
        LoggerProvider.get().logVerbose(TAG,"handleMedia:: cameraPath = $cameraPath")
        // Only an .mp4 path counts as a camera video, and it replaces all images. Any other path
        // is added as one more image.
        if (cameraPath?.endsWith(".mp4") == true) {
            videoPath = cameraPath
            selectedImages.clear()
            val media = MediaUiState(selectedImages.toList(), videoPath)
            mediaFlow.emit(media)
        } else {
            selectedImages.add(Uri.fromFile(file))
            val media = MediaUiState(selectedImages.toList(), videoPath)
            mediaFlow.emit(media)
        }
    }

    fun deleteMedia(position: Int) {
        LoggerProvider.get().logVerbose(TAG,"deleteMedia:: position = $position, mVideoPath = $videoPath, mSelectedImages = $selectedImages")
        viewModelScope.launch {
            // When a video is set, the position is ignored and only the video is removed.
            if (!StringUtils.isBlankOrNull(videoPath)) {
                videoPath = null
            } else {
                if (position in selectedImages.indices) selectedImages.removeAt(position)
            }
            checkPublishEnable()
            // toList copies the list, so later edits to selectedImages do not change the emitted
            // state.
            val media = MediaUiState(selectedImages.toList(), videoPath)
            mediaFlow.emit(media)
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoggerProvider.get().logVerbose(TAG, "handleMedia:: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        if (resultCode == Activity.RESULT_OK && data != null) {
            viewModelScope.launch {
                when (requestCode) {
                    909 -> handleCameraResult(data)
                    999 -> handleSelectedMedia(data)
                }
                // Runs after both handlers, and also for request codes that match neither branch.
                checkPublishEnable()
            }
        }
    }

    fun isVideoPath(path: String?): Boolean {
        // Matches lowercase endings only, so "clip.MP4" gives false, and no dot is needed, so
        // "/x/amp4" gives true.
        return !path.isNullOrBlank() && path.matches(Regex(".+((mp4)|(mov)|(mpeg)|(m4v)|(avi)|(mkv)|(rmvb)|(3gp)|(flv)|(vob)|(wmv))$"))
    }
}
