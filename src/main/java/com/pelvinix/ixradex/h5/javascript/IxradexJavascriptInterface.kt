/*
 * Bridges a web page shown in a WebContainer to native features: the page calls the
 * @JavascriptInterface methods, which post event-bus events, open activities or routes, or compute
 * data. Computed data goes back to the page by calling a JS function whose name the page passed
 * in. initialize must run first. It stores a weak activity reference, the back-intercept callback
 * and the container, registers for the event bus, and starts tracking system-bar insets; destroy
 * undoes the registration and stops risk collection. mInsets is written by the inset listener and
 * read by getSafeInsets. mPayRiskyBehaviorStart pairs web_startPayRisk with
 * stopPayRiskBehaviorCollect.
 */
package com.pelvinix.ixradex.h5.javascript

import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import faceevent.CashOutAuthEvent
import app.chat.event.MessagePanelContent
import app.storage.AppContextHolder
import toast.ToastHelper
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.logging2.LoggerFacade
import router.RouteNavigator
import app.payload.JsonPayload
import app.permission.PermissionManager
import app.permission.type.PermissionType
import app.presenter.ActivityPresenter
import app.register.RegisterModule
import app.register.api.RegisterApi
import res.PushStringRes
import router.Router
import app.start.AppDiModule
import tasks.TaskRunner
import app.text.StringUtils
import json.JsonParser
import app.util.getNavigationBarHeight
import utils.getStatusBarHeight
import app.util.toDp
import webcontainer.WebContainer
import com.ixradex.feature.live.room.stage.event.LiveRoomBellaVexEvent
import com.ixradex.feature.register.H5InviteCodeEditDialog
import com.ixradex.feature.register.bean.InviteCodeRequestBody
import com.obrovan.base.network.service.auth.TokenState
import com.obrovan.core.liveroom.repo.bean.LiveLoadH5FunBean
import com.obrovan.core.webview.bean.ClientInfo
import com.obrovan.core.webview.bean.ScreenSafeInset
import eventbus.EventBusHelper
import host.setting.ImageSaver
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.core.NetworkManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import risk.RiskManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import network.ApiClient
import singleteam.event.SingleTeamUpdateEvent

@Keep
class IxradexJavascriptInterface : ActivityPresenter {

    /**
     * Set by initialize and invoked by goBack; a true result means the page handled back itself
     * and the activity stays open.
     */
    private var onJSDestroy: (() -> Boolean)? = null
    /**
     * Target of every callJsFunction call; it stays null until initialize, so callbacks before
     * then are dropped.
     */
    internal var mCustomWebView: WebContainer? = null
    private val TAG: String = IxradexJavascriptInterface::class.java.simpleName

    /**
     * A weak reference, so the bridge does not keep a finished activity alive; getActivity returns
     * null before initialize and after collection.
     */
    private var activityRef: WeakReference<AppCompatActivity?> = WeakReference(null)

    /**
     * Safe-area insets in dp, ordered left, top, right, bottom; all zero until initialize or the
     * first inset dispatch sets them.
     */
    private val mInsets: RectF = RectF()

    /**
     * The SupervisorJob keeps one failing coroutine, such as a network error in bindInviteCode,
     * from cancelling the others in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(CoroutineName("JavascriptInterface") + SupervisorJob())

    /**
     * True while RiskManager behavior collection is running, so repeated start or stop calls take
     * effect once.
     */
    private var mPayRiskyBehaviorStart = AtomicBoolean(false)

    override fun initialize(activity: AppCompatActivity, webView: WebContainer, onJSDestroy: (() -> Boolean)?) {

        this.activityRef = WeakReference(activity)
        this.onJSDestroy = onJSDestroy
        this.mCustomWebView = webView

        EventBusHelper.register(this)

        // A non-floating window tracks live system-bar insets through the listener; a floating
        // window gets a fixed status-bar top, a navigation-bar bottom and zero sides.
        if (!activity.window.isFloating) {
            ViewCompat.setOnApplyWindowInsetsListener(
                activity.window.decorView
            ) { v: View, insets: WindowInsetsCompat ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                mInsets.set(
                    systemBars.left.toDp(),
                    systemBars.top.toDp(),
                    systemBars.right.toDp(),
                    systemBars.bottom.toDp()
                )
                LoggerFacade.logVerbose(TAG, "onApplyWindowInsets :: insets = $mInsets")
                // Returning the insets unchanged leaves them for the decor view's children to
                // handle as usual.
                insets
            }
        }
        else {
            mInsets.set(0f, getStatusBarHeight().toDp(), 0f, getNavigationBarHeight().toDp())
        }

    }

