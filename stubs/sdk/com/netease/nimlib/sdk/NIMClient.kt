// Stand-in for the NetEase IM SDK's entry point (com.netease.nimlib, not served by the registry).
// The IM is a small one that lives in this process (see NimHub): the client logs in to it, and
// its services deliver what the hub's other accounts send, on the main thread.
package com.netease.nimlib.sdk

import android.content.Context
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve

object NIMClient {
    @Volatile
    internal var options: SDKOptions? = null
        private set
    @Volatile
    internal var initialized = false
        private set

    private val services: Map<Class<*>, Any> = mapOf(
        AuthService::class.java to AuthService(),
        AuthServiceObserver::class.java to AuthServiceObserver(),
        MsgService::class.java to MsgService(),
        MsgServiceObserve::class.java to MsgServiceObserve(),
        ChatRoomService::class.java to ChatRoomService(),
        ChatRoomServiceObserver::class.java to ChatRoomServiceObserver()
    )

    /** Configures the SDK; with login info it logs in at once. */
    @JvmStatic
    fun config(context: Context?, loginInfo: LoginInfo?, options: SDKOptions?) {
        this.options = options ?: SDKOptions()
        if (this.options?.asyncInitSDK != true) initialized = true
        if (loginInfo != null) getService(AuthService::class.java).login(loginInfo)
    }

    /** Finishes a start that asyncInitSDK deferred. */
    @JvmStatic
    fun initSDK() {
        initialized = true
    }

    @JvmStatic
    fun getStatus(): StatusCode = NimHub.clientStatus

    @JvmStatic
    fun <T> getService(service: Class<T>): T =
        service.cast(services[service] ?: throw IllegalArgumentException("No such service: ${service.name}"))
}
