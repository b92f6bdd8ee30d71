/*
 * Shows a tappable audio message bubble whose three icons animate while a shared AudioPlayer plays
 * the clip from url. A tap runs playAudio, which stops whatever the player was doing and notifies
 * the previous StopListener. It then rebuilds the player for this clip and registers this view for
 * the player's analytics events. Player callbacks then drive the view: READY or a timeline change
 * calls onPrepared, which starts the icon cycle. ENDED, an error or a stop call sets idle, so the
 * cycle halts at its next animation end and restores all icons.
 */
package com.pelvinix.ixradex.feature.message.detail.view.audio

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import common.R
import logging.logger
import app.binding4.ThreeImageBinding
import kotlin.math.ceil
import storage.KeyValueStore.Companion.get
import toast.ToastHelper

class AudioMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AudioPlayer.StopListener,
    AnalyticsListener {

    /**
     * When true, the duration label is filled from the player once it is ready and cleared when
     * the animation comes to rest; when false, both steps are skipped.
     */
    var old: Boolean = true

    private var icons: Array<ImageView>? = null

    private val logTag: String = javaClass.simpleName
    private var audioPlayer: AudioPlayer? = null

    private val binding by lazy { ThreeImageBinding.inflate(LayoutInflater.from(this.context), this, true) }

    /**
     * Setting this also rewrites both labels through setAudioDuration, so assigning it is all that
     * is needed to update the shown length.
     */
    private var duration: Int = 0
        set(value) {
            field = value
            setAudioDuration(value)
        }

    /**
     * Read at every animation end: true stops the icon cycle and restores the resting icons, false
     * keeps it going. onPrepared clears it; stop, player errors and STATE_ENDED set it.
     */
    private var idle: Boolean = true

    /**
     * Toggled by playAudio to choose between starting and stopping, and overwritten by player
     * state changes and by the animation when it comes to rest.
     */
    private var isPlaying: Boolean = false

    /**
     * Clip address handed to the player on each tap; when null an empty URI is passed instead.
     */
    var url: String? = null

    init {
        init()
    }

    private fun init() {
        setOnClickListener {
            playAudio()
        }
        logger.logInfo(logTag, "init :: ")
    }

    private fun onPrepared() {
        logger.logInfo(logTag, "onPrepared :: ")

        // Player duration is in milliseconds and is rounded up to whole seconds, e.g. 2500 ms
        // gives 3. With no player it is 0, which leaves the labels blank.
        if (old) {
            duration = ceil((audioPlayer?.duration?.toDouble() ?: 0.toDouble()) / 1000).toInt()
        }

        binding.run {
            iconSecond.visibility = View.INVISIBLE
            iconThird.visibility = View.INVISIBLE
        }

        // Only the second and third icons take part in the cycle; the first keeps whatever setType
        // gave it.
        icons = arrayOf(binding.iconSecond, binding.iconThird)
        idle = false
        animateIcon(0)
    }


    private fun playAudio() {
        logger.logInfo(
            logTag,
            "playAudio :: has playing = " + get().getBoolean("audio_playing", false)
        )

        // Releases the current player and calls stop on whichever listener was registered before,
        // so a bubble that was playing is marked idle before this one takes over.
        run { audioPlayer?.stop2() }
        audioPlayer?.setOnCompletionListener(this)
        // play builds a fresh player because the previous one was just released; the analytics
        // listener has to be added after this call, since before it the player reference is null.
        audioPlayer?.play(MediaItem.fromUri(url ?: ""))
        audioPlayer?.addAnalyticsListener(this)
        logger.logInfo(logTag, "playAudio :: mIsPlaying -> $isPlaying")
        // isPlaying still holds its value from before the tap: false prepares and starts the clip.
        // True releases the new player again, and stop2 then calls this view's own stop because it
        // is now the registered listener.
        if (!isPlaying) {
            audioPlayer?.prepare()
            isPlaying = true
        } else {
            audioPlayer?.stop2()
            isPlaying = false
        }
    }

    // Animates the icons one after another until playback goes idle.
    private fun animateIcon(position: Int) {
        // Wraps any index above 1 back to 0, so the chain alternates 0, 1, 0, 1 over the two
        // cycling icons.
        val pos = if (position > 1) 0 else position
        val animation = AnimationUtils.loadAnimation(context, R.anim.amt_recorde_voice)
        icons?.get(pos)?.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                icons?.get(pos)?.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                icons?.get(pos)?.clearAnimation()
                // Once idle, the chain ends here: all three icons are shown again and, when old is
                // set, the duration labels are cleared.
                if (idle) {
                    binding.run {
                        iconThird.visibility = View.VISIBLE
                        iconFirst.visibility = View.VISIBLE
                        iconSecond.visibility = View.VISIBLE
                    }

                    if (old) {
                        binding.run {
                            labelFirst.text = ""
                            labelSecond.text = ""
                        }
                    }
                    isPlaying = false
                } else {
                    // After the third icon has animated, both cycling icons are hidden so the next
                    // round builds up from the second icon again.
                    if (pos == 1) {
                        binding.run {
                            iconSecond.visibility = INVISIBLE
                            iconThird.visibility = INVISIBLE
                        }
                    }
                    // After the last icon this passes 2, which the wrap at the top turns back into
                    // 0.
                    animateIcon(pos + 1)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    override fun stop() {
        // Only marks the view idle; the running animation acts on it at its next end.
        idle = true
        logger.logInfo(logTag, "stop :: ")
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        isPlaying = false
        ToastHelper.show(R.string.error_loading_file)
        idle = true
        logger.logInfo(logTag, "onPlayerError :: error -> $error")
    }

    override fun onPlayerStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        // Playing means ready or buffering with playWhenReady set; any other state, such as idle
        // or ended, clears it.
        isPlaying = (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING) && playWhenReady

        when (playbackState) {
            Player.STATE_READY -> {
                onPrepared()
            }
            Player.STATE_ENDED -> {
                idle = true
            }
            else -> {
            }
        }

        logger.logInfo(
            logTag,
            "onPlayerStateChanged :: playWhenReady -> $playWhenReady  playbackState -> $playbackState $logTag -> ${hashCode()} isPlaying -> $isPlaying"
        )
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        // A timeline change also runs onPrepared, restarting the icon cycle from the first
        // position.
        onPrepared()
    }

    fun setAudioDuration(duration: Int) {
        // Positive seconds become the number followed by a space and a double quote, e.g. 7 gives
        // 7 "; zero or a negative value gives an empty label.
        val content = if (duration > 0) duration.toString() + " \"" else ""
        binding.run {
            labelFirst.text = content
            labelSecond.text = content
        }

    }

    fun setMediaPlayer(mediaPlayer: AudioPlayer?) {
        audioPlayer = mediaPlayer
        logger.logInfo(logTag, "setMediaPlayer: $audioPlayer")
    }

    /**
     * Picks the receive or send drawables, aligns the icons to start or end, and leaves one
     * duration label visible: labelSecond for Left, labelFirst for Right. Any other side changes
     * nothing.
     */
    fun setType(type: AudioBubble.Side) {
        when (type) {
            AudioBubble.Side.Left -> {
                binding.run {
                    iconThird.setImageResource(R.drawable.amt_receive_side_small_2)

                    iconFirst.setImageResource(R.drawable.amt_receive_side_small_0)

                    iconSecond.setImageResource(R.drawable.amt_receive_side_small_1)

                    container.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    labelFirst.text = ""
                    labelFirst.visibility = View.GONE
                    labelSecond.text = ""
                    labelSecond.visibility = View.VISIBLE
                }

            }
            AudioBubble.Side.Right -> {
                binding.run {
                    iconThird.setImageResource(R.drawable.amt_send_side_small_center_2)
                    iconFirst.setImageResource(R.drawable.amt_send_side_small_center_0)
                    iconSecond.setImageResource(R.drawable.amt_send_side_small_center_1)
                    container.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    labelFirst.text = ""
                    labelFirst.visibility = View.VISIBLE
                    labelSecond.text = ""
                    labelSecond.visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }
}
