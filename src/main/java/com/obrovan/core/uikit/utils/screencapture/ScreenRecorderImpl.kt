/*
 * Holds MediaProjectionContract, which turns a ScreenSession into a launch intent and hands that
 * session back with the result. createIntent stores the input and puts its sessionId under
 * sessionIdExtraKey; parseResult wraps the success flag, the result intent and the stored session
 * in a w_2. The three lateinit fields must be set before launch, or accessing them throws.
 */
package com.obrovan.core.uikit.utils.screencapture

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import recording.ScreenSession
import uikit.refresh.UiKitLoggers
import xB.w_2

class ScreenRecorderImpl {
    class MediaProjectionContract : ActivityResultContract<ScreenSession, w_2<Boolean, Intent?, ScreenSession?>>() {

        lateinit var tag: String

        lateinit var sessionIdExtraKey: String

        lateinit var intentFactory: () -> Intent

        /**
         * Null until createIntent runs on this instance, so parseResult then reports a null
         * session.
         */
        private var session: ScreenSession? = null

        override fun createIntent(context: Context, input: ScreenSession): Intent {
            session = input
            UiKitLoggers.getLogger().v(tag, "createIntent :: sessionId = ${input.sessionId}")
            return intentFactory().apply {
                putExtra(sessionIdExtraKey, input.sessionId)
            }
        }

        override fun parseResult(resultCode: Int, result: Intent?): w_2<Boolean, Intent?, ScreenSession?> {
            UiKitLoggers.getLogger().v(
                    tag,
                    "parseResult :: resultCode = $resultCode, sessionId = ${session?.sessionId}, session = ${session != null}")
            return w_2(resultCode == android.app.Activity.RESULT_OK, result, session)
        }

    }
}
