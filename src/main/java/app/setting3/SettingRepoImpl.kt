/*
 * Implements BindEmailApi on top of AccountApi, with email lookups and status checks made as
 * suspending calls. A membership check against app config also uses the account token.
 */
package app.setting3

import account.AccountApi
import account2.AccountFacade
import appconfig.AppConfigHolder
import app.core.encode
import http.request
import com.pelvinix.setting.repo.response.email.MemberEmailResponse

class SettingRepoImpl(val api: AccountApi) : BindEmailApi {
    override suspend fun bindEmail(email: String) {
        api.logout(email).request {}
    }

    override suspend fun getCurrentEmail(): String? {
        // Any null or unsuccessful response yields null rather than an error.
        val result: MemberEmailResponse? = api.getEmail().await()?.let {
            if (it.isSuccess) return@let it.data
            else return@let null
        }
        return result?.email
    }

    override suspend fun isBound(): Boolean {
        val result = api.signOut().await()
        return result?.isSuccess == true
    }

    override suspend fun isVerified(): Boolean {
        // A null anywhere in the config chain means an empty list, so the result is false.
        return (AppConfigHolder.appInfo.data.config.modules?.live?.report_live_white_list ?: emptyList())
            .contains(AccountFacade.getToken().encode())
    }
}
