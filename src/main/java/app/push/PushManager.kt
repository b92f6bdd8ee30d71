/*
 * Handles push-service callbacks as a single PushListener object, stores the latest client id and
 * service type, and turns background pushes into system notifications. onReceivedClientId records
 * the token and type and uploads them, and reportPush and logout later send that same pair to the
 * server. onReceivedPush parses the payload JSON on an IO coroutine, cancels any notifications it
 * lists, loads the image and posts a notification whose intents carry the action and ids. All
 * network calls run on one supervisor scope, so one failed launch does not cancel the others.
 */
package app.push

import android.text.TextUtils
import android.util.Log
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.image.ImageLoader
import app.logging2.LoggerFacade
import app.notify.ChannelConfig as NotifyChannel
import app.notify.NotificationData
import app.notify.NotificationHelper
import app.text.StringUtils
import com.pelvinix.ixradex.push.bean.PushBean
import com.obrovan.base.push.bean.PushData
import com.obrovan.base.push.constant.PushServiceType
import app.pushapi.PushApi
import network.ApiClient
import json.JsonParser
import push.notification.PushIntentFactory
import analytics.Analytics
import app.state.PushStateStore
import pushlistener.PushListener
import app.storage.AppContextHolder
import app.pushconfig.PushConfigStore

object PushManager : PushListener {
    /**
     * Written only by onReceivedClientId and null until a client id arrives, so reportPush can
     * send a null token and type.
     */
    var pushToken: String? = null
        private set
    var pushType: String? = null
        private set
    private val pageNames = listOf(
        "message",
        "followed_list",
        "follow_list",
        "moment_detail",
        "recent_visitor",
        "member_detail",
        "live_room",
        "new_friends_list",
        "index"
    )
    /**
     * Written by setAlias and read only by matchesAlias.
     */
    private var alias: String? = null

    private val TAG: String = javaClass.simpleName
    /**
     * Created on first use, when the first network or push work is launched.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + CoroutineName("push"))
    }

    @JvmStatic
    fun resetPushState() {
        PushStateStore.reset(this)
    }
    @JvmStatic
    fun logout(alias: String?) {
        LoggerFacade.logInfo(TAG, "logout [${Thread.currentThread().name}] ::")
        // A null alias is stored as an empty string, but the server delete below uses the original
        // parameter and is skipped when it is blank or null.
        PushStateStore.logout(alias ?: "")
        PushConfigStore.clear()
        // The coroutine reads pushToken and pushType when it runs, not at the moment logout is
        // called.
        scope.launch(Dispatchers.IO) {
            LoggerFacade.logVerbose(
                TAG,
                "del push config -> pushToken :: $pushToken  ,pushType :: $pushType"
            )
            // The delete request is sent only when token, type and alias are all non-blank.
            if (!StringUtils.isBlankOrNull(pushToken) &&
                !StringUtils.isBlankOrNull(pushType) &&
                !StringUtils.isBlankOrNull(alias)
            ) {
                ApiClient.api.create(PushApi::class.java)
                    .deletePushConfig(alias, pushToken, pushType)
                    .execute()
            }
        }
    }

    @JvmStatic
    fun reportPush(notificationId: String, reportType: Int, action: String) {
        // The caller does not wait for the result, and errors pass showErrorToast = false.
        scope.launch(Dispatchers.IO) {
            ApiClient.api.create(PushApi::class.java)
                .reportPush(pushToken, pushType, notificationId, action, reportType)
                .execute(showErrorToast = false)
        }
    }

    /**
     * app在后台时，由系统通知栏渠道接收消息
     * @param serviceType 推送服务类型
     * @param data 推送消息数据
     */
    override fun onReceivedPush(serviceType: PushServiceType, data: PushData?) {
        // Only when the app is not in the foreground is the payload turned into a notification;
        // otherwise the receive event is only tracked.
        if (!AppContextHolder.isForeground) {
            scope.launch(Dispatchers.IO) {
                // Exceptions from parsing, image loading or posting are caught here and tracked
                // with their stack trace, so they never reach the scope.
                try {
                    data?.let {
                        handlePushInternal(data)
                    }
                    // Tracked even when data is null, with an empty payload.
                    Analytics.tracker().track("/base/push/receive") {
                        this["foreground "] = "true"
                        this["data"] = data?.payload ?: ""
                    }
                } catch (exp: Exception) {
                    LoggerFacade.logException(TAG, exp, "onReceivedPush :: exp")
                    Analytics.tracker().track("/base/push/receive_error") {
                        this["data"] = data?.payload ?: ""
                        this["stacktrack"] = Log.getStackTraceString(exp)
                    }
                }
            }
        } else {
            Analytics.tracker().track("/base/push/receive") {
                this["foreground "] = "false"
                this["data"] = data?.payload ?: ""
            }
        }
    }

