/*
 * Runs game actions against whichever live room LiveDataSource currently holds, reading that room
 * again on every call. closeGame returns a success flag paired with the server message.
 * getGamingInfo fetches the running game, drops replies without a game id, and checks the code
 * tag. On a passing tag it builds a LiveGameStart; on a failing tag it shows a toast and returns
 * null.
 */
package app.live.repo

import app.storage.AppContextHolder
import toast.ToastHelper
import app.game.api.GameApi
import app.game.util.GameUtils
import app.i18n.ResourceHelper
import res.StringRes
import app.text.StringUtils
import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import com.obrovan.data.live.bean.LiveRoom
import livebase.LiveBaseLog
import live.datasource.LiveDataSource

class LiveGameRepoImpl(
    private val serverDataSource: LiveDataSource,
    private val liveGameDataSource: GameApi
) : LiveGameRepo {

    private val tag = LiveGameRepoImpl::class.java.simpleName

    override suspend fun closeGame(ts: Long): Pair<Boolean, String> {
        // With no current room, no request is sent and the pair is false with a fixed message.
        val liveRoom = getLiveRoom() ?: return false to "liveRoom is null"
        val result = liveGameDataSource.closeGame(
            liveRoom.roomId,
            liveRoom.liveId,
            liveRoom.mode,
            ts
        ).await()
        // The message is empty when the result itself is null.
        return (result != null && result.isSuccess) to result?.message.orEmpty()
    }

    override suspend fun getGamingInfo(): LiveGameStart? {
        // These reads serve only the log line and may be null; the room is fetched again below for
        // the request.
        val roomId = getLiveRoom()?.roomId
        val liveId = getLiveRoom()?.liveId
        val mode = getLiveRoom()?.mode

        LiveBaseLog.logger.logInfo(
            tag,
            "getGamingInfo :: roomId = $roomId, liveId = $liveId, mode = $mode"
        )

        // A missing room returns null after logging, with no request and no toast.
        val extLiveRoom = getLiveRoom() ?: return null
        val result = liveGameDataSource.getGameInfo(
            extLiveRoom.roomId.toString(),
            extLiveRoom.liveId.toString(),
            extLiveRoom.mode
        ).await(background = true)
        val response = result?.data?.game_info
        val source = response?.source

        // A blank or missing game id returns null silently, before the code-tag check.
        if (StringUtils.isBlankOrNull(response?.game_id)) {
            return null
        }

        // Only a failing code-tag check shows the failure toast; in that case the fetched game
        // info is discarded.
        return if (GameUtils.checkCodeTag(codeTag = response?.code_tag)) {
            LiveGameStart(
                response?.game_id.orEmpty(),
                response?.game_room_id.orEmpty(),
                response?.code_tag.orEmpty(),
                response?.game_owner_id.orEmpty(),
                response?.source.orEmpty(),
                "api"
            )
        } else {
            ToastHelper.showToast(
                ResourceHelper.getStringForContext(
                    AppContextHolder.getContext(),
                    StringRes.GAME_START_FAILED
                )
            )
            null
        }
    }

    private fun getLiveRoom(): LiveRoom? {
        // Reads the observable's current value, which can be null before a room is set.
        return serverDataSource.getLiveRoom().value
    }
}
