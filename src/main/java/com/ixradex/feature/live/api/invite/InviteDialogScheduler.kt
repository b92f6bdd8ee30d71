/*
 * Periodically asks the recommend-rooms service whether to show a room invite, then opens it as a
 * full invite activity or as a top dialog fragment, chosen by the returned test group. start()
 * posts one shared check Runnable on the main looper. Each check sends the current room, mode,
 * in-room flag, app visibility and stored popup count. A response, error or failure schedules the
 * next check, and a logged-out member stops the loop. The delay is the server's next_ts when
 * positive, otherwise 30 seconds, and pendingInviteData holds an invite whose top dialog fragment
 * could not be created.
 */
package com.ixradex.feature.live.api.invite

import account2.AccountFacade
import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import network.ApiClient
import app.storage.AppContextHolder
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.api.bean.LiveInviteData
import com.ixradex.feature.live.api.bean.LiveInviteTag
import com.ixradex.feature.live.api.bean.RecommendRoomsMember
import com.ixradex.feature.live.api.bean.RecommendRoomsResponse
import inviteapi.RecommendRoomsApi
import app.logging2.AppLogger as AppLoggerProvider
import liveapi.LiveDrawables
import http.request
import storage.KeyValueStore
import app.text.StringUtils
import utils.LifecycleUtils
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class InviteDialogScheduler {
    private val TAG = InviteDialogScheduler::class.java.simpleName
    /**
     * Checks are posted to the main looper, so checkInviteDialog and the activity and fragment
     * calls it leads to start on the UI thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance, so removeCallbacks in scheduleNext and stop can find and
     * cancel the queued check.
     */
    private val checkRunnable: Runnable =
        Runnable { checkInviteDialog() }

    /**
     * 运行状态
     */
    private val running: AtomicBoolean = AtomicBoolean(false)
    /**
     * Read only by start() for the first delay; a positive next_ts from a response overwrites it,
     * so a later restart waits the last server interval unless resetInterval() puts back 60.
     */
    private var intervalSeconds: Long = 60
    /**
     * Set only when showInviteTopDialog could not create a fragment; cleared on every response and
     * every top-dialog attempt, so it holds at most the latest undelivered invite.
     */
    var pendingInviteData: LiveInviteData? = null
        private set

    fun isRunning(): Boolean {
        return running.get()
    }

    fun start() {
        // getAndSet makes a second start() while running return without posting another check;
        // only stop() clears the flag.
        if (running.getAndSet(true)) {
            AppLoggerProvider.get().w(TAG, "start :: service already running, skipped")
            return
        }
        AppLoggerProvider.get().i(TAG, "start :: service started")
        scheduleNext(TimeUnit.SECONDS.toMillis(intervalSeconds))
    }

    private fun scheduleNext(delayMillis: Long) {
        AppLoggerProvider.get().d(TAG, "syncGetInviteDialog :: delay = $delayMillis" + "ms")
        // Removing before posting keeps at most one check queued, even when scheduleNext is called
        // again before the previous check ran.
        mainHandler.removeCallbacks(checkRunnable)
        mainHandler.postDelayed(checkRunnable, delayMillis)
    }

    private fun checkInviteDialog() {
        val logger = AppLoggerProvider.get()
        // A logged-out member ends the loop here: stop() runs and nothing is rescheduled, so
        // start() must be called again after login.
        if (!AccountFacade.isLoggedIn()) {
            logger.w(TAG, "checkInviteDialog :: current member not login，so return!")
            stop()
            return
        }
        val currentRoom = LiveRoomApi.getCurrentRoom()
        // With no current room, liveId and mode fall back to 0 and the request is still sent.
        val liveId = currentRoom?.liveId ?: 0L
        val mode = currentRoom?.mode ?: 0
        val isInRoom = LiveRoomApi.isInRoom()
        val isAppForeground = AppContextHolder.isAppVisible()
        val recommendPopupCounts = KeyValueStore.getDefault().readInt("recommend_dialog_popup_counts")
        logger.v(
            TAG, "checkInviteDialog :: start request," +
                    " liveId = $liveId" +
                    ", mode = $mode" +
                    ", available = ${!isInRoom}" +
                    ", appVisible = $isAppForeground" +
                    ", popupCounts = $recommendPopupCounts"
        )
        ApiClient.create(RecommendRoomsApi::class.java)
            .getRecommendRooms(liveId.toInt(), mode, recommendPopupCounts, isInRoom, isAppForeground)
            .request {
                onResponse { t, entity ->
                    clearPendingInvite()
                    var nextTime = 30L
                    entity?.let {
                        AppLoggerProvider.get().v(
                            TAG, "checkInviteDialog :::: onResponse :: roomId = ${it.room_id}" +
                                    ", nextTime = ${it.next_ts}" +
                                    ", auto_apply_mic = ${it.auto_apply_mic}"
                        )
                        // Shown before rescheduling; showInviteDialogWithGroup does nothing unless
                        // status is 1.
                        showInviteDialogWithGroup(it)
                        // Example: next_ts = 120 schedules the next check in 120000 ms and sets
                        // intervalSeconds to 120; next_ts = 0 or a null entity keeps the 30 s
                        // default and leaves intervalSeconds unchanged.
                        nextTime = if (it.next_ts > 0) it.next_ts else nextTime
                        intervalSeconds = if (it.next_ts > 0) it.next_ts else intervalSeconds
                    }
                    scheduleNext(TimeUnit.SECONDS.toMillis(nextTime))
                }
                onError { t, error ->
                    AppLoggerProvider.get().e(TAG, "checkInviteDialog :::: onError :: error = ${error?.error}")
                    // Server errors and transport failures both retry after the fixed 30 s,
                    // without touching intervalSeconds.
                    scheduleNext(getRetryDelayMillisValue())
                }
                onFailure { t, error ->
                    AppLoggerProvider.get().e(TAG, "checkInviteDialog :::: onFailure :: exception = ${error?.message}")
                    scheduleNext(getRetryDelayMillisValue())
                }
            }
    }

    private fun getRetryDelayMillisValue(): Long {
        return TimeUnit.SECONDS.toMillis(30)
    }

    /**
     * 停止服务
     */
    fun stop() {
        // Cancels only the queued check; running is cleared afterwards so start() can post a fresh
        // one.
        mainHandler.removeCallbacks(checkRunnable)
        AppLoggerProvider.get().i(TAG, "stop :: service stopped")
        running.set(false)
    }

    /**
     * 重置状态
     */
    fun resetInterval() {
        // Affects only the delay used by the next start(); a check already queued keeps its delay.
        intervalSeconds = 60
    }

    private fun buildInviteTags(cupInfo: RecommendRoomsMember?): List<LiveInviteTag> {
        val inviteTags = mutableListOf<LiveInviteTag>()
        // No member info gives an empty list, not the fallback tags.
        if (cupInfo == null) {
            return inviteTags
        }
        // Server tags take precedence: a tag is kept if it is friend_level with a non-blank tag
        // URL or if its name is non-blank, and when every tag is filtered out the empty list is
        // returned without falling back.
        if (cupInfo.recommend_user_tags != null && cupInfo.recommend_user_tags!!.isNotEmpty()) {
            val tags = cupInfo.recommend_user_tags!!.filter {
                it.type == "friend_level" && !StringUtils.isBlankOrNull(it.getTagUrl()) ||
                        !StringUtils.isBlankOrNull(it.name)
            }.map {
                // Only friend_tag gets the friend icon and only friend_level with a non-blank
                // resource_id gets an image URL, so a friend_level tag kept for its name alone
                // shows no image.
                LiveInviteTag(
                    iconId = if (it.type == "friend_tag") LiveDrawables.icFriendTag else 0,
                    name = it.name,
                    color = it.color,
                    imgUrl = if (it.type == "friend_level" && !StringUtils.isBlankOrNull(it.resource_id)) it.getTagUrl() else null,
                    type = it.type
                )
            }
            inviteTags.addAll(tags)
            return inviteTags
        }
        // 没有推荐标签时，用性别年龄和地区作为标签
        val iconId = if (cupInfo.sex == 1) LiveDrawables.icMale else LiveDrawables.icFemale
        inviteTags.add(
            LiveInviteTag(
                iconId = iconId,
                name = if (cupInfo.age <= 0) "" else cupInfo.age.toString()
            )
        )
        if (!StringUtils.isBlankOrNull(cupInfo.location_name)) {
            inviteTags.add(
                LiveInviteTag(
                    iconId = 0,
                    name = cupInfo.location_name
                )
            )
        }
        return inviteTags
    }

    fun clearPendingInvite() {
        pendingInviteData = null
    }

    private fun showInviteDialogWithGroup(invite: RecommendRoomsResponse) {
        val logger = AppLoggerProvider.get()
        logger.v(
            TAG, "showInviteDialogWithGroup :: status = ${invite.status}" +
                    ", test_group = ${invite.test_group}"
        )
        // Any status other than 1 shows nothing.
        if (invite.status == 1) {
            val isHighPriorityMember = invite.is_high_priority_member
            // A missing cup_info leaves id, avatar, nickname and location null with sex and age 0;
            // a null recommend_key becomes an empty string.
            val inviteData = LiveInviteData(
                roomId = invite.room_id,
                liveId = invite.live_id,
                mode = invite.mode,
                id = invite.cup_info?.id,
                avatarUrl = invite.cup_info?.avatar_url,
                nickname = invite.cup_info?.nickname,
                sex = invite.cup_info?.sex ?: 0,
                age = invite.cup_info?.age ?: 0,
                locationName = invite.cup_info?.location_name,
                micId = invite.mic_id,
                micType = invite.mic_type,
                introContent = invite.intro_content,
                buttonContent = invite.button_content,
                showTime = invite.show_time,
                autoBellaVex = invite.auto_apply_mic,
                source = invite.source,
                recommendKey = invite.recommend_key ?: "",
                fireworksStatus = invite.fireworks_status,
                testGroup = invite.test_group,
                otherMicsAvatars = invite.getOtherMicsAvatars(),
                isLiving = invite.isLiving(),
                inviteTags = buildInviteTags(invite.cup_info),
                isHighPriorityMember = isHighPriorityMember
            )
            // Group "2" opens the invite activity without checking room_id, "3" and "4" go to the
            // top dialog, and any other group opens the activity only when room_id is non-blank
            // and not "0".
            when (invite.test_group) {
                "2" -> LiveInviteActivity.start(
                    LiveRoomApi.getContext(),
                    inviteData
                )

                "3" -> showInviteTopDialog(inviteData)
                "4" -> showInviteTopDialog(inviteData)
                else -> {
                    if (!StringUtils.isBlankOrNull(invite.room_id) && invite.room_id != "0") {
                        LiveInviteActivity.start(
                            LiveRoomApi.getContext(),
                            inviteData
                        )
                    }
                }
            }
        }
    }

    fun showInviteTopDialog(inviteData: LiveInviteData) {
        val logger = AppLoggerProvider.get()
        logger.i(TAG, "top_invite -> showInviteTopDialog :: test_group = ${inviteData.testGroup}")
        try {
            // Cleared first so pendingInviteData reflects only this attempt.
            clearPendingInvite()
            val activity: Activity? = AppContextHolder.getCurrentActivity()
            if (activity != null) {
                // No current activity, a dead one or one that is not a FragmentActivity drops the
                // invite without setting pendingInviteData.
                if (!LifecycleUtils.isAlive(activity)) {
                    return
                }
                if (activity is FragmentActivity) {
                    // Group "4" uses LiveInviteDFragment; every other group, which from
                    // showInviteDialogWithGroup means "3", uses LiveInviteCFragment.
                    val inviteFragment =
                        if (inviteData.testGroup == "4") LiveInviteDFragment.newInstance(inviteData) else LiveInviteCFragment.newInstance(
                            inviteData
                        )
                    // A null fragment from newInstance keeps the invite in pendingInviteData for a
                    // later caller.
                    inviteFragment?.show(
                        activity.supportFragmentManager,
                        "inviteFragment"
                    ) ?: run {
                        pendingInviteData = inviteData
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so a failed dialog does not keep onResponse
            // from rescheduling.
            AppLoggerProvider.get().logException(TAG, e, "showInviteDialog ::")
        }
    }
}
