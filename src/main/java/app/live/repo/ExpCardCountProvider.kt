package app.live.repo

import kotlinx.coroutines.flow.StateFlow

/**
 * 体验卡数量提供者接口
 * 提供体验卡数量查询功能
 */
interface ExpCardCountProvider {
    /**
     * 方法
     * 观察体验卡数量变化
     * @return StateFlow<Int> 体验卡数量状态流
     */
    fun observeExpCardCount(): StateFlow<Int>
}
