/*
 * Turns chat messages with JSON content into live-room UI: mic invites open the invite activity,
 * room-closed notices show a delayed dialog, public popups show a text dialog, and comment notices
 * navigate to the evaluation route. initialize() calls release() first, so a repeated initialize()
 * removes the earlier registration of the single listener before adding it again. A lazily created
 * main-looper Handler runs the delayed room-closed dialog and the comment navigation, and a
 * room-closed message clears everything queued on it. Invite payloads are copied into
 * LiveInviteData, with translated texts used when present.
 */
package com.ixradex.feature.live.api.invite

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import app.storage.AppContextHolder
import toast.ToastHelper
import message.ChatMessage
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.api.LiveRoomPipActivity
import com.ixradex.feature.live.api.bean.LiveInviteData
import com.obrovan.core.liveroom.ui.chat.bean.MsgTranslate
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import listener3.EventHandler
import pipswitch.PipSwitch
import app.i18n.ResourceHelper
import app.im.ImBusRegistry
import app.model.ImChannelType
import app.logging2.AppLogger as AppLoggerProvider
import liveapi.LiveStrings
import org.json.JSONObject
import app.text.StringUtils
import json.JsonParser
import router.Router

/**
 * Listens on the NIM chat channel and acts on four msgType values; any other type is ignored.
 */
object LiveInviteMessageHandler {
    private val TAG: String = LiveInviteMessageHandler::class.java.simpleName
    /**
     * Created on first use and shared by the room-closed and comment branches, so
     * removeCallbacksAndMessages in one also cancels comment navigation still queued.
     */
    private val handlerLazy: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
    private fun obtainHandler(): Handler {
        return handlerLazy.value
    }

    fun initialize() {
        release()
        AppLoggerProvider.get().i(TAG, "initialize ::")
        // If no service is registered for this channel, no listener is added.
        ImBusRegistry.getService(ImChannelType.NIM)?.addChatListener(messageListener)
    }

    fun release() {
        val LOG = AppLoggerProvider.get()
        LOG.i(TAG, "release ::")
        ImBusRegistry.getService(ImChannelType.NIM)?.removeChatListener(messageListener)
    }

    /**
     * A single instance, so release() removes the same reference that initialize() added.
     */
    private val messageListener = object : EventHandler<ChatMessage> {
        override fun onEvent(message: ChatMessage) {
            // Content that does not parse to a JSON object is ignored, as is any msgType not
            // matched below; optString gives "" for a missing msgType.
            JsonParser.toJSONObject(message.content)?.let { jsonObject ->
                when (jsonObject.optString("msgType")) {
                    "LIVE_ROOM_INVITE_MIC" -> {
                        // The picture-in-picture check runs only when PipSwitch is enabled, and an
                        // invite skipped there is dropped, not queued for later.
                        if (PipSwitch.isEnabled()) {
                            // 直播间处于画中画模式时只提示，不弹邀请
                            val pipAct = AppContextHolder.findActivity(LiveRoomPipActivity::class.java)
                            if (pipAct is LiveRoomPipActivity && pipAct.isInPictureInPictureMode) {
                                ToastHelper.showToast(
                                    ResourceHelper.getStringForContext(
                                        AppContextHolder.getAppContext(),
                                        LiveStrings.inviteInPipTip
                                    )
                                );
                                return@let
                            }
                        }
                        handleInviteMessage(jsonObject)
                    }

                    "LIVE_ROOM_CLOSED_NO_VIDEO" -> {
                        obtainHandler().apply {
                            // Clearing the queue first means several closed notices within 1.5 s
                            // show one dialog, 1500 ms after the last one.
                            removeCallbacksAndMessages(null)
                            postDelayed({
                                showRoomClosedDialog()
                            }, 1500L)
                        }
                    }

                    "PUBLIC_POP" -> {
                        // optString returns "" for missing keys, so the popup appears only when
                        // title or desc has non-blank text; button texts may be empty.
                        val title = jsonObject.optString("title")
                        val desc = jsonObject.optString("desc")
                        val leftBtnTxt = jsonObject.optString("left_button_text")
                        val rightBtnTxt = jsonObject.optString("right_button_text")
                        val singleBtnTxt = jsonObject.optString("single_button_text")
                        if (!StringUtils.isBlankOrNull(title) || !StringUtils.isBlankOrNull(desc)) {
                            showPublicPopup(
                                title,
                                desc,
                                leftBtnTxt,
                                rightBtnTxt,
                                singleBtnTxt,
                            )
                        }
                    }

                    // The presenter evaluation after a mic session (IMLiveComment's fields) opens by its route.
                    "LIVE_COMMENT" -> obtainHandler().post {
                        // Posted to the main looper; absent string fields are passed as "", and
                        // commentJson is the comment array as text, or null when it is missing.
                        Router.build("/live/live_evaluate").withParam("liveId", jsonObject.optString("live_id"))
                            .withParam("micRecordId", jsonObject.optString("mic_record_id"))
                            .withParam("topTitle", jsonObject.optString("top_title")).withParam("title", jsonObject.optString("title"))
                            .withParam("bottomText", jsonObject.optString("bottom_text"))
                            .withParam("buttonText", jsonObject.optString("button_text"))
                            .withParam("commentJson", jsonObject.optJSONArray("comment")?.toString()).navigate()
                    }
                }
            }
        }
    }


