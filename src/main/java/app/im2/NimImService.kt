/*
 * Adapts the NIM SDK to the ImSdkService interface: it configures and starts the SDK, logs in with
 * the account's stored IM token, enters and leaves chat rooms, and turns SDK events into the app's
 * own status and message types. connect() must run first; it calls disconnect(), which passes
 * SDKOptions to NIMClient.config once, then calls NIMClient.initSDK in the main process and queues
 * parser registration and cache cleanup as a TaskRunner task. Each add*Listener wraps the caller's
 * listener in an SDK Observer, stores it in an observer map keyed by that listener and registers
 * it; the matching remove call looks it up to unregister. logout hands every stored observer back
 * to the SDK for removal and empties the maps. Incoming custom messages pass through
 * dispatchCustomMessage, which may split one SDK message into several.
 */
package app.im2

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.im.ImSdkService
import app.model.BubbleInfoHolder
import app.model.ChatSessionType
import app.model.ImChannelType
import app.model.ImConnectionStatus
import app.model.KickOutInfo
import app.text.StringUtils
import com.obrovan.base.util.utils.FileUtil
import com.obrovan.core.im.common.bean.ImLoginBean
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserInfoProvider
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import json.JsonParser
import utils.LifecycleUtils
import util.PathJoiner
import im.NimImConfig
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import listener3.EventHandler
import listener3.EventListener
import listener3.ValueCallback2
import org.json.JSONObject
import message.ChatMessage
import chat.ChatRoomInfo
import chat.RoomChatMessage
import analytics.Analytics
import callback.ResultCallback
import storage.KeyValueStore
import prefs.PrefsUtils
import account2.AccountFacade
import tasks.TaskRunner
import errors.ErrorCodes
import attachment.CustomAttachment
import converter.StatusConverter
import converter.toChatRoomInfo

/**
 * 基于网易云信 NIM SDK 的 IM 服务实现
 */
class NimImService(context: Context, val config: NimImConfig) : ImSdkService {

    private val tag = NimImService::class.java.simpleName

    /**
     * Subdirectory name joined onto config.storagePath for the SDK store, and the name of the
     * private app directory that clearCache deletes when storePath is blank.
     */
    private val cacheDirName = "nim" // NIM 缓存目录

    /**
     * Set by connect: empty when config.storagePath is blank, otherwise that path joined with the
     * cache directory name; buildSdkOptions keeps the SDK default root when it is blank.
     */
    private var storePath: String = ""

    /**
     * Held weakly so this service does not keep the Context alive; getAppContext can therefore
     * yield null, which clearCache and registerAttachmentParser treat as a reason to do nothing.
     */
    private var appContext: WeakReference<Context> = WeakReference(context)

    //IM 封装协议相关
    private var kickOutStatus: KickOutInfo.KickOutStatus = KickOutInfo.KickOutStatus.UNKNOWN

    /**
     * Last status mapped by toConnectionStatus, written by both the user and the chat-room status
     * observers; isLoggedIn does not read it and asks the SDK instead.
     */
    private var connectionStatus: ImConnectionStatus = ImConnectionStatus.INVALID

    /**
     * Overwritten with the result of every conversion done by convertSessionType.
     */
    private var sessionType: ChatSessionType = ChatSessionType.None

    /**
     * Receives both the kick-out observers from addMemberListener and the online-status observers
     * from addUserListener, keyed by the caller's listener so the remove methods can find the same
     * Observer instance the SDK was given.
     */
    private var authObservers = mutableMapOf<ValueCallback2<*>, Observer<*>>()

    /**
     * Written by addChatListener with List<IMMessage> observers and by addRoomListener with
     * List<ChatRoomMessage> observers; the value type depends on which add method stored it.
     */
    private var messageObservers = mutableMapOf<Any, Observer<*>>()

    /**
     * Emptied by clearAllObservers, which first unregisters each entry as a broadcast message
     * observer.
     */
    private var broadcastObservers = mutableMapOf<Any, Observer<*>>()

    /**
     * Chat-room online-status observers from addGroupListener, keyed by listener.
     */
    private var chatRoomStatusObservers = mutableMapOf<EventListener<BubbleInfoHolder>, Observer<*>>()

