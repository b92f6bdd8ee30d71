package app.feedback

/**
 * The defaults describe a hidden invite with no name, coins or link.
 */
data class UserInviteBean(val show: Boolean = false
                        ,val name: String = ""
                        ,val coinCount: Int = 0
                        ,val h5Url: String = ""
)
