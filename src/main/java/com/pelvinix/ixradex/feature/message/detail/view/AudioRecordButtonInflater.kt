/*
 * Supplies, as a no-argument function, a new ItemChatTimeBinding on each call, inflated into the
 * given AudioRecordButton and attached to it.
 */
package com.pelvinix.ixradex.feature.message.detail.view

import android.content.Context
import android.view.LayoutInflater
import app.binding4.ItemChatTimeBinding

class AudioRecordButtonInflater(
    private val context: Context,
    private val button: AudioRecordButton
) : () -> ItemChatTimeBinding {
    override fun invoke(): ItemChatTimeBinding {
        return ItemChatTimeBinding.inflate(LayoutInflater.from(context), button, true)
    }
}
