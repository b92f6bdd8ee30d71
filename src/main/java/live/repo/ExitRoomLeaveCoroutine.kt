package live.repo

import app.text.StringUtils

/**
 * Coroutine block of exitLiveRoom that hands the current RTC channel to the RTC data source when leaving.
 * Captures outer vars: leaving, repo.
 */
internal class ExitRoomLeaveCoroutine(
    private val leaving: Boolean,
    private val repo: LiveRoomRepoImpl,
) {
    suspend operator fun invoke() {
        // Nothing is sent unless leaving is set and the current channel is non-blank.
        if (leaving && !StringUtils.isBlankOrNull(repo.currentRtcChannel)) {
            repo.rtcDataSource.sendCommand(repo.currentRtcChannel)
        }
    }
}
