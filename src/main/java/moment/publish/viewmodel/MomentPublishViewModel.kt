/*
 * Holds the draft of a post being composed: its text, up to maxMediaCount picked images, or one
 * video path. Picker and camera results come back through onMediaResult by request codes 999 and
 * 909, which match openPhotoPicker and openCamera. Each result updates mediaList or videoPath and
 * emits a new MediaUiState snapshot. Every text or media change reruns checkPublishEnable to
 * refresh canPublish. publishMoment sends copies of the media, video, text and visibility index to
 * the repository and reports Idle, then Success or Error, through uiState.
 */
package moment.publish.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.AppContextHolder
import app.logging2.LogManager
import app.moment.MediaUiState
import app.moment.MomentState
import navigation.ActivityRequest
import router.Router
import app.text.StringUtils
import com.ixradex.feature.moment.common.bean.Moment
import com.luck.picture.lib.MediaSelectUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import moment.publish.repository.MomentPublishRepository
import upload.UploadFileNames
import java.io.File

/**
 * 发布动态的ViewModel类
 */
class MomentPublishViewModel internal constructor(private val repo: MomentPublishRepository) : ViewModel() {

    private val tag = MomentPublishViewModel::class.java.simpleName

    /**
     * 图片列表
     */
    private val mediaList = arrayListOf<Uri>()

    /**
     * 视频路径
     */
    private var videoPath: String? = null

    /**
     * 发布动态内容
     */
    private var content: String? = null

    /**
     * 当前 'mutableUiState'的状态值
     */
    private val mutableUiState: MutableStateFlow<MomentState> = MutableStateFlow(MomentState.Loading)
    /**
     * Starts as Loading and is changed only by publishMoment.
     */
    val uiState: StateFlow<MomentState> = mutableUiState.asStateFlow()

    /**
     * 图片列表与视频路径 UI 数据
     */
    private val mutableState = MutableStateFlow(MediaUiState())
    val mediaState: StateFlow<MediaUiState> = mutableState.asStateFlow()

    /**
     * 是否可以发布
     */
    private val mutableCanPublish: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Stays false until the first text or media change triggers a check.
     */
    val canPublish: StateFlow<Boolean> = mutableCanPublish.asStateFlow()

    /**
     * 是否正在发布
     */
    @Volatile
    private var loading = false

    /**
     * 可见性
     */
    val selectedIndexState = MutableStateFlow(0)
    /**
     * Caps the images across repeated picks: with 4 already chosen, the picker is opened for 9 - 4
     * = 5 more.
     */
    val maxMediaCount = 9
    val requestTimeout = 2000

    /**
     * Gates only the extra logs in onMediaResult; the camera-path log is written either way.
     */
    private var debugEnabled = false

    /**
     * Publishing is allowed when there is non-blank text or any media. Text "hi" with no media
     * passes the first test, and blank text with one image passes the second. Blank text with no
     * media fails both. The emit runs in a newly launched coroutine, so callers continue before
     * canPublish changes.
     */
    suspend fun checkPublishEnable() {
        viewModelScope.launch {
            //仅有文字内容时也可以发布
            val mediaListNotEmpty = !StringUtils.isBlankOrNull(content) && videoPath.isNullOrBlank() && mediaList.isEmpty()
            //视频路径不为空，或者图片列表不为空
            val videoOrMedia = !(videoPath.isNullOrBlank() && mediaList.isEmpty())
            mutableCanPublish.emit(mediaListNotEmpty || videoOrMedia)
        }
    }

    fun openPhotoPicker(activity: Activity) {
        // Request code 999 must match the picker branch in onMediaResult.
        MediaSelectUtil.selectPhotoAndVideos(activity, 999, maxMediaCount - mediaList.size, mediaList.size < 1)
    }

    fun openCamera(activity: Activity) {
        // Request code 909 must match the camera branch in onMediaResult.
        Router.build("/moment/photograph_and_video")
            .withBoolean("photo_only", mediaList.isNotEmpty())//当已经选中图片时，只允许选择图片
            .forResult(ActivityRequest(requestCode = 909, activity = activity))
            .go()
    }

