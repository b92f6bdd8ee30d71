package gender

/** Maps a member's sex number (0 male, 1 female) to the gender name a member bean carries. */
class GenderMapper {
    companion object {
        fun nameOf(sex: Int): String? = when (sex) {
            0 -> "male"
            1 -> "female"
            else -> null
        }
    }
}
