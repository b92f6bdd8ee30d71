/*
 * Member bean whose equality, hash and string form are written by hand, so the collectIds array is
 * handled by its content rather than by reference.
 */
package member.honor

data class MemberHonorMedalMemberBean(
    var nickname: String? = null,
    var avatar: String? = null,
    var currentCount: Int = 0,
    var collectIds: Array<Int> = arrayOf(),
) {
    // currentCount is not part of equality or the hash
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MemberHonorMedalMemberBean

        if (nickname != other.nickname) return false
        if (avatar != other.avatar) return false
        // Arrays compare by identity under ==, so contentEquals is needed to treat equal ids as
        // equal.
        if (!collectIds.contentEquals(other.collectIds)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nickname?.hashCode() ?: 0
        result = 31 * result + (avatar?.hashCode() ?: 0)
        // contentHashCode matches contentEquals, so beans that are equal also get equal hashes.
        result = 31 * result + collectIds.contentHashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the ids rather than the array reference.
        return "MemberHonorMedalMemberBean(nickname=$nickname, avatar=$avatar, currentCount=$currentCount, collectIds=${collectIds.contentToString()})"
    }
}
