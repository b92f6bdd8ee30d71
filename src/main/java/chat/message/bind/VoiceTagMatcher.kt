/*
 * Looks for three built-in bracket tags in a text and returns the first one found together with
 * its TokenType value.
 */
package chat.message.bind

import rn.TokenType

object VoiceTagMatcher {
    private val tokenTypes: Map<String, Int> = mapOf(
        "[videoLeft]" to TokenType.VIDEO_LEFT,
        "[videoRight]" to TokenType.VIDEO_RIGHT,
        "[voice]" to TokenType.VOICE
    )

    /**
     * 寻找是否包含 某种内置 类型的 tag
     * */
    fun findTag(content: String): Pair<String, Int>? {
        // Keys are checked in mapOf insertion order, so text holding both "[voice]" and
        // "[videoRight]" yields the video tag, and text holding none yields null.
        for (key in tokenTypes.keys) {
            if (content.contains(key)) {
                return Pair(key, tokenTypes.get(key) ?: 0)
            }
        }

        return null
    }


}
