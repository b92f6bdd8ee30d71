/*
 * Runs MemberInfoApi calls through a lazily created full-type ApiClient service and turns each
 * reply into a result model. The entrance lookup maps every collected item to a WeldaNexItem,
 * appending target_id, source and half query parameters to schemas that lack them. The two member
 * fetches wrap success flag, error text and data, and the login fetch also carries the reply's
 * extras. Failures are logged and returned as results rather than thrown.
 */
package app.member

import account.AccountManager
import logging.LoggerProvider
import app.model.WeldaNexItem
import app.model.MemberInfoFetchResult
import app.model.MemberInfoResponse
import app.model.MyInfoResponse
import network.ApiClient
import app.text.StringUtils

class MemberInfoRemoteDataSourceImpl : MemberInfoRemoteDataSource {

    private val tag = MemberInfoRemoteDataSourceImpl::class.java.simpleName
    private val debug = AccountManager.getConfig().isDebug()

    /**
     * Lazy, so the service is built on the first request, not when this class is constructed.
     */
    private val api : MemberInfoApi by lazy {
        ApiClient.createService(ApiClient.ClientType.FULL, MemberInfoApi::class.java)
    }

    override suspend fun getWeldaNexEntrance(targetId: String, source: String): MemberInfoFetchResult {
        // The reply may be null, so every later check uses safe calls and treats null as failure.
        val response = api.fetchWeldaNexEntrance(targetId, source).execute(true, false)
        val success = response?.isSuccess()
        val collectList = response?.getData()?.collect_list
        LoggerProvider.get().i(tag, "honor_wall -> getWeldaNexEntrance :: success = $success, collect_list size = ${collectList?.size}")
        return if (response?.isSuccess() == true) {
            val wallList = response.getData()?.collect_list?.let {
                it.map { item ->
                    val isHalf = if (source == "live_room") 1 else 0
                    var schema = item.schema
                    if (schema?.contains("target_id") == false) {
                        val params = "target_id=$targetId&source=$source&half=$isHalf"
                        schema = if (schema.contains("?")) {
                            "$schema&$params"
                        } else {
                            "$schema?$params"
                        }
                    }
                    WeldaNexItem(item.name, item.current_count, schema, item.collect_type, item.effect_list)
                }
            }
            // A successful reply with a missing or empty list is still reported as Error.
            if (wallList != null && !wallList.isEmpty()) {
                MemberInfoFetchResult.Success(wallList)
            } else {
                MemberInfoFetchResult.Error("")
            }
        } else {
            LoggerProvider.get().i(tag, "honor_wall -> getWeldaNexEntrance :: error, message = ${if (StringUtils.isBlankOrNull(response?.getError())) (response?.getResponse()?.message() ?: "") else response?.getError() ?: ""}")
            // The message is the server error text when it is not blank, else the HTTP response
            // message, else empty.
            MemberInfoFetchResult.Error(if (StringUtils.isBlankOrNull(response?.getError())) (response?.getResponse()?.message() ?: "") else response?.getError() ?: "")
        }
    }

    override suspend fun fetchWhenLogin(authorization: String?, extra1: String, extra2: String): MemberInfoResponse {
        // A null authorization is sent as an empty header value.
        val response = api.fetchMemberInfoWithAuth(authorization ?: "").execute()
        return if (response?.isSuccess() == true) {
            if (debug) {
                LoggerProvider.get().e(tag, "fetchWhenLogin  :: success ${response.getData()}")
            }
            // Extras are passed on in both branches, so callers get them even on failure.
            MemberInfoResponse(true, null, response.getData(), response.getExtras())
        } else {
            val code = response?.getCode()
            val error = response?.getError()
            LoggerProvider.get().e(tag, "fetchWhenLogin :: fail code= $code,error= $error")
            // Data is null on failure. The error text may also be null if the reply itself was
            // null.
            MemberInfoResponse(false, response?.getError(), null, response?.getExtras())
        }
    }

    override suspend fun getMyInfo(): MyInfoResponse {
        val response = api.fetchMemberInfo().execute()
        return if (response?.isSuccess() == true) {
            if (debug) {
                LoggerProvider.get().v(tag, "getMyInfo()  :: success ${response.getData()}")
            }
            // Unlike fetchWhenLogin, no extras are returned.
            MyInfoResponse(true, null, response.getData())
        } else {
            val code = response?.getCode()
            val error = response?.getError()
            LoggerProvider.get().e(tag, "getMyInfo() :: fail code= $code,error= $error")
            MyInfoResponse(false, response?.getError(), null)
        }
    }
}