    /**
     * Stops risk collection before unregistering from the bus; the stop returns at once if
     * collection never started.
     */
    override fun destroy() {
        stopPayRiskBehaviorCollect()
        EventBusHelper.unregister(this)
    }

    /**
     * MAIN delivery means the WebView is called on the UI thread without an extra hop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendH5IM(event: LiveLoadH5FunBean) {
        val data = event.toH5JsonData()
        AppDiModule.logger.logVerbose(TAG, "onSendH5IM :: $data")
        mCustomWebView?.let {
            mCustomWebView?.callJsFunction(event.functionName, data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCashOutAuthSuccess(event: CashOutAuthEvent) {
        // Calls the page function named in the event with an empty JSON object as its only
        // argument.
        mCustomWebView?.callJsFunction(event.funName, "{}")
    }

    internal fun getActivity() = activityRef.get()

    /**
     * Called from JavaScript, not on the main thread. An empty url is ignored, and a failing
     * startActivity, such as one with no matching handler, is caught and printed.
     */
    @JavascriptInterface
    fun web_openurl(url: String) {
        LoggerFacade.logDebug(TAG, "web_openurl :: url = " + url)
        if (TextUtils.isEmpty(url)) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(url))
        try {
            getActivity()?.startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JavascriptInterface
    fun web_enter_router_common(string: String?) {
        LoggerFacade.logDebug(TAG, "web_enter_router_common :: params = $string")
        // A null or empty string is ignored; otherwise it is parsed as a URI and handed to
        // RouteNavigator for in-app navigation.
        string?.run {
            if (!TextUtils.isEmpty(string)) {
                val uri = Uri.parse(string)
                RouteNavigator.navigate(uri)
            }
        }
    }

    @JavascriptInterface
    fun openSystemBrowser(url: String?) {
        LoggerFacade.logDebug(TAG, "openSystemBrowser :: url = $url")
        // Nothing opens when the activity reference has been cleared.
        getActivity()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @JavascriptInterface
    fun web_save_photo(imgUrl: String?) {
        LoggerFacade.logInfo(TAG, "program -> web_save_photo :: activity is null = ${getActivity() == null}, Build.VERSION = ${Build.VERSION.SDK_INT}, imgUrl -> ${imgUrl}")
        // Returns early with no activity or a blank URL, so the loader callback runs only for a
        // live activity.
        val activity = getActivity() ?: return
        if (StringUtils.isBlankOrNull(imgUrl)) {
            return
        }

        // The bitmap loads asynchronously; a null bitmap skips both the save and the toast.
        ImageLoader.loadBitmapUrl(activity, imgUrl) { bitmap ->
            bitmap?.run {
                // The toast resource follows the gallery save result: success string when
                // saveBitmapToGallery returns true, failure string otherwise.
                val resId = if (ImageSaver.saveBitmapToGallery(getActivity()!!, this)) {
                    PushStringRes.savePhotoSuccess
                } else {
                    PushStringRes.savePhotoFailed
                }

                ToastHelper.show(getActivity()?.let { ResourceHelper.getStringForContext(it, resId) })
            }
        }
    }

    @JavascriptInterface
    fun web_bindInviteCode(data: String?) {
        LoggerFacade.logDebug(TAG, "invite_code -> web_bindInviteCode :: data = $data")

        // Uses the current top activity, not the bound one, and shows the dialog only when that
        // activity is a FragmentActivity. data is kept as the JS callback name for after a
        // successful bind.
        TaskRunner.runOnMain {
            (AppContextHolder.getTopActivity() as? FragmentActivity)?.run {
                H5InviteCodeEditDialog.showDialog(this.supportFragmentManager) {
                    RegisterModule.logger.logVerbose(TAG, "invite_code -> web_bindInviteCode :::: dialog invoke :: inviteCode = $it")
                    bindInviteCode(it, data)
                }
            }
        }
    }

    @JavascriptInterface
    fun showLiveGift(json: String) {
        LoggerFacade.logDebug(TAG, "showLiveGift :: json = $json")
        try {
            // Malformed JSON throws JSONException, which is caught and printed, so no event is
            // posted.
            val jsonObject = JSONObject(json)
            LoggerFacade.logDebug(TAG, "showLiveGift json = $json")
            val member = jsonObject.optJSONObject("member")
            // optString returns an empty string for missing keys, so every field is non-null even
            // when "member" is absent.
            val content = MessagePanelContent().apply {
                id = jsonObject.optString("tab_key")
                title = member?.optString("id") ?: ""
                content = member?.optString("avatar_url") ?: ""
                image = member?.optString("nickname") ?: ""
                extra = jsonObject.optString("room_id") ?: ""
            }
            EventBusHelper.post(content)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun notifyTeamUpdate(json: String) {
        LoggerFacade.logDebug(TAG, "notifyTeamUpdate :: json = $json")
        try {
            val jsonObject = JSONObject(json)
            val event = SingleTeamUpdateEvent().apply {
                type = jsonObject.optString("type")
                level = jsonObject.optInt("level")
                bgId = jsonObject.optInt("bg_id")
                // Example: {"type":"join"} gives action 2, while any other type, including a
                // missing one, gives 3.
                action = if (jsonObject.optString("type") == "join") 2 else 3
                joinNum = jsonObject.optInt("join_num")
                // room_id is read from the nested origin_data object; if that object is missing,
                // roomId is 0.
                roomId = jsonObject.optJSONObject("origin_data")?.optLong("room_id") ?: 0L
            }
            EventBusHelper.post(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun uploadTeamAvatar(json: String) {
        LoggerFacade.logDebug(TAG, "uploadTeamAvatar :: json = $json")
        try {
            val jsonObject = JSONObject(json)
            val event = SingleTeamUpdateEvent().apply {
                // Only room_id is read from the payload; the type comes from uploadAvatarType, and
                // a missing room_id yields 0.
                type = SingleTeamUpdateEvent.uploadAvatarType()
                roomId = jsonObject.optLong("room_id")
            }
            EventBusHelper.post(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // H5 调用 Native 申请上麦
    @JavascriptInterface
    fun applyRoomMic(json: String) {
        LoggerFacade.logDebug(TAG, "applyRoomMic :: json = $json")
        try {
            val jsonObject = JSONObject(json)
            // Missing micType or room_id become empty strings, and a missing toastType becomes 0,
            // before the event is posted.
            val event = LiveRoomBellaVexEvent().apply {
                micType = jsonObject.optString("micType")
                roomId = jsonObject.optString("room_id") ?: ""
                toastType = jsonObject.optInt("toastType")
            }
            EventBusHelper.post(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun startFaceAuth(funName: String?) {
        // The permission request and routing run on the main thread. Nothing happens when the
        // activity is gone; a denial is passed to PermissionManager.handleDenied.
        TaskRunner.runOnMain {
            getActivity()?.let { activity ->
                PermissionManager.getInstance().request(activity, PermissionType.Module.CAMERA) {
                    success {
                        // The route carries the cash-out flag and the page's function name, so the
                        // auth flow can later call the page back.
                        Router.build("/face/auth_check")
                            .withParam("cash_out_auth", true)
                            .withParam("cash_out_fun_name", funName)
                            .navigate()
                    }
                    denied {
                        PermissionManager.getInstance().handleDenied(activity, it)
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun goBack() {
        // When no callback was set, isIntercept is null and treated as not intercepted, so the
        // activity finishes.
        val isIntercept: Boolean? = onJSDestroy?.invoke()
        LoggerFacade.logDebug(TAG, "goBack :: invoke = $isIntercept")
        if (isIntercept == true) {
            return
        }

        // Risk collection stops before finishing so that it does not outlive the page.
        stopPayRiskBehaviorCollect()
        getActivity()?.finish()
    }

    private fun bindInviteCode(inviteCode: String, callbackDataFun: String? = null) {
        // Runs on IO; a null or unsuccessful response does nothing, with no toast and no JS
        // callback.
        scope.launch(Dispatchers.IO) {
            val response =
                ApiClient.create(RegisterApi::class.java)
                    .bindShareInvite(InviteCodeRequestBody(inviteCode)).await()

            if (response?.isSuccess() == true) {
                ToastHelper.show(getActivity()?.let { ResourceHelper.getStringForContext(it, PushStringRes.inviteCodeBound) })
                callbackDataFun?.let {
                    // WebView calls must run on the main thread, so the JS callback switches there
                    // and passes no argument.
                    withContext(Dispatchers.Main) {
                        mCustomWebView?.tryCallJsFunction(it, null)
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun web_getUserInfo(date: String?) {
        val clientInfo = ClientInfo()
        val data = JsonParser.toJson(clientInfo)
        LoggerFacade.logDebug(TAG, "web_getUserInfo ::  data = $date, clientInfo = \n$data")

        // The result is posted to the main thread because bridge methods run off it and WebView
        // calls need the UI thread.
        TaskRunner.runOnMain {
            mCustomWebView?.callJsFunction(date, data)
        }
    }

    @JavascriptInterface
    fun web_getAuthInfo(date: String?) {
        // On TokenState.Success the callback receives NetworkManager.baseUrl; any other state
        // sends an empty string, so the page is called back either way.
        NetworkManager.fetchTokenState("web_getAuthInfo") {
            when(it) {
                is TokenState.Success -> {
                    LoggerFacade.logDebug(TAG, "getAuthToken :: token received")
                    mCustomWebView?.callJsFunction(date, NetworkManager.baseUrl)
                }

                else -> {
                    LoggerFacade.logError(TAG, "getAuthToken :: error, state = $it")
                    mCustomWebView?.callJsFunction(date, "")
                }
            }
        }
    }

    @JavascriptInterface
    fun web_toast(text: String?) {
        // Null or empty text is ignored; otherwise the toast is shown on the main thread.
        if (text.isNullOrEmpty()) {
            return
        }

        TaskRunner.runOnMain {
            ToastHelper.show(text)
        }
    }

    @JavascriptInterface
    fun web_updateTrChest(json: String) {
        // The raw JSON string is wrapped unparsed in a JsonPayload for event-bus subscribers.
        EventBusHelper.post(JsonPayload(json))
    }

    @JavascriptInterface
    fun web_startPayRisk() {
        AppDiModule.logger.logVerbose(TAG, "PayRisk web_startPayRisk -->")
        // An earlier start keeps collection running, so this call returns without restarting it.
        if (mPayRiskyBehaviorStart.get()) {
            return
        }

        // The flag is set before collection starts on the main thread, so a stop that arrives in
        // between still calls stopBehaviorCollect.
        mPayRiskyBehaviorStart.set(true)

        TaskRunner.runOnMain {
            RiskManager.startBehaviorCollect()
        }
    }

    @JavascriptInterface
    fun web_getPayRiskData(funcName: String?) {
        AppDiModule.logger.logVerbose(TAG, "PayRisk web_getPayRiskData funcName :: $funcName -->")
        val costStart = SystemClock.elapsedRealtime()
        // Risk data is gathered on the calling thread; the elapsed milliseconds are logged before
        // the result goes to funcName on the main thread.
        val data = RiskManager.getRiskData()
        val costEnd = SystemClock.elapsedRealtime()
        AppDiModule.logger.logVerbose(TAG, "PayRisk web_getPayRiskDataWithArg cost :: ${costEnd - costStart}")
        TaskRunner.runOnMain {
            mCustomWebView?.callJsFunction(funcName, data)
        }

    }

    @JavascriptInterface
    fun getSafeInsets(funName: String?) {
        LoggerFacade.logDebug(TAG, "getSafeInsets :: data = $funName, insets = $mInsets")
        // Copies the current dp insets into a ScreenSafeInset for JSON serialization; values stay
        // zero if no insets have been recorded.
        val safeInset = ScreenSafeInset().apply {
            left = mInsets.left
            right = mInsets.right
            top = mInsets.top
            bottom = mInsets.bottom
        }
        val json = JsonParser.toJson(safeInset)
        // The callback runs through the activity's runOnUiThread, so no reply is sent when the
        // activity reference has been cleared.
        activityRef.get()?.runOnUiThread {
            mCustomWebView?.callJsFunction(funName, json)
        }
    }

    /**
     * Returns when collection is not running, so goBack and destroy together stop it only once.
     */
    private fun stopPayRiskBehaviorCollect() {
        if (!mPayRiskyBehaviorStart.get()) {
            return
        }
        AppDiModule.logger.logVerbose(TAG, "PayRisk stopPayRiskBehaviorCollect :: -->")
        RiskManager.stopBehaviorCollect()
        mPayRiskyBehaviorStart.set(false)
    }

}