    override fun onReceivedClientId(serviceType: PushServiceType, clientId: String?) {
        // A null or empty id is ignored, so the previous token and type stay in place.
        if (!TextUtils.isEmpty(clientId)) {
            LoggerFacade.logInfo(
                TAG,
                "onReceivedClientId [${Thread.currentThread().name}] :: serviceType = $serviceType, clientId = $clientId"
            )
            pushType = serviceType.value
            pushToken = clientId
            uploadPushToken(serviceType.value, clientId)
        }
    }

    /**
     * app在前台时，收到/来自前台的能发自定义通知
     */
    private suspend fun handlePushInternal(data: PushData) {
        val json = data.payload
        // If parsing yields null, every field falls back to an empty string or 0 and a
        // notification is still posted.
        val bean = JsonParser.fromJson(json, PushBean::class.java)
        val action = bean?.actionType ?: ""
        val value = bean?.actionContent ?: ""
        val notificationId = bean?.notificationId ?: ""
        // A missing or non-numeric id, such as "abc", becomes 0.
        val notifyId = bean?.notifyId?.toIntOrNull() ?: 0
        val groupName = bean?.groupName ?: ""
        val title: String = bean?.title ?: ""
        val msg: String = bean?.body ?: ""
        val image: String = bean?.imgUrl ?: ""
        val cancelNotifyIds = bean?.clearNotifyIds ?: ""
        Analytics.log(
            3,
            "Push : action = ${action}, notifyId = ${notifyId}, title = ${title}"
        )

        // For example, "12|x|7" splits into three parts: 12 and 7 are cancelled and "x" is logged
        // as invalid.
        val cancelNotifyIdArray = if (cancelNotifyIds.isNotBlank()) {
            cancelNotifyIds.split("|")
        } else {
            emptyList()
        }
        if (cancelNotifyIdArray.isNotEmpty()) {
            cancelNotifyIdArray.forEach {
                if (it.toIntOrNull() != null) {
                    it.toIntOrNull()?.let { notification ->
                        NotificationHelper.cancelNotification(
                            notification
                        )
                    }
                } else {
                    LoggerFacade.logError(TAG, "handlePushInternal :: invalid notification ID: $it")
                }
            }
        }

        val context = AppContextHolder.context
        // The image is loaded synchronously on the IO thread, and an empty URL is passed through
        // unchanged.
        val bitmap = ImageLoader.loadBitmapUrlSync(context, image)
        // Only the action "message" uses the message channel; every other action, including an
        // empty one, uses the default.
        val channel = if (action == "message") NotifyChannel.messageChannel() else NotifyChannel.DEFAULT
        val activityIntent =  PushIntentFactory.createActivityIntent(
            context, action, value, notificationId, notifyId
        )
        val deleteIntent =    PushIntentFactory.createDeleteIntent(
            context, action, value, notificationId, notifyId
        )
        // A missing or non-numeric value becomes 0L.
        val timeoutAfter = bean?.timeoutAfter?.toLongOrNull() ?: 0L
        NotificationHelper.sendNotification(
            notifyId, NotificationData(
                title = title,
                subtitle = msg,
                bitmap = bitmap,
                activityIntent = activityIntent,
                showAlerts = true,
                channel = channel,
                deleteIntent = deleteIntent,
                groupName = groupName,
                timeoutAfter = timeoutAfter
            )
        )
    }


    /**
     * 判断给定的推送 alias 和 app 间的 alias 是否一致.
     * @param sourcePushAlias 推送来的 alias
     * @return true 表示一致
     **/
    fun matchesAlias(sourcePushAlias: String?): Boolean {
        // Plain equality, so a null incoming alias matches when no alias has been set.
        return sourcePushAlias == alias
    }

    fun setAlias(alias: String?) {
        this.alias = alias
    }

    private fun uploadPushToken(type: String, clientId: String?) {
        if (TextUtils.isEmpty(clientId)) return

        scope.launch(Dispatchers.IO) {
            // The non-null assertion holds because of the empty check above.
            val response = ApiClient.api.create(PushApi::class.java)
                .uploadPushToken(clientId!!, type)
                .execute()
            // Only failed uploads are tracked; a null response records "false" and the message
            // "null".
            if (response == null || !response.isSuccess) {
                Analytics.tracker().track("/base/push/uploadPushToken") {
                    this["source"] = type
                    this["clientID"] = clientId
                    this["response"] = (response?.isSuccess ?: false).toString()
                    this["response_msg"] = response?.msg.toString()
                }
            }
        }
    }
}
