/*
 * Holds one mic member's display data as mutable fields. The hand-written equality and hash cover
 * all seven constructor fields. Changing a field while the object sits in a hash-based collection
 * leaves it filed under its old hash.
 */
package live.recommend

import android.text.Spannable

class RecommendMic(
    var id: String? = null,
    var nickname: String? = null,
    var avatarUrl: String? = null,
    var male: Boolean = true,
    var micResId: Int = 0,
    var infoSpan: Spannable? = null,
    var micType: Int = 1
) {
    val isMale: Boolean get() = male

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendMic) return false

        if (id != other.id) return false
        if (nickname != other.nickname) return false
        if (avatarUrl != other.avatarUrl) return false
        if (male != other.male) return false
        if (micResId != other.micResId) return false
        if (infoSpan != other.infoSpan) return false
        if (micType != other.micType) return false
        return true
    }

    /**
     * Nulls add 0, and each step multiplies by 31. For the default instance: 0, 0, 0, then 1231
     * for male=true, 38161, 1182991, and 36672722 after adding micType 1.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + male.hashCode()
        result = 31 * result + micResId
        result = 31 * result + (infoSpan?.hashCode() ?: 0)
        result = 31 * result + micType
        return result
    }

    override fun toString(): String {
        return "LiveRecommendMic(id=$id, nickname=$nickname, avatarUrl=$avatarUrl, isMale=$male, micResId=$micResId, infoSpan=$infoSpan, micType=$micType)"
    }
}
