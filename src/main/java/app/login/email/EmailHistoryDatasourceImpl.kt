/*
 * Pure delegation to LoginEmailDataSource. getEmailPage calls sendEmailVerifyCode with the address
 * and page, and getEmailDetail calls emailAuth with the address and id. Nullable results pass
 * straight through.
 */
package app.login.email

import login.auth.LoginAuthResult
import login.email.datasource.LoginEmailDataSource
import login.email.model.EmailPageResponse

class EmailHistoryDatasourceImpl(
    private val dataSource: LoginEmailDataSource
) : EmailHistoryDatasource {
    override suspend fun getEmailPage(addr: String, page: Int): EmailPageResponse? {
        return dataSource.sendEmailVerifyCode(addr, page)
    }

    override suspend fun getEmailDetail(addr: String, id: String): LoginAuthResult? {
        return dataSource.emailAuth(addr, id)
    }
}
