package app.talretor

/**
 * As TalreTorGameData it can fill any data-carrying UI state; the exit button is hidden
 * unless set.
 */
data class TalreTorGameReadyUi(val maleAvatarUrl: String? = null,
                                     val femaleAvatarUrl: String? = null,
                                     val goldCount: Long = 0L,
                                     val buttonDesc: String? = null,
                                     val showExitButton:Boolean = false): TalreTorGameData