    /**
     * Set to true by the first disconnect call so NIMClient.config runs only once per instance;
     * getAndSet makes the check and the set a single atomic step.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Maps the SDK session type to the app enum and, as a side effect, stores the result in
     * sessionType; a type with no case, such as SessionTypeEnum.None, gives ChatSessionType.None.
     */
    private fun convertSessionType(type: SessionTypeEnum): ChatSessionType = when (type) {
        SessionTypeEnum.ChatRoom -> ChatSessionType.ChatRoom.also { sessionType = it }
        SessionTypeEnum.P2P -> ChatSessionType.P2P.also { sessionType = it }
        SessionTypeEnum.Team -> ChatSessionType.Team.also { sessionType = it }
        else -> ChatSessionType.None.also { sessionType = it }
    }

    /**
     * Wipes the SDK message database and cache files at most once every two days, and only in the
     * main process; the time of the last wipe is kept under the Clear_IM_Cache key.
     */
    private fun clearCache(context: Context?) {
        if (context == null || !LifecycleUtils.isMainProcess(context)) return
        val savedAt = PrefsUtils.getLong(KeyValueStore.store(), "Clear_IM_Cache")
        // Two days is 172,800,000 ms: if the last wipe was 100,000,000 ms ago the method returns,
        // while 200,000,000 ms lets it go on.
        if (System.currentTimeMillis() - savedAt <= TimeUnit.DAYS.toMillis(2)) return
        log.v(tag, "clearCache ::")
        NIMClient.getService(MsgService::class.java).clearMsgDatabase(false)
        // - delete cached files from local cache dir
        try {
            // Deletes storePath when connect set one, otherwise the private directory named by
            // cacheDirName, which getDir creates if absent. Failures are swallowed, so the
            // timestamp below is still written and the wipe waits another two days.
            FileUtil.delete(if (storePath.isBlank()) context.getDir(cacheDirName, Context.MODE_PRIVATE).absolutePath else storePath)
        } catch (e: Exception) {
        }
        KeyValueStore.store().putLong("Clear_IM_Cache", System.currentTimeMillis())
    }

    /**
     * Registers config's parser with MsgService for custom attachments; it does nothing when
     * config.parser is null, the context is gone or the process is not the main one.
     */
    private fun registerAttachmentParser(context: Context?) {
        if (context == null || !LifecycleUtils.isMainProcess(context)) return
        config.parser?.let { parser ->
            NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(parser)
            NIMClient.getService(MsgService::class.java).setChattingAccount("all", SessionTypeEnum.None)
        }
    }

    //Logout 时清空所有观察者
    private fun clearAllObservers() {
        // Every entry in authObservers is passed to the account online-status unregister call.
        authObservers.forEach { entry ->
            NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(entry.value as? Observer<StatusCode>, false)
        }
        // Each entry is passed to both the IM and the chat-room receive-message unregister calls,
        // since the map does not record which add method stored it.
        messageObservers.forEach { entry ->
            when (entry.value) {
                is Observer<*> -> NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(entry.value as? Observer<List<IMMessage>>, false)
            }
            when (entry.value) {
                is Observer<*> -> NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(entry.value as? Observer<List<ChatRoomMessage>>, false)
            }
        }
        chatRoomStatusObservers.forEach { entry ->
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeOnlineStatus(entry.value as? Observer<ChatRoomStatusChangeData>, false)
        }

        broadcastObservers.forEach { entry ->
            when (entry.value) {
                is Observer<*> -> NIMClient.getService(MsgServiceObserve::class.java).observeBroadcastMessage(entry.value as? Observer<BroadcastMessage>, false)
            }
        }
        // The maps are emptied only after all unregister calls, so a later remove call for any
        // listener finds no entry.
        authObservers.clear()
        messageObservers.clear()
        chatRoomStatusObservers.clear()
        broadcastObservers.clear()
    }

    private fun getAppContext(): Context? = appContext.get()

    /**
     * Builds the options handed to NIMClient.config by disconnect; connect calls NIMClient.initSDK
     * afterwards. Any exception is logged remotely and null is returned, which disconnect passes
     * straight to config.
     */
    private fun buildSdkOptions(appKey: String, sdkStorageRootPath: String): SDKOptions? {
        log.warnRemote(tag, "getImSdkOptions(apiKey = $appKey, storagePath = $sdkStorageRootPath)", true)
        try {
            val optionsBuilder = SDKOptions().also { options ->
                options.appKey = appKey
                options.disableAwake = true
                // A blank path leaves the SDK's own default storage root in place.
                if (!sdkStorageRootPath.isBlank()) options.sdkStorageRootPath = sdkStorageRootPath
                options.preloadAttach = true
                options.thumbnailSize = 200
                options.enableFcs = true
                options.userInfoProvider = EmptyUserInfoProvider()
                options.asyncInitSDK = true
            }
            return optionsBuilder
        } catch (e: Exception) {
            log.exceptionRemote(tag, e, "getImSdkOptions :: exception = ", true)
        }
        return null
    }

