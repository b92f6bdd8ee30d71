/*
 * Runs a hold-to-talk voice recording from the touch stream. A press asks the listener, then
 * starts a MediaRecorder writing AAC into a new cache file. Moves switch between recording and
 * canceling by whether the finger is above the top edge. Release or cancel stops the recorder and
 * either hands the file to the listener or deletes it. The state field and changeState keep the
 * label and the listener's state callback in step, while recorder, file and startedAt are in use
 * from a successful start until finish.
 */
package com.pelvinix.ixradex.feature.message.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.pelvinix.ixradex.R
import java.io.File

/**
 * The hold-to-talk button of the chat input: pressing starts a voice recording, releasing sends
 * it, and sliding up off the button before releasing cancels it.
 */
class AudioRecordButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    enum class RecordState { IDLE, RECORDING, CANCELING }

    interface RecordListener {
        /** Asked before recording; false (no permission, say) keeps the button idle. */
        fun onRecordStart(): Boolean

        fun onRecordStateChanged(state: RecordState)

        /** The finished recording and its length in seconds. */
        fun onRecordFinished(uri: Uri?, duration: Int)
    }

    private var listener: RecordListener? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L
    private var state = RecordState.IDLE

    init {
        gravity = Gravity.CENTER
        setText(R.string.c1_record_hold_to_talk)
    }

    fun setListener(listener: RecordListener?) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A null listener counts as consent, since only an explicit false blocks; a failed
                // start leaves the state IDLE, so the later MOVE, UP and CANCEL events are
                // ignored.
                if (listener?.onRecordStart() != false && startRecording()) changeState(RecordState.RECORDING)
            }
            MotionEvent.ACTION_MOVE -> if (state != RecordState.IDLE) {
                // event.y is relative to this view, so a negative value means the finger has moved
                // above its top edge.
                changeState(if (event.y < 0) RecordState.CANCELING else RecordState.RECORDING)
            }
            MotionEvent.ACTION_UP -> if (state != RecordState.IDLE) finish(send = state == RecordState.RECORDING)
            MotionEvent.ACTION_CANCEL -> if (state != RecordState.IDLE) finish(send = false)
        }
        // Every event is consumed so the view keeps getting the MOVE and UP of the same press.
        return true
    }

    private fun startRecording(): Boolean {
        val output = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        return try {
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(output.absolutePath)
                prepare()
                start()
            }
            file = output
            startedAt = SystemClock.elapsedRealtime()
            true
        } catch (e: Exception) {
            recorder?.release()
            recorder = null
            false
        }
    }

    private fun finish(send: Boolean) {
        // Whole seconds, truncated: a hold of 2,999 ms gives 2, and a hold under one second gives
        // 0.
        val seconds = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
        val stopped = try {
            recorder?.stop()
            true
        } catch (e: RuntimeException) {
            // Stopping right after starting leaves no audio.
            false
        }
        recorder?.release()
        recorder = null
        changeState(RecordState.IDLE)
        val output = file
        file = null
        // Only a release while RECORDING with a stopped recorder sends; a cancel, a release while
        // CANCELING or a failed stop deletes the file instead.
        if (send && stopped && output != null) {
            listener?.onRecordFinished(Uri.fromFile(output), seconds)
        } else {
            output?.delete()
        }
    }

    private fun changeState(newState: RecordState) {
        // Repeated MOVE events in the same zone change nothing and notify no one.
        if (newState == state) return
        state = newState
        setText(
            when (newState) {
                RecordState.IDLE -> R.string.c1_record_hold_to_talk
                RecordState.RECORDING -> R.string.c1_record_release_to_send
                RecordState.CANCELING -> R.string.c1_record_release_to_cancel
            }
        )
        listener?.onRecordStateChanged(newState)
    }
}
