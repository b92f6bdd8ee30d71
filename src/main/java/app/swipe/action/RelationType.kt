package app.swipe.action

/**
 * How the current user and another member relate. The follow states come from the server's
 * relation_type text ("none", "follow", "followed", "friend", "blacked", "be_blacked",
 * "black_each_other"); the bound relations (CP, confidant, brother, bestie) are the category
 * numbers that relation lines and enter-room messages carry as value.
 */
enum class RelationType(val type: String, val value: Int = -1) {
    NONE("none"),
    FOLLOW("follow"),
    FOLLOWED("followed"),
    FRIEND("friend"),
    BLACKED("blacked"),
    BE_BLACKED("be_blacked"),
    BLACK_EACH_OTHER("black_each_other"),
    CP("cp", 1),
    CONFIDANT("confidant", 2),
    BROTHER("brother", 3),
    BESTIE("bestie", 4);

    companion object {
        /**
         * The relation with this server text (any case), or null for blank or unknown text.
         */
        fun fromValue(type: String?): RelationType? =
            entries.firstOrNull { it.type.equals(type?.trim(), ignoreCase = true) }

        fun parse(type: String?): RelationType? = fromValue(type)
    }
}