    /**
     * Turns one custom SDK message into one or more ChatMessage values, each handed to function.
     * The attachment content is parsed as JSON: with an im_messages array, each non-null element
     * becomes its own message sharing the parent's uuid, time, session and sender; otherwise the
     * whole content is one message. Example: {"im_messages":[{"a":1},{"b":2}]} gives two calls,
     * while {"a":1} gives one.
     */
    private fun dispatchCustomMessage(message: IMMessage, function: (ChatMessage) -> Unit) {
        try {
            val customAttachment = message.attachment as? CustomAttachment
            // A missing or non-custom attachment yields empty content, which JSONObject rejects,
            // so such a message ends in the catch block below instead of reaching function.
            val customContent = customAttachment?.content ?: ""
            val array = JSONObject(customContent).optJSONArray("im_messages")
            if (array != null) {
                for (i in 0 until array.length()) {
                    val content = array.get(i) ?: continue
                    log.v(tag, "handleCustomMessage :: messages array, content#$i = $content")
                    // remoteExtension is copied from the SDK message onto every message built from
                    // it.
                    function.invoke(RoomChatMessage.custom(message.uuid, message.time, convertSessionType(message.sessionType), content.toString(), message.sessionId, message.fromAccount).also { msg -> msg.remoteExtension = message.remoteExtension })
                }
            } else {
                log.v(tag, "handleCustomMessage :: singleMessage, content = ${customContent}")
                function.invoke(RoomChatMessage.custom(message.uuid, message.time, convertSessionType(message.sessionType), customContent, message.sessionId, message.fromAccount).also { msg -> msg.remoteExtension = message.remoteExtension })
            }
        } catch (t: Exception) {
            // Any failure, including one thrown by function itself, ends the loop and is tracked
            // with the message uuid, the attachment serialised to JSON (or the serialiser's error
            // text) and the stack trace.
            Analytics.instance().track("/core/im/error") {
                put("uuid", message.uuid ?: "")
                try {
                    put("content", JsonParser.toJson(message.attachment))
                } catch (e: Exception) {
                    put("content", "unknown(${e.message})")
                }
                put("exp", Log.getStackTraceString(t))
            }
            log.exception(tag, t, "handleCustomMessage :: exception, message id = ${message.uuid}")
        }
    }

    /**
     * 当前是否已经login
     * <p>strict参数：
     * <li>当为{@code true}时 只有当{@link ImConnectionStatus#LOGINED} 才算进入聊天区域，登录状态无效
     * <li>当为{@code false}时 {@link ImConnectionStatus#LOGINED} 或 {@link ImConnectionStatus#LOGINING} 都为进入聊天区域有效状态
     *
     * @param strict 当前登录是否严格匹配
     */
    fun isLoggedIn(strict: Boolean): Boolean {
        // A status of LOGINING returns false when strict and true otherwise; LOGINED returns true
        // in both modes.
        val status = getCurrentUser()
        return if (strict) {
            status == ImConnectionStatus.LOGINED
        } else {
            arrayOf(ImConnectionStatus.LOGINED, ImConnectionStatus.LOGINING).contains(status)
        }
    }

    /**
     * SDK登出，并清除所有观察者
     *
     */
    override fun logout() {
        log.verboseRemote(tag, "logout ::", true)
        // The SDK logout runs only in the main process and only while logged in or logging in, but
        // the observers are cleared in every case.
        if (!LifecycleUtils.isMainProcess(getAppContext()) || !isLoggedIn(false)) {
            log.d(tag, "logout :: not in main process or not login, skipped", true)
        } else {
            log.warnRemote(tag, "logout :: perform nim logout", true)
            NIMClient.getService(AuthService::class.java).logout()
        }
        clearAllObservers()
    }