    fun deleteMedia(index: Int) {
        viewModelScope.launch {
            // A set video takes priority, so any index clears the video. Without a video, an
            // out-of-range index is ignored but a fresh state is still emitted.
            if (!StringUtils.isBlankOrNull(videoPath)) {
                videoPath = null
            } else if (index >= 0 && index < mediaList.size) {
                mediaList.removeAt(index)
            }
            checkPublishEnable()
            //状态发生了改变，更新媒体数据
            mutableState.emit(MediaUiState(images = mediaList.toList(), video = videoPath))
        }
    }

    /**
     * 处理媒体选择 和 拍摄的回调
     */
    fun onMediaResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (debugEnabled) {
            LogManager.getLogger().logVerbose(
                tag,
                "handleMedia:: requestCode = $requestCode, resultCode = $resultCode, data = $data"
            )
        }
        // Cancelled or empty results return before any state changes.
        if (resultCode != Activity.RESULT_OK || data == null) return
        viewModelScope.launch {
            when (requestCode) {
                999 -> {
                    //选择照片、视频，由第三方处理
                    val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (debugEnabled) {
                        LogManager.getLogger().logVerbose(tag, "handleMedia:: selectList = $selectList")
                    }
                    if (selectList.isNotEmpty()) {
                        // Only the first selected item decides between video and image. For a
                        // video, the other selections are ignored.
                        val selectPath = File(selectList[0].path).toUri()
                        if (data.type?.startsWith("video") == true || UploadFileNames.isVideoFile(selectPath.path)) {
                            //选择视频
                            videoPath = selectPath.path
                        } else {
                            //选择图片
                            val uriList: List<Uri> = selectList.map {
                                (if (it.isCompressed) it.compressPath ?: it.path else it.path).toUri()
                            }
                            // Picks are appended, so earlier images stay. Compressed images use
                            // compressPath, falling back to path.
                            mediaList.addAll(uriList)
                        }
                        mutableState.emit(MediaUiState(images = mediaList.toList(), video = videoPath))
                    }
                }
                909 -> {
                    //拍摄
                    val cameraPath = if (data.hasExtra("face_unity_file")) data.getStringExtra("face_unity_file") else null
                    val file = File(cameraPath)
                    // Asks the system media scanner to index the captured file so it appears in
                    // the gallery.
                    AppContextHolder.context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                    LogManager.getLogger().logVerbose(tag, "handleMedia:: cameraPath = $cameraPath")
                    // An ".mp4" suffix marks a video, which replaces all images. Any other path is
                    // appended as an image and leaves videoPath as it was.
                    if (cameraPath?.endsWith(".mp4") == true) {
                        videoPath = cameraPath//拍摄了 视频
                        mediaList.clear()
                        mutableState.emit(MediaUiState(images = mediaList.toList(), video = cameraPath))
                    } else {
                        mediaList.add(Uri.fromFile(file))//拍摄了图片
                        mutableState.emit(MediaUiState(images = mediaList.toList(), video = videoPath))
                    }
                }
            }
            // Runs after either branch, and also for unrecognised request codes.
            checkPublishEnable()
        }
    }

    /**
     * 处理EditText 内容改变
     */
    fun onEditTextContentChanged(text: String?) {
        // Stored before the check is launched so the check sees the new text.
        content = text
        viewModelScope.launch {//修改状态
            checkPublishEnable()
        }
    }

    fun publishMoment() {
        LogManager.getLogger().logVerbose(
            tag,
            "publish::mIsLoading:$loading, imgList:$mediaList, videoPath: $videoPath, content: $content"
        )
        viewModelScope.launch(Dispatchers.IO) {
            // The busy check runs inside the IO coroutine, so a second call made before this one
            // sets the flag can also get through.
            if (loading) return@launch
            loading = true
            //首先将状态恢复初始状态
            mutableUiState.emit(MomentState.Idle)
            // toList passes a copy, so media edits made while the request runs don't change it.
            // The visibility index is read at this moment.
            val resource = repo.publish(mediaList.toList(), videoPath, content, selectedIndexState.value)
            if (resource.isSuccess) {
                mutableUiState.emit(MomentState.Success(moment = resource.data as Moment))
            } else {
                mutableUiState.emit(MomentState.Error(message = resource.error))
            }
            // Reset after both success and error so the next publish can run.
            loading = false
        }
    }
}
