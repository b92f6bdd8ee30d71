package upload

import com.obrovan.base.oss.model.StsTokenInfo
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The leading slash in the path resolves against the host root, ignoring any base URL path.
 */
interface OssStsTokenApi {
    /**
     * 获取 OSS STS 临时授权
     * @param params 请求参数，如 member_id
     */
    @POST("/base/pays/v1/oss/get_sts_token")
    fun getStsToken(@Body params: Map<String, String>): ApiCall<StsTokenInfo>
}