    /**
     * 注册观察者，监听聊天室内被踢出的事件
     *
     * @param listener 被踢出事件通知
     */
    override fun addMemberListener(meId: String, listener: ValueCallback2<KickOutInfo>) {
        // Each kick-out event becomes a fresh KickOutInfo with the mapped reason, room id and
        // extension, sent to the listener together with the NIM channel type.
        val observer = Observer<ChatRoomKickOutEvent> { event ->
            KickOutInfo().also { info ->
                info.status = toKickOutStatus(event.reason)
                info.roomId = event.roomId
                info.extension = event.extension
            }.apply { listener.onValue(this, getType()) }
        }
        // Stored so removeMemberListener can unregister this exact Observer.
        authObservers[listener] = observer
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeKickOutEvent(observer, true)
    }

    /**
     * Unregisters only when an observer is stored for this listener; the map entry is dropped
     * either way.
     */
    override fun removeMemberListener(listener: ValueCallback2<KickOutInfo>) {
        (authObservers[listener] as? Observer<ChatRoomKickOutEvent>)?.apply {
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeKickOutEvent(this, false)
        }
        authObservers.remove(listener)
    }

    /**
     * 通知kickOutStatus改变状态
     *
     * @param reason 被踢出状态
     */
    private fun toKickOutStatus(reason: ChatRoomKickOutEvent.ChatRoomKickOutReason): KickOutInfo.KickOutStatus {
        log.i(tag, "changeKickOutStatus:: chatRoomKickOutReason = ${reason}")
        // Updates the shared kickOutStatus field and returns it; a reason with no case keeps the
        // previous value, so the return is then whatever the last mapped event set.
        when (reason) {
            ChatRoomKickOutEvent.ChatRoomKickOutReason.UNKNOWN -> kickOutStatus = KickOutInfo.KickOutStatus.UNKNOWN
            ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID -> kickOutStatus = KickOutInfo.KickOutStatus.CHAT_ROOM_INVALID
            ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER -> kickOutStatus = KickOutInfo.KickOutStatus.KICK_OUT_BY_MANAGER
            ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN -> kickOutStatus = KickOutInfo.KickOutStatus.KICK_OUT_BY_CONFLICT_LOGIN
            ChatRoomKickOutEvent.ChatRoomKickOutReason.ILLEGAL_STAT -> kickOutStatus = KickOutInfo.KickOutStatus.ILLEGAL_STAT
            ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED -> kickOutStatus = KickOutInfo.KickOutStatus.BE_BLACKLISTED
            else -> {
            }
        }
        return kickOutStatus
    }

    /**
     * Like toKickOutStatus, but null or any unlisted StatusCode sets INVALID instead of keeping
     * the old value. Both the user and the chat-room status observers call it, so each overwrites
     * the other's last result.
     */
    private fun toConnectionStatus(state: StatusCode?): ImConnectionStatus {
        log.v(tag, "changeStatus:: statusCode = $state")
        when (state) {
            StatusCode.NET_BROKEN -> connectionStatus = ImConnectionStatus.NET_BROKEN
            StatusCode.FORBIDDEN -> connectionStatus = ImConnectionStatus.FORBIDDEN
            StatusCode.LOGINING -> connectionStatus = ImConnectionStatus.LOGINING
            StatusCode.CONNECTING -> connectionStatus = ImConnectionStatus.CONNECTING
            StatusCode.LOGINED -> connectionStatus = ImConnectionStatus.LOGINED
            StatusCode.KICKOUT -> connectionStatus = ImConnectionStatus.KICKOUT
            StatusCode.UNLOGIN -> connectionStatus = ImConnectionStatus.UNLOGIN
            StatusCode.KICK_BY_OTHER_CLIENT -> connectionStatus = ImConnectionStatus.KICK_BY_OTHER_CLIENT
            else -> {
                log.e(tag, "changeStatus:: statusCode is null or other state = " + state)
                connectionStatus = ImConnectionStatus.INVALID
            }
        }
        return connectionStatus
    }

    /**
     * Order matters: disconnect configures the SDK once, then initSDK starts it in the main
     * process only; parser registration, the periodic cache wipe and the init analytics event
     * follow as one TaskRunner task.
     */
    override fun connect() {
        disconnect()
        // Example: storagePath "/data/x" gives PathJoiner.join("/data/x", "nim"), while a blank
        // storagePath gives an empty storePath.
        storePath = config.storagePath.takeIf { it.isNotBlank() }?.let { PathJoiner.join(it, cacheDirName) } ?: ""
        log.d(tag, "initSdk(${LifecycleUtils.processName()}) :: config = $config, storePath = $storePath")
        if (LifecycleUtils.isMainProcess(getAppContext())) {
            NIMClient.initSDK()
        }
        TaskRunner.execute {
            registerAttachmentParser(getAppContext())
            clearCache(getAppContext())
            Analytics.instance().track("/core/im/init_sdk") { put("scene", getType().toString()) }
        }
    }

