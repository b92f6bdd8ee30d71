/*
 * After the given delay, decides whether the current user should get a system invite and, if so,
 * emits an InviteConfig. In multi-mic rooms, a user who passes the gender, session and presenter
 * checks qualifies only through the friend video check and a media permission check. In family
 * three-or-six rooms, a user off the mic seat qualifies when the seat matching the room type is
 * empty. A match is tracked in analytics before the config is emitted.
 */
package app.liveroom2

import app.analytics.AnalyticsEvents
import app.live.room2.isFamilyRoom
import app.live.room2.isFamilyThreeOrSix
import app.live.room2.isMultiMicRoom
import com.obrovan.core.liveroom.repo.bean.InviteConfig
import kotlinx.coroutines.delay

private suspend fun LiveRoomViewModel.startSystemInviteCoroutine(delayMillis: Long) {
    delay(delayMillis)

    var shouldInvite = false
    // Stays 2 unless the host-missing family case sets it to 3.
    var inviteType = 2
    val room = currentRoom
    if (room != null && isMultiMicRoom(room) && userRepo.current.member.gender == 0 &&
        !userRepo.current.session.isMyself && !isCurrentUserPresenter()
    ) {
        val friendList = this.friendList.value
        // Ask for permission only when nobody has video status 2 but someone has video status 3
        if (friendList.firstOrNull { it.media.type == "video" && it.media.status == 2 } == null &&
            friendList.firstOrNull { it.media.type == "video" && it.media.status == 3 } != null
        ) {
            // Resolves to false if currentRoom is null at this point.
            shouldInvite = currentRoom?.let {
                mediaRepository.checkPermission(it.legacyRoomId)
            } ?: false
        }
    } else {
        val familyRoom = currentRoom
        if (familyRoom != null && isFamilyThreeOrSix(familyRoom) && !isSelfOnMicSeat()) {
            if (guestMember == null && roomConfig.type == 0) {
                shouldInvite = true
                inviteType = 2
            } else if (hostMember == null && roomConfig.type == 1) {
                shouldInvite = true
                inviteType = 3
            }
        }
    }
    if (shouldInvite && currentRoom != null) {
        AnalyticsEvents.AnalyticsTracker.getInstance().track(AnalyticsEvents.AnalyticsEvent.ACCEPT_SYSTEM_INROOM_INVITE_DIALOG)

        // Family rooms get an audio stream and a seat invite; other rooms get video.
        val defaultInviteConfig = InviteConfig(
            currentRoom!!,
            userRepo.current.member.id,
            inviteType = inviteType,
            streamType = if (isFamilyRoom(currentRoom!!)) "audio" else "video",
            seatIndex = -1,
            needInviteToSeat = isFamilyRoom(currentRoom!!),
            volume = gameManager.volumeState.value,
            countdown = 0,
            isSystemInvite = true
        )
        inviteConfigFlow.emit(defaultInviteConfig)
    }
}
