package app.setting2

import com.pelvinix.ixradex.config.setting.bean.SettingBean

/**
 * 配置服务接口
 *
 * 提供配置管理功能，包括获取和更新配置
 */
interface SettingService {
    /**
     * 获取远程字符串配置
     *
     * @param key 配置键
     * @return 配置值
     */
    suspend fun getString(key: String): String?
    /**
    * 获取远程整数配置
    *
    * @param key 配置键
    * @return 配置值
    */
    suspend fun getInt(key: String): Int
    /**
    * 获取全部配置
    *
    * @return 配置JavaBean对象
    */
    fun getAllSetting(): SettingBean
    /**
    * 更新配置
    *
    * @param invoke 更新完成后的回调函数，参数为配置对象
    */
    fun updateSetting(invoke: (SettingBean) -> Unit = {})
}
