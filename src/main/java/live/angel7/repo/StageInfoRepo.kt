/*
 * Declares two suspending queries for the host's information and the host's status. Both take a
 * nullable room id and a screen value, and both return nullable data.
 */
package live.angel7.repo

import live.angel.model.SetCountdownData
import live.angel.model.SwitchAngelProcessData

interface StageInfoRepo {

    /**
     * 获取 主播 信息
     */
    suspend fun getHostInfo(
        roomId: String?,
        screen: Int,
    ): SetCountdownData?

    /**
     * 获取主播 状态 信息
     */
    suspend fun getHostStatus(
        roomId: String?,
        screen: Int
    ): SwitchAngelProcessData?
}
