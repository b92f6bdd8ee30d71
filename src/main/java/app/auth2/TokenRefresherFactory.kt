/*
 * Strategy contract: perform one token refresh with the given client and report its RefreshResult.
 */
package app.auth2

import okhttp3.OkHttpClient

//刷新token策略
interface TokenRefresherFactory {

    fun create(uid: String, client: OkHttpClient): RefreshResult
}
