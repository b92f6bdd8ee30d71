/*
 * Records microphone audio into timestamped files under the app's external music folder and
 * reports how long each recording ran. startRecording asks for the audio permission and sets up a
 * MediaRecorder only inside the grant callback. stopRecording saves the path, stops and frees the
 * recorder and returns the duration. release frees the recorder and deletes the last file. All
 * three share filePath, recorder and recordStartTime, so stopRecording gives a meaningful result
 * only after a granted start.
 */
package chat.message.bind

import Ev.Permissions
import storage.KeyValueStore
import android.content.Context
import android.media.MediaRecorder
import android.os.Environment
import yv.ModulePermission
import yv.PermissionManager
import app.logging2.AppLogger
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioRecorderUtils (context: Context) {
    private val tag = "AudioRecorderUtils"
    /**
     * Held weakly, so once the context is gone startRecording does nothing.
     */
    private val contextRef: WeakReference<Context>
    private var folderPath: String
    private var filePath: String
    private var recordStartTime: Long = 0 //记录开始录音时间
    private var recordStopTime: Long = 0
    private var recorder: MediaRecorder? = null
    private var recording = false
    // 生成录音文件名
    private fun generateFileName(): String {
        // The name has one-second resolution, so two starts within the same second write to the
        // same path.
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(
            Date(
                System.currentTimeMillis()
            )
        )
    }

    /**
     * Before any start, recordStartTime is 0 and this returns the current epoch milliseconds.
     */
    val elapsedTime: Long
        get() = System.currentTimeMillis() - recordStartTime // 计算已经录音的时间

    val isRecording: Boolean
        get() = recording

    init {
        contextRef = WeakReference(context)
        // When the context or the directory is null, the safe-call chain yields null, and the
        // string becomes "null/record/".
        folderPath =
            contextRef.get()
                ?.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                ?.path + File.separator + "record/"
        AppLogger.instance()
            .i(tag, "folderPath: $folderPath")
        filePath = ""
        val folder = File(folderPath)
        if (!folder.exists()) {
            folder.mkdirs()
        }
    }


    // 开始录音

    fun startRecording() {
        val permissions: Array<ModulePermission> = arrayOf(Permissions.Audio.RECORD)
        contextRef.get()?.let {
            PermissionManager.getInstance().requestModulePermission(
                it, permissions
            ) {
                // Runs in the permission callback, possibly after startRecording has already
                // returned.
                onGranted {
                    recording = true
                    if (recorder == null) {
                        recorder = MediaRecorder()
                    }
                    // Setup failures are only printed, and the flag stays true while the start
                    // time is still recorded below.
                    try {
                        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                        recorder?.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                        filePath = folderPath + generateFileName() + ".mp3"
                        recorder?.setOutputFile(filePath)
                        recorder?.prepare()
                        recorder?.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    recordStartTime = System.currentTimeMillis()
                }
                onDenied {
                    recording = false
                }
            }
        }

    }

    // 停止录音
    fun stopRecording(): Long {
        // The path is saved before any check, so it is empty if no recording has ever started.
        KeyValueStore.instance().putString("voice_path", filePath)
        // Returns 0 when there is no active recorder, for example after a denied permission or a
        // second stop.
        if (recorder == null) return 0
        recordStopTime = System.currentTimeMillis()
        try {
            // If stop throws, a fresh recorder takes its place, so the release below runs on an
            // unused instance.
            recorder?.stop()
        } catch (e: Exception) {
            recorder = null
            recorder = MediaRecorder()
        }
        recorder?.release()
        recorder = null
        // 计算录音时间并直接返回
        return recordStopTime - recordStartTime
    }

    fun release() {
        if (recorder != null) {
            try {
                recorder?.stop()
            } catch (e: Exception) {
                recorder = null
                recorder = MediaRecorder()
            }
            recorder?.release()
            recorder = null
        }
        // Clearing filePath afterwards makes a second release skip the deletion.
        if (filePath.isNotEmpty()) {
            try {
                val file = File(filePath)
                //文件存在则删除
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            filePath = ""
        }
    }
}
