/*
 * Supplies a stream of live-room control messages that describe level and friendship effects.
 */
package live.level.repo

import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import kotlinx.coroutines.flow.Flow

interface LevelEffectRepo {
    fun controlMsgs(): Flow<AbsControlMsg>
}
