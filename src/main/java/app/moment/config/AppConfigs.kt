/*
 * Holds process-wide settings and an emoji provider; getConfig hands every caller the same mutable
 * Config instance.
 */
package app.moment.config

import emoji.DefaultEmojiProvider
import emoji.EmojiProvider

object AppConfigs {
    private var config = Config()
    private var emojiProvider: EmojiProvider = DefaultEmojiProvider()

    fun getConfig(): Config = config

    fun getEmojiProvider(): EmojiProvider {
        return emojiProvider
    }

    data class Config(
        var debug: Boolean = true,
        var common_use_emoji: ArrayList<String>? = null
    )
}
