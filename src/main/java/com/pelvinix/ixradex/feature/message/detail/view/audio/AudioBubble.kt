package com.pelvinix.ixradex.feature.message.detail.view.audio

/** The side of the chat a voice bubble stands on: Left for a received clip, Right for a sent one. */
object AudioBubble {
    enum class Side { Left, Right }
}
