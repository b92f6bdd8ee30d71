package app.talretor

/**
 * All fields have defaults, so TalreTorGameMemberUi() is valid; image ints default to 0.
 */
data class TalreTorGameMemberUi(val id: String? = null,
                                      val avatarUrl: String? = null,
                                      val pkImg: Int = 0,
                                      val loseImg: Int = 0,
                                      val micImg: Int = 0,
                                      val micEffect: String? = null)
