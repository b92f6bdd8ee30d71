/*
 * Declares suspending remote calls for member data: the collect-hall entrance list, the member
 * fetch at login, and the own-profile fetch.
 */
package app.member

import app.model.MemberInfoFetchResult
import app.model.MemberInfoResponse
import app.model.MyInfoResponse

interface MemberInfoRemoteDataSource {
    suspend fun getWeldaNexEntrance(targetId: String, source: String): MemberInfoFetchResult
    suspend fun fetchWhenLogin(authorization: String?, extra1: String, extra2: String): MemberInfoResponse
    suspend fun getMyInfo(): MyInfoResponse
}
