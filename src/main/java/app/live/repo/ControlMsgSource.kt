package app.live.repo

import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import kotlinx.coroutines.flow.Flow

/**
 * 控制消息数据源接口
 */
interface ControlMsgSource {
    /**
     * 观察控制消息流
     * 该方法返回控制消息的 Flow
     */
    fun observeControlMsg(): Flow<AbsControlMsg>
}
