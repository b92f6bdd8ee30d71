/*
 * Decides whether the current user must pass real-name verification before sitting on a video mic,
 * combining the live config, the room's member list and the user's own status.
 */
package liveroom.auth

import app.live.repo.RepoProvider
import app.live.room.RoomMember
import livebase.LiveBaseLog
import liveconfig.LiveConfigUtil
import realname.RealNameAuthResult

/**
 * 判断是否需要实名认证：要求实名、自己在视频麦位上、未实名且不是主持时为 true
 */

object RealNameAuthChecker {
    private val tag = RealNameAuthChecker::class.java.simpleName
    fun checkRealNameAuth(
        userRepo: RepoProvider,
        members: List<RoomMember>
    ): RealNameAuthResult {
        val me =
            userRepo.getCurrentMember()
        var onStage: RoomMember? = null
        // Finds the current user's entry by user id; the first match wins, and no match leaves
        // onStage null.
        for (member in members) {
            if (member.user.id == me.user.id) {
                onStage = member
                break
            }
        }

        // A missing config counts as not required.
        val requireAuth = LiveConfigUtil.getLiveConfig()?.requireRealNameAuthForVideoMic() ?: false
        LiveBaseLog.logger.v(
            tag,
            "showRealNameAuthS·tate :: requireAuth = " + requireAuth + ", onStage = " +
                    "" + (onStage != null) + "/" + onStage?.mic?.micType +
                    ", authed = " + me.user.isRealNameAuthed
        )
        // A null mic fails the video check, while a null isPresenter counts as not presenter, so
        // an unverified user on a "video" mic with isPresenter null gets true.
        return if (requireAuth && (onStage != null) && (onStage.mic
                ?.micType == "video") && !me.user
                .isRealNameAuthed && onStage.mic?.isPresenter != true
        ) {
            RealNameAuthResult(true)
        } else {
            RealNameAuthResult(false)
        }
    }

}
