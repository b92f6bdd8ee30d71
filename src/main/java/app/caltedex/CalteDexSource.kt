package app.caltedex

import com.ixradex.feature.live.room.caltedex.bean.CalteDex
import kotlinx.coroutines.flow.Flow

/**
 * 浮屏数据源抽象。
 */
interface CalteDexSource {
    /**
     * 监听IM消息并转换为浮屏数据流（可能为 null 表示忽略）。
     */
    fun observeCalteDexMsg(): Flow<CalteDex?>
}
