/*
 * Shows a game in a child GameFragment inside a container of a host Fragment, driven by a
 * GameConfig. Construction reads the SDK config, observes the host lifecycle, validates the
 * config, sets the region and tracker locale, and registers the config's listeners under one key.
 * That key is passed to each GameFragment that loadGame creates. Later calls such as events,
 * scripts, back navigation and reload all go through the gameFragment field and do nothing while
 * it is null. The host's onDestroy drops that key's registry entries and all references, and
 * errors either go to the config's error listener and tracker or are thrown in the test
 * environment.
 */
package com.telnolio.playlink.core

import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics.TrackerEvent
import app.analytics.TrackerUploader
import com.telnolio.playlink.error.GlobalErrorStatus
import com.telnolio.playlink.exceptions.PlayLinkException
import com.telnolio.playlink.models.GamePackage
import com.telnolio.playlink.ui.fragment.GameFragment
import org.json.JSONObject
import java.lang.ref.WeakReference
import playlink.region.RegionHolder
import playlink.storage.GameRegistry
import playlink.storage.StorageManager

/**
 * 对外API
 */
@Keep
class GameEngine private constructor(
    private val fragmentRef: WeakReference<Fragment>,
    private val containerId: Int,
    private val config: GameConfig
) : DefaultLifecycleObserver {
    init {
        val sdkConfig = PlayLinkSDK.instance.config
        var debug: IllegalArgumentException? = null
        val fragment: Fragment? = fragmentRef.get()
        // With no host Fragment, a non-test environment only reports the error; the safe call then
        // skips adding the observer, but config checks and listener registration still run.
        if (fragment == null) {
            debug = IllegalArgumentException("App Fragment is null").apply {
                if (sdkConfig.isTestEnv) { // debug环境直接抛出异常
                    throw this
                }
            }
            onAppError(GlobalErrorStatus.ERROR_ANDROID_CONTEXT, debug)
        }
        fragment?.lifecycle?.addObserver(this@GameEngine)
        // Region, tracker locale and listeners are set up only for a valid config; loadGame
        // re-runs the same check, so an invalid config can never load.
        if (checkGameConfigValid(config)) {
            RegionHolder.setRegion(config.region)
            TrackerUploader.instance?.let {
                it.setGameId(config.gameId)
                it.setLocale(config.region, config.language)
            }
            registerListeners()
        }
    }

    /**
     * Each stage runs only if the one before it passed, so an 11-character id never calls
     * toParamMap and fails at once. It returns true only for a 12-digit id, a param map holding
     * all five required keys with usable values, and round info with a usable gameround_id.
     */
    private fun checkGameConfigValid(config: GameConfig): Boolean {
        // 游戏ID长度固定为12位数字
        val gameIdCheck = config.gameId.length > 0 && config.gameId.length == 12 && config.gameId.all { it.isDigit() }

        val requiredKeys = listOf("member_id", "uid", "nickname", "avatar", "api_key")
        val informationMap = if (gameIdCheck) config.gameProviderListener?.toParamMap() else null
        // A required value passes if it is non-null and, when it is a String, not blank after
        // trim; non-String values pass as they are. For example, nickname "  " fails and uid 42
        // passes, while extra keys are ignored.
        val informationCheck = informationMap != null && informationMap.isNotEmpty()
                && informationMap.keys.containsAll(requiredKeys) && informationMap.all { (key, value) ->
            key !in requiredKeys || (value != null && (value !is String || value.trim().isNotEmpty()))
        }

        val gameRoundInfoMap = if (informationCheck) config.gameProviderListener?.gameRoundInfo else null
        val roundInfoCheck = gameRoundInfoMap != null && gameRoundInfoMap.isNotEmpty()
                && gameRoundInfoMap.containsKey("gameround_id") && (gameRoundInfoMap["gameround_id"].let {
            it != null && (it !is String || it.trim().isNotEmpty())
        })

        // Each failed call reports ERROR_SDK_INIT_PARAM again, so a bad config reports once at
        // construction and once more on every loadGame.
        if (!(informationCheck && roundInfoCheck)) {
            val debug = IllegalArgumentException("GameConfig is invalid")
            if (PlayLinkSDK.instance.config.isTestEnv) { // debug环境直接抛出异常
                throw debug
            }
            onAppError(GlobalErrorStatus.ERROR_SDK_INIT_PARAM, debug)
            return false
        }
        return true
    }

    /**
     * Set by loadGame and cleared by closeGame and release; the listener key below stays null when
     * the config was invalid at construction.
     */
    private var gameFragment: GameFragment? = null

    // 监听器管理
    private var gameListenerKey: String? = null

    @Keep
    companion object {
        private const val TAG = "GameEngine"

        /**
         * 创建GameEngine实例
         */
        fun create(fragment: Fragment, containerId: Int, config: GameConfig): GameEngine {
            // A weak reference lets the host be collected, so every method re-reads it and returns
            // early once it is gone.
            val fragmentRef = WeakReference(fragment)
            return GameEngine(fragmentRef, containerId, config)
        }
    }

    /**
     * 获取当前游戏Fragment
     */
    fun getGameFragment(): GameFragment? = gameFragment

    /**
     * 获取游戏WebView
     */
    private fun getWebView(): WebView? = gameFragment?.webView

    /**
     * 加载游戏
     * @return 是否成功
     */
    fun loadGame(addToBackStack: Boolean = false): Boolean {
        if (!checkGameConfigValid(config)) return false
        val fragment = fragmentRef.get()
        if (fragment == null) {
            return false
        }

        return try {
            // Each call builds a new GameFragment that replaces whatever the container holds,
            // tagged "game_" plus the game id.
            gameFragment = GameFragment.newInstance(config, gameListenerKey)
            val fm: FragmentManager = fragment.childFragmentManager
            val transaction = fm.beginTransaction()
            transaction.replace(containerId, gameFragment!!, "game_${config.gameId}")
            if (addToBackStack) {
                transaction.addToBackStack(null)
            }
            transaction.commit()
            // Tracked once commit returns without throwing, even though the transaction itself
            // runs later.
            TrackerUploader.instance?.track(TrackerEvent.GameLoad(config.gameId))
            true
        } catch (e: Exception) {
            PlayLinkSDK.instance.logger.d(TAG, "打开Fragment失败", e)
            onAppError(GlobalErrorStatus.ERROR_OPEN_FRAGMENT, e)
            false
        }
    }

    /**
     * Points the running fragment at a newer installed package of the same game without recreating
     * it. It returns early without a fragment or package, or when the installed versionCode is not
     * higher; for example, old 5 against installed 5 does nothing. Otherwise it releases the old
     * lock count, moves to the new directory, locks the new package and reloads the WebView, and
     * runCatching swallows any exception inside.
     */
    fun reloadGameIfNeeded() {
        val currentFragment = gameFragment
        val oldGp = currentFragment?.gamePackage ?: return
        val newGp = PlayLinkSDK.instance.storageManager.installedPackages[oldGp.gameId]

        if (newGp == null || newGp.versionCode <= oldGp.versionCode) {// 没更新，无需刷新
            return
        }

        val gf = gameFragment ?: return
        runCatching {
            val currentGp = gf.gamePackage
            if (currentGp != null) {
                gf.storageManager.run {
                    // The read-modify-write of this key's count happens under the lockCounts
                    // monitor, and coerceAtLeast(0) keeps a count of 0 at 0 instead of -1.
                    synchronized(lockCounts) {
                        val key = StorageManager.buildLockKey(currentGp)
                        val current = lockCounts[key] ?: 0
                        val newVal = (current - 1).coerceAtLeast(0)
                        lockCounts[key] = newVal
                    }
                }
            }


            // The reload at the end runs only after the fragment already holds the new directory,
            // lock and package.
            gf.gameDirectory = gf.storageManager.getGameDirectory(newGp).absolutePath
            gf.storageManager.acquireLock(newGp)
            gf.gamePackage = newGp

            // 刷新游戏（重新加载）
            gf.webView?.reload()
        }
    }

    /**
     * Works like loadGame with transition animations added, but skips config validation and sends
     * failures straight to the error listener with code -1, without a tracker AppError event.
     */
    private fun loadGameWithAnimation(
        enterAnim: Int,
        exitAnim: Int,
        popEnterAnim: Int,
        popExitAnim: Int,
        addToBackStack: Boolean = false
    ): Boolean {
        val fragment = fragmentRef.get() ?: return false

        return try {
            gameFragment = GameFragment.newInstance(config, gameListenerKey)
            val fm: FragmentManager = fragment.childFragmentManager
            val transaction = fm.beginTransaction()
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            transaction.replace(containerId, gameFragment!!, "game_${config.gameId}")
            if (addToBackStack) {
                transaction.addToBackStack(null)
            }
            transaction.commit()
            TrackerUploader.instance?.track(TrackerEvent.GameLoad(config.gameId))
            true
        } catch (e: Exception) {
            PlayLinkSDK.instance.logger.d(TAG, "加载游戏失败", e)
            config.gameErrorEventListener?.onError(-1, "加载游戏失败: ${e.message}",
                PlayLinkException("加载游戏失败", e))
            false
        }
    }

    /**
     * The message carries the config's toString, and the tracked event's orderId is always the
     * string "null".
     */
    private fun onAppError(status: GlobalErrorStatus, e: Throwable) {
        config.gameErrorEventListener?.onError(
            status.code,
            "${status.message} - config = $config",
            PlayLinkException(e.message ?: status.message, e)
        )
        TrackerUploader.instance?.track(
            TrackerEvent.AppError(
                status.code,
                status.message,
                e,
                gameId = config.gameId,
                orderId = null?:"null"
            )
        )
    }

    /**
     * 关闭游戏
     * @return 是否成功
     */
    fun closeGame(): Boolean {
        // If the back stack has entries, it pops the top one; otherwise it removes the current
        // fragment. gameFragment is cleared either way, and it returns true unless an exception is
        // thrown.
        val fragment = fragmentRef.get() ?: return false

        return try {
            val fm = fragment.childFragmentManager
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
            } else if (gameFragment != null) {
                val transaction = fm.beginTransaction()
                transaction.remove(gameFragment!!)
                transaction.commit()
            }
            gameFragment = null
            true
        } catch (e: Exception) {
            PlayLinkSDK.instance.logger.d(TAG, "关闭游戏失败", e)
            false
        }
    }

    /**
     * 发送自定义事件
     * @param type 事件类型
     * @param data 事件数据
     * @param callback 回调（可选）
     */
    fun sendCustomEvent(type: String, data: String? = null, callback: Int = 0) {
        // Forwarded unchanged; callback 0 is the default.
        gameFragment?.sendEvent(callback, type, data)
    }

    fun sendMessage(script: String, callback: ValueCallback<String>? = null) {
        gameFragment?.evaluateScript(script, callback)
    }

    /**
     * 刷新游戏
     */
    fun refresh() {
        gameFragment?.webView?.reload()
    }

    /**
     * 检查游戏是否可以返回
     * @return 是否可以返回
     */
    fun canGoBack(): Boolean {
        // False when there is no fragment or WebView.
        return gameFragment?.webView?.canGoBack() == true
    }

    /**
     * 返回上一页
     * @return 是否成功
     */
    fun goBack(): Boolean {
        if (canGoBack()) {
            // canGoBack is checked again on the WebView itself, but true is returned either way.
            gameFragment?.webView?.takeIf { it.canGoBack() }?.goBack()
            return true
        }
        return false
    }

    /**
     * 处理返回键
     * @return 是否已处理
     */
    fun handleBackPressed(): Boolean {
        // A back press first steps back through the WebView history; only when none is left does
        // it close the game and return closeGame's result.
        return if (canGoBack()) {
            goBack()
            true
        } else {
            closeGame()
        }
    }

    /**
     * The key joins the game id and the current milliseconds, for example
     * "123456789012_1700000000000"; the event listener call takes its arguments in the opposite
     * order.
     */
    private fun registerListeners() {
        // 创建监听器管理key
        gameListenerKey = "${config.gameId}_${System.currentTimeMillis()}"

        // 注册各种监听器
        if (config.gameProviderListener != null) {
            GameRegistry.registerProviderListener(gameListenerKey!!, config.gameProviderListener!!)
        }
        if (config.gameEventListener != null) {
            GameRegistry.registerEventListener(config.gameEventListener!!, gameListenerKey!!)
        }
        if (config.gameDownloadListener != null) {
            GameRegistry.registerDownloadListener(gameListenerKey!!, config.gameDownloadListener!!)
        }
        if (config.gameLifeCycleListener != null) {
            GameRegistry.registerLifeCycleListener(gameListenerKey!!, config.gameLifeCycleListener!!)
        }
        if (config.gameErrorEventListener != null) {
            GameRegistry.registerErrorListener(gameListenerKey!!, config.gameErrorEventListener!!)
        }
    }

    /**
     * Removes this key from five GameRegistry maps and does nothing when no key was set.
     */
    private fun unregisterListeners() {
        gameListenerKey?.let {
            GameRegistry.providers.remove(it)
            GameRegistry.extractionListeners.remove(it)
            GameRegistry.installListeners.remove(it)
            GameRegistry.updateListeners.remove(it)
            GameRegistry.verifyListeners.remove(it)
        }
    }

    /**
     * 获取当前游戏包信息
     * @return 游戏包信息
     */
    fun getGamePackage(): GamePackage? {
        return gameFragment?.gamePackage
    }

    /**
     * Once the weak reference is cleared, later loadGame and closeGame calls return false.
     */
    private fun release() {
        // 取消注册监听器
        unregisterListeners()
        gameFragment = null
        fragmentRef.clear()
    }

    /**
     * The observer is removed after release, so this engine gets no further callbacks from that
     * lifecycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
        owner.lifecycle.removeObserver(this)
    }

    /**
     * 发送退出手势事件给游戏，标记当前触发来源为 swipe_back
     */
    fun sendExitGesture() {
        // Sent only when the fragment is ready and the exit gesture is enabled, with the payload
        // {"source":"swipe_back"}; failures are reported through the fragment.
        val gf = gameFragment ?: return
        if (!gf.isReady || !gf.isExitGestureEnabled) return
        try {
            val payload = JSONObject().apply {
                put("source", "swipe_back")
            }
            gf.sendEvent(0, "GC_ExitGesture", payload.toString())
        } catch (e: Exception) {
            gf.reportError(GlobalErrorStatus.ERROR_SDK_SEND_MESSAGE, e)
        }
    }
}
