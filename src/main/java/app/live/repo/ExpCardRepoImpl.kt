/*
 * Keeps experience-card state in MutableStateFlows and exposes only the count, read-only, to
 * callers of ExpCardCountProvider.
 */
package app.live.repo

import app.datasource.ExpCardDataSource
import com.obrovan.core.liveroom.repo.bean.ExperienceCard
import com.obrovan.core.liveroom.repo.bean.ExperienceCardWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 体验卡数据仓库实现类
 */
class ExpCardRepoImpl(private val expCardDataSource: ExpCardDataSource) : ExpCardCountProvider {
    private val expCardState = MutableStateFlow<ExperienceCardWrapper?>(null)
    private val expCardStateFlow = expCardState

    private val expCardDetailState = MutableStateFlow<ExperienceCard?>(null)
    private val expCardDetailFlow = expCardDetailState

    /**
     * The count starts at 0, so collectors get 0 before any other value is set.
     */
    private val expCardCountState = MutableStateFlow(0)
    private val expCardCountFlow = expCardCountState

    /**
     * 方法实现
     * 观察体验卡数量变化
     * @return StateFlow<Int> 体验卡数量状态流
     */
    override fun observeExpCardCount(): StateFlow<Int> {
        // The mutable flow is returned as StateFlow, so callers can read and collect it but not
        // assign values through this type.
        return expCardCountFlow
    }
}
