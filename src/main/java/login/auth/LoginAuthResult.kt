/*
 * Login auth outcome: a success flag, an optional AuthBean and optional error text.
 */
package login.auth

import com.ixradex.feature.login.base.base.AuthBean

data class LoginAuthResult(
    val isSuccess: Boolean = false,
    val data: AuthBean? = null,
    val error: String? = null,
)
