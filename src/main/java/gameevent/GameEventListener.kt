/*
 * Callback interface for game events in which every method has an empty default body, so an
 * implementer overrides only the events it handles and the rest are silently ignored. Several
 * callbacks pass an encoded string alongside a nullable JsonObject, and either may be null.
 */
package gameevent

import com.google.gson.JsonObject
import com.obrovan.core.game.common.event.CloseGameEvent
import com.obrovan.core.game.common.event.GameExceptionReportEvent
import com.obrovan.core.game.common.event.InitFail
import com.obrovan.core.game.common.event.MicStateTip
import com.obrovan.core.game.common.event.PlayerStatus
import com.obrovan.core.game.common.event.SeatInState

interface GameEventListener {

    fun onPlayerStatus(playerStatus: PlayerStatus) {}

    /**
     * The two count parameters arrive as raw ints and winLosePlayer may be null.
     */
    fun onGameInfo(isSystemSend: Boolean, gameName: Int,scoreCount: Int, trCount: Int, winLosePlayer: String?) {}

    fun onSeatInState(seatInState: SeatInState) {}

    fun onGameMessage(gameMessage: String?) {}

    fun onGameTip(tip: String?) {}

    fun onInitFail(initFail: InitFail) {}

    fun onMicStateTip(micStateTip: MicStateTip) {}

    fun onCloseGame(closeGameEvent: CloseGameEvent) {}

    fun onGameResult(gameId: String, result: JsonObject?) {}

    fun onGameInfoSynced(gameId: String, encodedSyncInfo: String?, data: JsonObject?) {}

    fun onExceptionReport(event: GameExceptionReportEvent, encodedInfo: String?, info: JsonObject?) {}
}
