/*
 * Keeps the signed-in member's liveness check state and routes the user into the check. start()
 * stores the encoded memberId and launches a background retry loop that fills authResult;
 * alickCheck() reads that state, shows the guide dialog or queries the server when the state is
 * unknown. launchAliveCheck() then chooses the Aliyun or default check screen from the last digit
 * of the decrypted memberId. stop() cancels the loop and resets both flows so that a later start()
 * begins clean.
 */
package face.alivecheck

import analytics.Analytics
import android.app.Activity
import android.app.Application
import android.content.Intent
import com.pelvinix.feature.face.check.api.FaceCheckApi
import com.pelvinix.feature.face.check.bean.MemberFaceAuth
import com.pelvinix.feature.face.check.ui.FaceAliveCheckActivity
import com.pelvinix.feature.face.check.ui.FaceCheckDialog
import com.pelvinix.feature.face.check.ui.ali.FaceAliAliveCheckActivity
import app.storage.AppContextHolder
import codec.StringCodec
import appconfig.AppConfigHolder
import network.ApiResponse
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import org.koin.core.module.Module
import router.Route as Route2
import utils.LifecycleUtils
import network.NetworkUtils

/**
 * 活体检测认证模块
 *
 * 活体认证状态管理及认证入口。
 */
object AliveCheckModule {

    /** 认证状态检查所用的协程作用域，start() 时创建，stop() 时取消 */
    private var scope: CoroutineScope? = null

    /** 活体认证结果：-1 = 未知, 0 = 未通过, 1 = 已通过 */
    val authResult = MutableStateFlow(-1)

    /** 当前会话的编码后 memberId */
    val memberId = MutableStateFlow<String?>(null)

    /** 该模块的 Koin 模块列表 */
    val modules: Array<Module> = arrayOf(aliveCheckModule)

    /**
     * 活体认证通过回调。
     */
    fun markAuthPassed() {
        authResult.value = 1
    }

    /**
     * 活体检测：根据认证状态判断。
     *
     * 已认证 → 直接通过；未认证 → 弹出活体认证引导弹窗。
     * @return true 表示活体验证已通过，false 表示需要执行认证流程
     */
    suspend fun alickCheck(): Boolean {
        // Only 0 and 1 return early; -1, and any other value, falls through to a fresh server
        // query.
        when (authResult.value) {
            0 -> {
                // 已知未认证 → 直接弹窗
                showAuthDialog()
                return false
            }
            1 -> {
                // 已认证 → 直接放行
                return true
            }
        }

        // 未知状态 → 重新请求 API
        val api = ApiClient.instance.create(FaceCheckApi::class.java)
        val result = api.getMemberFaceAuth().await()
        // A null or failed response leaves authResult unchanged (still -1), so the dialog is shown
        // and the next call queries the server again.
        if (result != null && result.isSuccess()) {
            val auth = result.body()
            if (auth?.passFaceAuth == true) {
                authResult.emit(1)
                return true
            }
            // A success with a null body or passFaceAuth not true is stored as 0, so later calls
            // show the dialog without another request.
            authResult.emit(0)
        }
        showAuthDialog()
        return false
    }

    /**
     * 检查活体认证状态：请求服务器，失败时每 5 秒重试，最多 10 次；无网络时停止。
     */
    private fun checkAuthState(encryptedMemberId: String) {
        // Before start() or after stop() the scope is null and no check is launched.
        scope?.launch {
            val api = ApiClient.instance.create(FaceCheckApi::class.java)
            val context = AppContextHolder.appContext()
            var result: ApiResponse<MemberFaceAuth>? = null
            // A failing server gives 10 attempts, each followed by a 5000 ms delay, so the loop
            // waits up to 50 s before giving up.
            for (i in 0 until 10) {
                val r = api.getMemberFaceAuth().await()
                if (r != null && r.isSuccess()) {
                    result = r
                    break
                }
                // With no network the loop ends at once and authResult keeps its current value.
                if (!NetworkUtils.isNetworkAvailable(context)) return@launch
                delay(5000)
            }
            // After 10 failures authResult is left as it was, so alickCheck() will query the
            // server itself.
            if (result == null) return@launch
            val auth = result.body()
            if (auth?.passFaceAuth == true) {
                authResult.emit(1)
            } else {
                authResult.emit(0)
            }
        }
    }

    /**
     * 在主线程显示活体认证引导弹窗。
     */
    suspend fun showAuthDialog() = withContext(Dispatchers.Main) {
        // If there is no top activity, it is not alive, or it is not a FragmentActivity, nothing
        // is shown and the caller is not told.
        val activity = AppContextHolder.topActivity()
        if (activity != null && LifecycleUtils.isAlive(activity)) {
            if (activity is androidx.fragment.app.FragmentActivity) {
                FaceCheckDialog.show(activity.supportFragmentManager)
            }
        }
    }

