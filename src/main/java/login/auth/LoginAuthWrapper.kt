/*
 * Carries a single nullable AuthBean, with no other state or behaviour.
 */
package login.auth

import com.ixradex.feature.login.base.base.AuthBean

class LoginAuthWrapper(
    val bean: AuthBean?
)
