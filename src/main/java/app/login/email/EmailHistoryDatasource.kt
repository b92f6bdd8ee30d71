/*
 * Suspend lookups by address: an email page by number, or a login auth result by id.
 */
package app.login.email

import login.auth.LoginAuthResult
import login.email.model.EmailPageResponse

interface EmailHistoryDatasource {
    suspend fun getEmailPage(addr: String, page: Int): EmailPageResponse?
    suspend fun getEmailDetail(addr: String, id: String): LoginAuthResult?
}
