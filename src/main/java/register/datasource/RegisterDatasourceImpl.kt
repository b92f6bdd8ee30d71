/*
 * Implements the registration data source on RegisterApi. getNewSettings turns the province and
 * occupation lists of the settings response into RegisterSettingsConfig trees two levels deep.
 * createMember uploads the form, times the call and reports timing and outcome to Analytics. It
 * then turns the response into a CreateMemberResult.
 */
package register.datasource

import android.os.SystemClock
import app.register.api.RegisterApi
import analytics.Analytics
import okhttp3.MultipartBody
import okhttp3.RequestBody
import register.model.CreateMemberResult
import register.model.NewMemberInfo
import register.model.RegisterSettingsConfig
import register.model.RegisterSettingsData

/**
 * 注册流程使用的数据接口实现
 */

class RegisterDatasourceImpl(private val api: RegisterApi) : RegisterDatasource {

    override suspend fun getNewSettings(sex: String, type: String): RegisterSettingsData? {
        val result = api.getRegisterSettings(sex, type).await()
        // A null response or null data gives null. Otherwise a missing provinces or
        // occupation_config stays a null list rather than an empty one.
        if (result?.data != null) {
            val resula = result.data.run {
                // is_default becomes true only when it equals 1, so 0 or 2 both mean not default.
                // Second-level entries are built without a sub list.
                RegisterSettingsData(provinces?.map { info ->
                    RegisterSettingsConfig(
                        info.id, info.name, info.is_default == 1,
                        info.sub?.map { s_i ->
                            RegisterSettingsConfig(
                                s_i.id, s_i.name, s_i.is_default == 1
                            )
                        })
                }, occupation_config?.map { i_info ->
                    RegisterSettingsConfig(
                        i_info.id, i_info.name, i_info.is_default == 1,
                        i_info.sub?.map { s_i ->
                            RegisterSettingsConfig(
                                s_i.id, s_i.name, s_i.is_default == 1
                            )
                        })
                })
            }
            return resula
        }
        return null
    }

    override suspend fun createMember(
        part: MultipartBody.Part?,
        avaParts: List<MultipartBody.Part>,
        params: Map<String, RequestBody>
    ): CreateMemberResult {
        // elapsedRealtime is monotonic, so cost is only the time spent awaiting the call; for
        // example 1200 minus 400 gives 800 ms.
        val time = SystemClock.elapsedRealtime()
        val response = api.createMember(part, avaParts, params).await()
        val cost = SystemClock.elapsedRealtime() - time
        // Reporting is wrapped so that an analytics exception cannot stop the result below from
        // being returned.
        try {
            Analytics.getInstance().trackApmMonitor("create_member", "create_member_cost", cost.toString()) {
                put("success", ((response?.isSuccess == true).toString()))
                put("member_id", response?.data?.memberId ?: "")
                put("adjust_region_code", response?.data?.adjustRegionCode ?: "")
                // Only the first part's length is counted, with 0 when that part is null; avatar
                // parts are left out.
                put("body_size", (part?.body?.contentLength() ?: 0L).toString())
            }
            // The result event is sent only when a response exists. Its value is "0" on success
            // and "1" otherwise.
            response?.let {
                Analytics.getInstance().trackApmMonitor(
                    "create_member", "create_member_result",
                    if (response.isSuccess) "0" else "1"
                ) {
                    // type is added only on failure, while the code and message fields are always
                    // sent.
                    if (!response.isSuccess) {
                        put("type", "response_error")
                    }
                    put("http_code", response.httpCode.toString())
                    put("code", response.code.toString())
                    put("message", response.errorMessage ?: "")
                }
            }
        } catch (ex: Exception) {
            // 忽略埋点上报异常
        }
        // A null response still yields a result with success false, no message and no member info.
        return CreateMemberResult(
            response?.isSuccess ?: false,
            response?.errorMessage,
            response?.data?.run {
                NewMemberInfo(
                    code, memberId, imToken, adjustRegionCode, sex, token
                )
            }
        )
    }
}
