/*
 * Exposes methods that the game's web page calls through JavascriptInterface, and replies by
 * invoking named JS functions on the stored WebContainer. The replies carry config, user and
 * wallet data drawn from GameConfigManager and AccountManager. The constructor registers the
 * bridge on the event bus; destroy() and destroy(json) unregister it. initialize must run first,
 * because until then webView is null and every reply is skipped by the ?. call. Each reply is sent
 * from inside TaskRunner.runDelayed, while JavascriptInterface methods themselves run on a thread
 * the WebView owns rather than the main thread.
 */
package game.webview

import org.greenrobot.eventbus.Subscribe as EventSubscriber
import tasks.TaskRunner
import webcontainer.WebContainer
import app.presenter.ActivityPresenter
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import app.i18n.ResourceHelper
import app.logging2.LoggerFacade
import com.ixradex.feature.live.game.bean.GameJsInfo
import com.ixradex.feature.live.game.bean.GameRechargeBean
import com.ixradex.feature.live.game.bean.GameRoomIdBean
import com.obrovan.core.game.common.event.CloseGameEvent
import com.obrovan.core.webview.bean.ClientInfo
import eventbus.EventBusHelper
import json.JsonParser
import utils.LifecycleUtils
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import account.AccountManager
import app.logging2.AppLogger
import gamekit.GameConfigManager
import gamekit.GameStrings
import app.storage.AppContextHolder
import toast.ToastHelper
import router.Router
import report.DownloadReporter
import com.obrovan.base.util.utils.DeviceUtil
import walletevents.WalletUpdateEvent

/**
 * 游戏的js桥，与H5进行交互
 */
