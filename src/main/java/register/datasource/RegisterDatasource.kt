package register.datasource

import okhttp3.MultipartBody
import okhttp3.RequestBody
import register.model.CreateMemberResult
import register.model.RegisterSettingsData

/**
 * 注册流程使用的数据接口
 */

interface RegisterDatasource {

    /**
     * 创建注册的账户
     */
    suspend fun createMember(
        part: MultipartBody.Part?,
        avaParts: List<MultipartBody.Part>,
        params: Map<String,RequestBody>
    ): CreateMemberResult

    /**
     * 获取注册可选的省份和职业配置
     */
    suspend fun getNewSettings(sex: String, type: String): RegisterSettingsData?
}
