package app.ui2

import com.obrovan.core.uikit.emoji.bean.EmojiCustom
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** Reports the emoji a member picks in an input to the analytics, as event "emoji_click". */
object ExceptionLogger {
    /** Whether the whole emoji is reported; else only its key. */
    fun isReportEnabled(): Boolean = false

    fun reportEmoji(emoji: EmojiCustom) = reportEmojiKey(emoji.key)

    fun reportEmojiKey(key: String) {
        SensorsDataAPI.sharedInstance().track("emoji_click", JSONObject().put("emoji", key))
    }
}