    /**
     * 启动活体认证 Activity（阿里云或默认）。
     *
     * @param activity     宿主 Activity。传入 null 时 fallback 到 AppContextHolder.topActivity()。
     * @param cashOutAuth  是否为 CashOut 流程
     * @param cashOutFunName CashOut 功能名
     */
    fun launchAliveCheck(
        activity: Activity?,
        cashOutAuth: Boolean,
        cashOutFunName: String?
    ) {
        // With no activity passed and no top activity, or with a finishing or destroyed one, the
        // launch is skipped.
        val act = activity ?: AppContextHolder.topActivity() ?: return
        if (act.isDestroyed || act.isFinishing) return
        // Both screens get the same two extras, using the keys that launchFromRoute() reads from
        // the route.
        if (isAliyunAuth()) {
            val intent = Intent(act, FaceAliAliveCheckActivity::class.java)
            intent.putExtra("cash_out_auth", cashOutAuth)
            intent.putExtra("cash_out_fun_name", cashOutFunName)
            act.startActivity(intent)
        } else {
            val intent = Intent(act, FaceAliveCheckActivity::class.java)
            intent.putExtra("cash_out_auth", cashOutAuth)
            intent.putExtra("cash_out_fun_name", cashOutFunName)
            act.startActivity(intent)
        }
    }

    /** 从 Route2 提取参数并启动活体认证。 */
    fun launchFromRoute(route: Route2) {
        launchAliveCheck(
            null,
            route.getBoolean("cash_out_auth", false),
            route.getString("cash_out_fun_name")
        )
    }

    /**
     * 判断是否为阿里云活体认证。
     *
     * 解密 memberId 后取整数值 % 10 得到末位数字，
     * 末位数字在配置 aliyun_face_auth_suffixes 中时走阿里云活体认证。
     *
     * memberId 无法解析为数字时，
     * 上报 [Analytics] 后默认返回 false。
     */
    private fun isAliyunAuth(): Boolean {
        val uid = memberId.value
        val decryptMemberId = uid?.let { StringCodec.decrypt(it) }
        // Example: decrypted "12345" gives 12345 % 10 = 5; a null, non-numeric or out-of-Int-range
        // value gives -1, and "-7" gives -7, so both count as errors below.
        val lastDigital =
            runCatching { (decryptMemberId?.toIntOrNull() ?: -1) % 10 }
                .getOrDefault(-1)
        if (lastDigital < 0) {
            Analytics
                .instance()
                .track("/face_auth/error_member_id") {
                    this["uid"] = uid
                    this["decryptMemberId"] = decryptMemberId
                    this["lastDigital"] = lastDigital
                }
            return false
        } else {
            // If the settings have no modules or no suffix list, the list is empty and the default
            // screen is used.
            val settingModules =
                AppConfigHolder.shared.settingStore().setting().modules
            val aliFaceAuthConfig =
                settingModules?.all?.aliyun_face_auth_suffixes
                    ?: emptyList()
            // Example: last digit 5 with configured suffixes [3, 5] selects Aliyun; with [1, 2] it
            // does not.
            return lastDigital in aliFaceAuthConfig
        }
    }

    /**
     * At the app's start: config gives the signed-in member's encoded id (null when none is
     * signed in), whose face check state is then fetched.
     */
    @Suppress("UNUSED_PARAMETER")
    fun init(application: Application, config: () -> String?) {
        // When config returns null, start() is never called, so authResult stays -1 and memberId
        // stays null.
        config()?.let { start(it) }
    }

    /**
     * 启动 AliveCheckModule 时调用。
     */
    fun start(encryptedMemberId: String) {
        // 先 cancel 旧 scope 再重建，避免多个检查协程同时跑
        scope?.cancel()
        // A fresh scope on Default is needed each time, because stop() and this method cancel the
        // old one and a cancelled scope cannot launch.
        scope = CoroutineScope(Dispatchers.Default + CoroutineName("AliveCheck"))
        // memberId is set before the check starts so that isAliyunAuth() sees the current member.
        memberId.value = encryptedMemberId
        checkAuthState(encryptedMemberId)
    }

    /** 停止 AliveCheckModule */
    fun stop() {
        scope?.cancel()
        scope = null
        // Resetting to -1 makes the next alickCheck() query the server instead of reusing the old
        // member's result.
        authResult.value = -1
        memberId.value = null
    }
}
