/*
 * Holds one login button's display settings, as immutable values with defaults.
 */
package login.ui

data class LoginButtonUi(
    val key: String? = null,
    val buttonText: String?= null,
    val buttonIcon: Int = 0,
    val buttonBg: Int = 0,
    val enable: Boolean = true,
    val hintText: String? = null,
    val hintType: Int = 0,
)