    /**
     * Passes the context and the built options to NIMClient.config on the first call per instance
     * only; every later call returns at once.
     */
    override fun disconnect() {
        if (initialized.getAndSet(true)) {
            return
        }
        log.d(tag, "preInit :: config = $config")
        NIMClient.config(getAppContext(), null, buildSdkOptions(config.appKey, storePath))
    }

    override fun getType(): ImChannelType = ImChannelType.NIM

    /**
     * Reads the SDK's global status and maps it with StatusConverter; isLoggedIn depends on this
     * value.
     */
    override fun getCurrentUser(): ImConnectionStatus {
        val status = NIMClient.getStatus()
        return StatusConverter.toImStatus(status)
    }

    /**
     * @param force 是否强制重新登录
     */
    override fun login(force: Boolean, extra: Boolean, callback: ResultCallback<ImLoginBean>?) {
        // Outside the main process the call returns without invoking callback.
        if (!LifecycleUtils.isMainProcess(getAppContext())) {
            log.d(tag, "login :: not in MainProcess, skipped", true)
            return
        }

        // The account token serves as the login id and the stored credential's imToken as the
        // login token; a missing credential gives an empty token, which fails the check below.
        val id = AccountFacade.token
        val token = AccountFacade.accountStore.getCredential()?.imToken ?: ""
        val apiKey = config.appKey

        // Unless force is set, an SDK already logged in or logging in is reported as success at
        // once with the current id, token and key, and no new login request is sent.
        if (!force && (NIMClient.getStatus() == StatusCode.LOGINED || NIMClient.getStatus() == StatusCode.LOGINING)) {
            callback?.onSuccess(ImLoginBean(id, token, apiKey))
            log.d(tag, "login :: already login, skipped", true)
            return
        }

        // All three values must be non-blank; otherwise only a log line is written and callback is
        // never invoked.
        if (apiKey.isNotBlank() && id.isNotBlank() && token.isNotBlank()) {
            // The token is masked one asterisk per character: a six-character token logs as six
            // asterisks.
            log.verboseRemote(tag, "login :: perform nim login : appKey = ${apiKey}, id = $id, token = ${"*".repeat(token.length)}", true)
            try {
                // The login request runs as a TaskRunner task; each SDK outcome is forwarded to
                // callback and tracked under the login analytics event with code 0 for success, 1
                // for an exception, or the SDK's failure code.
                TaskRunner.execute {
                    NIMClient.getService(AuthService::class.java).login(LoginInfo(id, token, apiKey)).setCallback(object : RequestCallback<LoginInfo> {
                        override fun onSuccess(info: LoginInfo?) {
                            callback?.onSuccess(ImLoginBean())
                            log.i(tag, "login :: onSuccess")
                            Analytics.instance().track("/core/im/login") {
                                put("scene", getType().toString())
                                put("success", "true")
                                put("code", "0")
                                put("id", id)
                                put("token", token)
                            }
                        }

                        override fun onException(exception: Throwable?) {
                            callback?.onException(exception)
                            log.exception(tag, exception, "login :: onException")
                            Analytics.instance().track("/core/im/login") {
                                put("scene", getType().toString())
                                put("success", "false")
                                put("code", "1")
                                put("msg", exception?.message.toString())
                                put("id", id)
                                put("token", token)
                            }
                        }

                        override fun onFailed(code: Int) {
                            callback?.onFailed(code)
                            log.e(tag, "login :: onFailed : code = $code")
                            Analytics.instance().track("/core/im/login") {
                                put("scene", getType().toString())
                                put("success", "false")
                                put("code", code.toString())
                                put("id", id)
                                put("token", token)
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                // Exceptions that reach this block are printed and logged remotely; callback is
                // not notified.
                e.printStackTrace()
                log.exceptionRemote(tag, e, "login :: exp = " + e.message, true)
                e.message
            }
        } else {
            log.i(tag, "login :: parameter is not valid : apiKey = ${config.appKey} id = $id, token = ${"*".repeat(token.length)}", true)
        }
    }

    override fun addGroupListener(listener: EventListener<BubbleInfoHolder>) {
        // Null change data is ignored; otherwise the room id becomes the holder's label and the
        // status mapped by toConnectionStatus becomes its info.
        val observer = Observer<ChatRoomStatusChangeData> { data ->
            data?.let {
                BubbleInfoHolder().also { holder ->
                    holder.label = it.roomId
                    holder.info = toConnectionStatus(it.status)
                }.apply { listener.onEvent(this) }
            }
        }
        chatRoomStatusObservers[listener] = observer
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeOnlineStatus(observer, true)
    }

    /**
     * Looks up the stored Observer by listener, unregisters it from chat-room status changes and
     * drops the entry.
     */
    override fun removeGroupListener(listener: EventListener<BubbleInfoHolder>) {
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeOnlineStatus(chatRoomStatusObservers[listener] as? Observer<ChatRoomStatusChangeData>, false)
        chatRoomStatusObservers.remove(listener)
    }

    override fun addUserListener(listener: ValueCallback2<ImConnectionStatus>) {
        // Every SDK online-status change is mapped and sent with the NIM channel type.
        val observer = Observer<StatusCode> { code ->
            listener.onValue(toConnectionStatus(code), getType())
        }
        authObservers[listener] = observer
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(observer, true)
    }

    override fun removeUserListener(listener: ValueCallback2<ImConnectionStatus>) {
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(authObservers[listener] as? Observer<StatusCode>, false)
        authObservers.remove(listener)
    }

    override fun addChatListener(listener: EventHandler<ChatMessage>) {
        // Only custom messages are forwarded, each possibly expanding to several ChatMessage
        // events via dispatchCustomMessage; every other type is logged and dropped.
        val observer = object : Observer<List<IMMessage>> {
            override fun onEvent(messages: List<IMMessage>?) {
                messages?.forEach { message ->
                    when (message.msgType) {
                        MsgTypeEnum.custom -> {
                            dispatchCustomMessage(message) {
                                listener.onEvent(it)
                            }
                        }
                        else -> {
                            log.w(tag, "registerGlobalMessageListener :: observer(${this.hashCode()}) : only support custom msg, but got type " + message.msgType)
                        }
                    }
                }
            }
        }
        // Keyed by listener in messageObservers, which addRoomListener also writes.
        messageObservers[listener] = observer
        log.d(tag, "registerGlobalMessageListener :: observer = ${observer.hashCode()}")
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, true)
    }

    override fun removeChatListener(listener: EventHandler<ChatMessage>) {
        (messageObservers[listener] as? Observer<List<IMMessage>>)?.apply {
            log.d(tag, "unRegisterGlobalMessageListener :: observer = ${this.hashCode()}")
            NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(this, false)
        }
        messageObservers.remove(listener)
    }

    override fun addRoomListener(listener: EventHandler<RoomChatMessage>) {
        // Text messages carry their content, image messages their attachment URL (empty if the
        // attachment is not an ImageAttachment), and custom ones go through dispatchCustomMessage;
        // every other type is logged and dropped. Each message built here gets the SDK message's
        // remoteExtension.
        val observer = object : Observer<List<ChatRoomMessage>> {
            override fun onEvent(messages: List<ChatRoomMessage>?) {
                messages?.forEach { msg ->
                    when (msg.msgType) {
                        MsgTypeEnum.text -> {
                            log.v(tag, "registerChatRoomListener :: observer(${this.hashCode()}) : Text : content = ${msg.content}")
                            listener.onEvent(RoomChatMessage.text(msg.uuid, msg.time, convertSessionType(msg.sessionType), msg.content, msg.sessionId, msg.fromAccount).also { res ->
                                res.remoteExtension = msg.remoteExtension
                            })
                        }
                        MsgTypeEnum.image -> {
                            val url = (msg.attachment as? ImageAttachment)?.url ?: ""
                            log.v(tag, "registerChatRoomListener :: observer(${this.hashCode()}) : Image : url = $url")
                            listener.onEvent(RoomChatMessage.image(msg.uuid, msg.time, convertSessionType(msg.sessionType), url, msg.sessionId, msg.fromAccount).also { res ->
                                res.remoteExtension = msg.remoteExtension
                            })

                        }
                        MsgTypeEnum.custom -> {
                            // Read here only for the log line; dispatchCustomMessage reads the
                            // attachment again itself.
                            val content = (msg.attachment as? CustomAttachment)?.content ?: ""
                            log.v(tag, "registerChatRoomListener :: observer(${this.hashCode()}) : Custom : content = $content")
                            // A result that is not a RoomChatMessage makes this cast throw inside
                            // dispatchCustomMessage's try block, where it is tracked and logged
                            // like a parse failure.
                            dispatchCustomMessage(msg) { message ->
                                listener.onEvent(message as RoomChatMessage)
                            }
                        }
                        else -> {
                            log.w(tag, "registerChatRoomListener :: observer(${this.hashCode()}) : ignored un-support msg type ${msg.msgType}")
                        }
                    }
                }
            }
        }
        messageObservers[listener] = observer
        log.v(tag, "registerChatRoomListener :: observer = ${observer.hashCode()}")
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(observer, true)
    }

    override fun removeRoomListener(listener: EventHandler<RoomChatMessage>) {
        (messageObservers[listener] as? Observer<List<ChatRoomMessage>>)?.apply {
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(this, false)
        }
        messageObservers.remove(listener)
    }

    /**
     * 进入一个聊天室
     *
     * @param roomId 聊天室ID
     */
    override fun enterChatRoom(roomId: String?, callback: ResultCallback<ChatRoomInfo>?) {
        // Exceptions thrown while issuing the request are only logged, without invoking callback.
        try {
            // A null or blank roomId fails at once with ErrorCodes.errorCode() and sends no SDK
            // request.
            if (roomId != null && !StringUtils.isBlankOrNull(roomId)) {
                val data = EnterChatRoomData(roomId)
                NIMClient.getService(ChatRoomService::class.java).enterChatRoomEx(data, 1).setCallback(object : RequestCallback<EnterChatRoomResultData> {
                    override fun onSuccess(data: EnterChatRoomResultData?) {
                        log.v(tag, "enterChatRoom :: onSuccess")
                        // callback.onSuccess fires only when data is non-null and converts to a
                        // ChatRoomInfo; the success analytics event is recorded either way.
                        if (data != null) {
                            data.toChatRoomInfo()?.let {
                                callback?.onSuccess(it)
                            }
                        }
                        Analytics.instance().track("/core/im/enter_chat_room") {
                            put("scene", getType().toString())
                            put("success", "true")
                            put("roomId", roomId.toString())

                        }
                    }

                    override fun onException(exception: Throwable?) {
                        log.v(tag, "enterChatRoom :: onException")
                        // An exception is reported to callback through onFailed with code 0, not
                        // through an exception callback.
                        callback?.onFailed(0)
                        Analytics.instance().track("/core/im/enter_chat_room") {
                            put("scene", getType().toString())
                            put("success", "false")
                            put("msg", exception?.message.toString())
                            put("roomId", roomId.toString())
                        }
                    }

                    override fun onFailed(code: Int) {
                        log.v(tag, "enterChatRoom :: onFailed code=$code")
                        callback?.onFailed(code)
                        Analytics.instance().track("/core/im/enter_chat_room") {
                            put("scene", getType().toString())
                            put("success", "false")
                            put("msg", code.toString())
                            put("roomId", roomId.toString())
                        }
                    }
                })
            } else {
                log.e(tag, "enterChatRoom :: roomId is null")
                callback?.onFailed(ErrorCodes.errorCode())
            }
        } catch (e: Exception) {
            log.exception(tag, e, "enterChatRoom ::")
        }
    }

    /**
     * Null or blank room ids are logged and ignored; otherwise the SDK is asked to leave the room.
     */
    public override fun exitChatRoom(roomId: String?) {
        if (!StringUtils.isBlankOrNull(roomId)) {
            log.warnRemote(tag, "exitChatRoom :: exiting : roomId = $roomId", true)
            NIMClient.getService(ChatRoomService::class.java).exitChatRoom(roomId)
        } else {
            log.i(tag, "exitChatRoom :: roomId not valid, roomId = $roomId", true)
        }
    }

    /**
     * Every lookup returns null, so the SDK gets no display names, user info or avatars from the
     * app.
     */
    class EmptyUserInfoProvider : UserInfoProvider {
        override fun getDisplayNameForMessageNotifier(account: String, sessionId: String, sessionType: SessionTypeEnum): String? = null

        override fun getUserInfo(account: String): UserInfo? = null

        override fun getAvatarForMessageNotifier(sessionType: SessionTypeEnum, sessionId: String): Bitmap? = null

        override fun getDisplayTitleForMessageNotifier(message: IMMessage?): String? = null
    }
}