class GameJsBridge(
    private val gameId: String?,
    private val roomId: Long,
    private val callback: GameViewCallback?,
    private val roomType: Int = 0,
    private val roomCode: String? = null,
    private val roomExtra: String? = null,
    private val isHost: Boolean = false
) : ActivityPresenter {

    private val tag = GameJsBridge::class.java.simpleName

    /**
     * Starts as an empty reference, so activity reads null until initialize runs. A weak reference
     * lets the activity be collected even while the bridge lives.
     */
    private var activityRef: WeakReference<AppCompatActivity> = WeakReference(null)

    private var webView: WebContainer? = null

    private val activity
        get() = activityRef.get()

    init {
        EventBusHelper.register(this)
    }

    /**
     * Only the activity and web container are stored here; nothing else is set up.
     */
    override fun initialize(
        activity: AppCompatActivity,
        webView: WebContainer,
        onDone: (() -> Boolean)?
    ) {
        this.activityRef = WeakReference(activity)
        this.webView = webView
    }

    override fun destroy() {
        EventBusHelper.unregister(this)
    }

    /**
     * H5告知Native加载完毕
     */
    @JavascriptInterface
    fun gameLoaded(text: String) {
        AppLogger.getLogger().logInfo(tag, "gameLoaded :: text = $text")
        // Sends an empty JSON object to the JS function named walletUpdate, the same call a
        // WalletUpdateEvent triggers.
        walletUpdate("walletUpdate")
        TaskRunner.runDelayed {
            callback?.hideLoading()
        }
    }

    @JavascriptInterface
    fun serverCodeUpdate(funName: String) {
        AppLogger.getLogger().logInfo(tag, "serverCodeUpdate :: funName = $funName")
        val properties = JSONObject()
        val gameConfig = GameConfigManager.getConfig().liveGameList
        // With org.json, putting a null value removes the key, so a missing config or member
        // simply omits code or userId.
        properties.put("code", gameConfig?.code)
        val memberBean = AccountManager.getCurrentMember()
        properties.put("userId", memberBean?.id)
        TaskRunner.runDelayed {
            val result = properties.toString()
            webView?.callJsFunction(funName, result)
        }
    }

    /**
     * 关闭游戏
     */
    @JavascriptInterface
    fun destroy(json: String) {
        AppLogger.getLogger().logInfo(tag, "destroy :: json = $json")
        // Removes the event subscription and closes through the callback; the json argument is
        // only logged.
        EventBusHelper.unregister(this)
        TaskRunner.runDelayed {
            callback?.close()
        }
    }

    @JavascriptInterface
    fun gameRecharge(json: String) {
        AppLogger.getLogger().logInfo(tag, "gameRecharge :: text = $json")
        val gameRechargeBean = JsonParser.parseBean(json, GameRechargeBean::class.java)
        // The toast appears only for type 0. The purchase dialog opens in every case, including
        // when parsing yields null.
        if (gameRechargeBean?.type == 0) {
            //余额不足
            ToastHelper.show("The gold coin balance is insufficient, please recharge!")
        }
        Router.open("/feature/products/purchase_gold_dialog")
    }

    /**
     * 获取配置信息
     */
    @JavascriptInterface
    fun getConfig(params: String) {
        AppLogger.getLogger().logInfo(tag, "getConfig :: params = $params")
        val gameJsInfo = JsonParser.fromJson(params, GameJsInfo::class.java)
        val gameConfig = GameConfigManager.getConfig().liveGameList
        // When gameId matches no configured game, gameMode falls back to "2", sceneMode to 0 and
        // gsp to 101, and currencyIcon is omitted.
        val gameBean = gameConfig?.games?.find { it.game_id == gameId }
        val gameRoomId = GameRoomIdBean(roomId, roomCode, roomType, roomExtra)
        val properties = JSONObject()
        properties.put("appId", gameConfig?.app_id)
        properties.put("appChannel", gameConfig?.channel_id)
        val memberBean = AccountManager.getCurrentMember()
        properties.put("userId", memberBean?.id)
        properties.put("code", gameConfig?.code)
        // roomId is sent as a JSON string nested inside the object, not as a nested object.
        properties.put("roomId", JsonParser.toJson(gameRoomId))
        val gameMode = gameBean?.game_mode ?: "2"
        properties.put("gameMode", gameMode)
        properties.put("language", DeviceUtil.getLanguage(AppContextHolder.getContext()))
        val gameConfigBean = JSONObject()
        val sceneMode = gameBean?.scene_mode ?: 0
        gameConfigBean.put("sceneMode", sceneMode)
        gameConfigBean.put("currencyIcon", gameBean?.currency_icon)
        properties.put("gameConfig", gameConfigBean)
        // Host is sent as role 2; everyone else is sent as role 0.
        properties.put("role", if (isHost) 2 else 0)
        val gsp = gameBean?.gsp ?: 101
        properties.put("gsp", gsp)
        AppLogger.getLogger().logInfo(tag, "getConfig :: properties = $properties")
        TaskRunner.runDelayed {
            val result = properties.toString()
            webView?.callJsFunction(gameJsInfo?.jsCallback, result)
        }

        // startLoadGame is called directly, outside the runDelayed block, and only while the
        // activity is still referenced and alive.
        activity?.let {
            if (LifecycleUtils.isActivityAlive(it)) {
                callback?.startLoadGame()
            }
        }
    }

    /**
     * 钱包更新事件
     */
    @JavascriptInterface
    fun walletUpdate(funName: String) {
        AppLogger.getLogger().logInfo(tag, "walletUpdate :: funName = $funName")
        val properties = JSONObject()
        TaskRunner.runDelayed {
            webView?.callJsFunction(funName, properties.toString())
        }
    }

    /**
     * 钱包更新
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun customEvent(event: WalletUpdateEvent) {
        walletUpdate("walletUpdate")
    }

    /**
     * 游戏H5对用户动作的更新
     */
    @JavascriptInterface
    fun gameActionUpdate(funName: String, type: Int?) {
        AppLogger.getLogger().logInfo(tag, "gameActionUpdate :: funName = $funName :: type = $type")
        val properties = JSONObject()
        // A null type removes the key, leaving an empty object.
        properties.put("type", type)
        TaskRunner.runDelayed {
            webView?.callJsFunction(funName, properties.toString())
        }
    }

    /**
     * 获取当前用户的信息
     */
    @JavascriptInterface
    fun web_getUserInfo(data: String) {
        // Here data is the name of the JS callback, and the reply is a freshly built ClientInfo
        // serialized to JSON.
        val clientInfo = ClientInfo()
        val userInfo = JsonParser.toJson(clientInfo)
        LoggerFacade.logDebug(tag, "web_getUserInfo ::  data = $data, clientInfo = \n$userInfo")
        TaskRunner.runDelayed {
            webView?.callJsFunction(data, userInfo)
        }
    }

    /**
     * H5推送的游戏事件
     */
    @JavascriptInterface
    fun sendGameAction(json: String) {
        val gameJsInfo = JsonParser.fromJson(json, GameJsInfo::class.java)
        // Types 2, 4, 5 and 15 are handled, and every other type is ignored. Types 2 and 5 are
        // only logged.
        when (gameJsInfo?.type) {
            2 -> {
                AppLogger.getLogger().logInfo(tag, "Game start")
            }

            4 -> {
                AppLogger.getLogger().logInfo(tag, "Network latency ${gameJsInfo.params?.latency}")
                // A null gameId is reported as "", and missing params make latency.toString()
                // produce "null".
                DownloadReporter.report(gameId ?: "", gameJsInfo.params?.latency.toString())
            }

            5 -> {
                AppLogger.getLogger().logInfo(tag, "Frame rate ${gameJsInfo.params?.fps}")
            }

            15 -> {
                val properties = JSONObject()
                properties.put("type", 4)
                val paramsMap = JSONObject()
                paramsMap.put("optType", gameJsInfo.params?.optType)
                paramsMap.put("userId", gameJsInfo.params?.userId)
                paramsMap.put("seat", gameJsInfo.params?.seat)
                properties.put("params", paramsMap)
                AppLogger.getLogger().logInfo(tag, "gameActionUpdate  $properties")
                TaskRunner.runDelayed {
                    // When the feature is disabled, only actions with optType 1 get through;
                    // anything else, including missing params, shows a toast and is dropped. When
                    // enabled, every action is relayed to JS as type 4.
                    if (!GameConfigManager.isEnabled()
                        && (gameJsInfo.params == null
                                || gameJsInfo.params?.optType != 1)
                    ) {
                        ToastHelper.show(
                            ResourceHelper.getStringForContext(
                                AppContextHolder.context(),
                                GameStrings.actionNotAllowedTip
                            )
                        )
                        return@runDelayed
                    }
                    webView?.callJsFunction("gameActionUpdate", properties.toString())
                }

            }
        }

    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onCloseGame(event: CloseGameEvent) {
        // Closing from an event takes the same path as a close from the page, so the bridge
        // unregisters and the callback closes.
        destroy("{}")
    }
}
