/*
 * Gift id kinds, each holding a string prefix returned by getPrefix.
 */
package app.gift3

enum class GiftIdType(private val prefix: String) {
    /**
     * 普通礼物id
     */
    NORMAL("gift_id_"),

    /**
     * 语音礼物id
     */
    AUDIO_MIC("gift_mic_id_");

    fun getPrefix(): String = prefix
}
