package com.pelvinix.ixradex.feature.message.detail.view.audio

/** The side of the chat a voice bubble stands on: Left for a received clip, Right for a sent one. */
object AudioBubble {
    enum class Side { Left, Right }
}

/** A voice message's bubble: the app's one player, its side (a sent clip on the right), its clip and its length. */
object AudioBubbleStyle {
    fun applyStyle(view: AudioMessageView, msg: app.message.bean.MessageUIBean) {
        view.setMediaPlayer(app.audio.AudioPlayerHolder.player)
        view.setType(if (msg.isSelfMessage) AudioBubble.Side.Right else AudioBubble.Side.Left)
        view.url = msg.audio?.audioUrl
        view.setAudioDuration(msg.audio?.durationSecond ?: 0)
    }
}
