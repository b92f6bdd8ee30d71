/*
 * Models the login flow's result as a closed set of states. The set is Idle, two kinds of error,
 * and two success types. The two success types carry the same token, name, tags, regions, region
 * codes and verified flag. They differ only in the auth bean, which is either a generic AuthBean
 * or a Facebook one.
 */
package login.ui

import com.ixradex.feature.foundation.bean.GroupRegion
import com.ixradex.feature.login.base.base.AuthBean
import com.ixradex.feature.login.facebook.bean.FacebookApiAuthBean

/**
 * Because the class is sealed, a `when` over it can cover all five states with no else branch.
 */
sealed class LoginState {
    object Idle : LoginState()
    /**
     * ErrorResult carries an optional throwable along with the code, while ErrorCode carries only
     * the code.
     */
    class ErrorResult(val code: Int, val throwable: Throwable?) : LoginState()
    class ErrorCode(val code: Int) : LoginState()
    class AuthSuccess(
        val code: Int,
        val authBean: AuthBean?,
        val token: String?,
        val name: String?,
        val tags: List<String>?,
        val regions: List<GroupRegion>?,
        val regionCodes: List<String>?,
        val verified: Boolean
    ) : LoginState()

    class FacebookAuthSuccess(
        val code: Int,
        val facebookAuthBean: FacebookApiAuthBean?,
        val token: String?,
        val name: String?,
        val tags: List<String>?,
        val regions: List<GroupRegion>?,
        val regionCodes: List<String>?,
        val verified: Boolean
    ) : LoginState()
}
