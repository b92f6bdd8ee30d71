/*
 * Builds a MessageInputView directly in a plain Activity, after AppContextHolder is initialized.
 * Its listener records each text it is given to send. The send button must be disabled while the
 * field is empty, must pass "hello" to the listener exactly once on click, and must be disabled
 * again afterwards.
 */
package com.pelvinix.ixradex.feature.message.detail.view

import android.app.Activity
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageInputViewTest {

    @Test
    fun theSendButtonSendsTheTypedTextThroughTheListener() {
        val page = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = page.get()
        // This must run before the view is constructed.
        AppContextHolder.initialize(activity.application, StorageConfig())
        val input = MessageInputView(activity, null)
        val sent = mutableListOf<String>()
        input.listener = object : MessageInputView.InputListener {
            override fun onSendText(text: String) { sent += text }
            // A call request is not part of this test, so it does nothing.
            override fun onCallRequested(callMode: Int, liveCallMode: Int) {}
        }

        assertFalse(input.getBtnSendView().isEnabled)
        input.getEditView().setText("hello")
        input.getBtnSendView().performClick()

        assertEquals(listOf("hello"), sent)
        assertFalse(input.getBtnSendView().isEnabled)
        // The page is destroyed once the asserts have passed.
        page.destroy()
    }
}
