/*
 * Defines settings access: suspending remote lookups and refresh, plus synchronous local reads and
 * a legacy-data migration.
 */
package setting

import com.pelvinix.ixradex.config.setting.bean.SettingBean
import config.setting.state.SettingParseResult

interface SettingRepository {
    suspend fun getRemoteString(key: String): String?
    suspend fun getRemoteInt(key: String): Int?
    fun getSettingBean(): SettingBean
    suspend fun updateSetting(): SettingParseResult
    fun migrateLegacyData()
    fun getString(key: String): String
}
