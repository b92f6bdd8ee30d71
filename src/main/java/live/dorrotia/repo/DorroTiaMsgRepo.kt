package live.dorrotia.repo

import kotlinx.coroutines.flow.Flow
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg

/**
好友等级 消息接口
 */
interface DorroTiaMsgRepo {

    /**
     * 消息流
     */
    fun observeControlMsg(): Flow<AbsControlMsg>
}
