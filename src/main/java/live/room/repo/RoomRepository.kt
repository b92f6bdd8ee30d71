package live.room.repo

import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import game.raffle.model.GameRaffleState
import kotlinx.coroutines.flow.Flow
import mic.AutoApplyMicParams

/** The room's voice face check, its raffle progress, its control messages and the automatic mic check. */
interface RoomRepository {
    fun observeControlMsg(): Flow<AbsControlMsg>
    fun startFaceStatusCheck()
    suspend fun voiceFaceCheckDelay()
    suspend fun getGameRaffleInfo(): GameRaffleState
    fun setFaceStatusMap(statusMap: Map<String, Boolean>?)
    fun endVoiceFaceCheck(report: Boolean)
    suspend fun checkAutoMic(roomId: Long, token: Long, mode: Int, type: String?, source: String?): AutoApplyMicParams?
}