    private fun handleInviteMessage(jsonObject: JSONObject?) {
        if (jsonObject == null) return
        // Without invite_info, or with a blank or "0" room_id, the message is dropped.
        val inviteInfo = jsonObject.optJSONObject("invite_info") ?: return
        val roomId = inviteInfo.optString("room_id")
        if (StringUtils.isBlankOrNull(roomId) || roomId == "0") {
            return
        }
        val liveId = inviteInfo.optString("live_id")
        val mode = inviteInfo.optInt("mode")
        val micId = inviteInfo.optInt("mic_id")
        val micType = inviteInfo.optString("mic_type")
        var introContent = inviteInfo.optString("intro_content")
        var buttonContent = inviteInfo.optString("button_content")
        // 有翻译时优先使用翻译后的文案
        val transExtra = inviteInfo.optJSONObject("trans_extra")
        // Each trans_extra value is a JSON string parsed into MsgTranslate, and the original text
        // stays when the parse gives null or translate() returns null; for example, a translatable
        // intro with an unparsable button gives the translated intro and the original button.
        if (transExtra != null) {
            val transIntro = transExtra.optString("intro_content")
            val transButton = transExtra.optString("button_content")
            val mapIntro = JsonParser.fromJson(transIntro, MsgTranslate::class.java)
            val mapButton = JsonParser.fromJson(transButton, MsgTranslate::class.java)
            introContent = mapIntro?.let {
                it.translate() ?: introContent
            } ?: introContent
            buttonContent = mapButton?.let {
                it.translate() ?: buttonContent
            } ?: buttonContent
        }
        val showTime = inviteInfo.optInt("show_time")
        val autoBellaVex = inviteInfo.optBoolean("auto_apply_mic")
        // A missing cup_info leaves id, avatar, nickname and location null with sex and age 0.
        val cupInfo = inviteInfo.optJSONObject("cup_info")
        val id = cupInfo?.optString("id")
        val avatarUrl = cupInfo?.optString("avatar_url")
        val nickname = cupInfo?.optString("nickname")
        val sex = cupInfo?.optInt("sex") ?: 0
        val age = cupInfo?.optInt("age") ?: 0
        val locationName = cupInfo?.optString("location_name")
        val recommendKey = inviteInfo.optString("recommend_key")
        // source is fixed to "live_room" and no test group or tags are passed, so unlike the
        // scheduler's invites this one always goes to the activity.
        val inviteData = LiveInviteData(
            roomId = roomId,
            liveId = liveId,
            mode = mode,
            id = id,
            avatarUrl = avatarUrl,
            nickname = nickname,
            sex = sex,
            age = age,
            locationName = locationName,
            micId = micId,
            micType = micType,
            introContent = introContent,
            buttonContent = buttonContent,
            showTime = showTime,
            autoBellaVex = autoBellaVex,
            source = "live_room",
            recommendKey = recommendKey ?: ""
        )
        LiveInviteActivity.start(LiveRoomApi.getContext(), inviteData)
    }


    private fun showPublicPopup(
        title: String?,
        desc: String?,
        leftBtnTxt: String?,
        rightBtnTxt: String?,
        singleBtnTxt: String?
    ) {
        val activity = AppContextHolder.getCurrentActivity()
        // With no current activity the popup is dropped; null texts become empty strings.
        if (activity == null) return
        UiKitTextHintDialog(activity)
            .title(title ?: "")
            .content(desc ?: "")
            .contentGravity(Gravity.CENTER)
            .leftButton(leftBtnTxt ?: "")
            .rightButton(rightBtnTxt ?: "")
            .singleButton(singleBtnTxt ?: "", Color.parseColor("#FFFFFF"))
            .dialogName("public_content_hint_dialog")
            .show()
    }

    private fun showRoomClosedDialog() {
        val activity = AppContextHolder.getCurrentActivity();
        // Runs 1.5 s after the message; if no activity is current by then, the notice is lost.
        if (activity == null) return
        // cancelable and cancelOnTouchOutside are both false, so back press and outside taps do
        // not dismiss it.
        UiKitTextHintDialog(activity).titleRes(LiveStrings.roomClosedTitle)
            .content(ResourceHelper.getStringForContext(activity, LiveStrings.roomClosedContent))
            .contentGravity(Gravity.CENTER)
            .singleButtonRes(
                LiveStrings.roomClosedButton,
                Color.parseColor("#FFFFFF")
            )
            .cancelable(false)
            .cancelOnTouchOutside(false)
            .dialogName("host_live_room_closed_dialog")
            .show()
    }
}
