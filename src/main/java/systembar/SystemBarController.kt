/*
 * Applies system bar settings to the window of the activity that hosts a Fragment: bar colours,
 * translucency, light status and navigation icons, immersive fitting and no-limit layout. Each
 * setting is also written into a shared ThemeState. attach stores the root theme, keeps the
 * fragment through a weak reference and registers this controller as a lifecycle observer. onStart
 * then replays the whole state through loadState, but only when the controller is not embedded.
 * Every setter runs through inWindow, which reaches the window from the fragment and logs an error
 * instead of acting when the window cannot be reached. Embedded controllers may only change the
 * light icon flags and systemUiVisibility; the window-wide setters log a warning instead.
 */
package systembar

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import uikit.refresh.UiKitManager
import java.lang.ref.WeakReference

/**
 * The embedded flag picks the branch in every window-wide setter and decides whether onStart
 * replays the state.
 */
class SystemBarController(private val embedded: Boolean /*是否嵌入在Activity中，true：嵌入 false：非嵌入*/) : SystemBarStyler,
    DefaultLifecycleObserver {
    // 当前attach碎片的名称
    private var fragmentName: String? = null
    // 当前attach碎片的弱引用
    private var fragmentRef = WeakReference<Fragment?>(null)
    // 上一个controller所在的碎片名称
    companion object {
        // Held in the companion, so all instances share this one value. It is written only by a
        // non-embedded onStart, so it names the fragment whose controller last replayed its state.
        @JvmField
        var lastFragmentName: String? = null
    }

    private val tag = SystemBarController::class.java.simpleName

    /**
     * Starts as a default ThemeState until attach replaces it. The setters write into whatever
     * object is stored here.
     */
    override var state: ThemeState = ThemeState()

    override fun attach(
        fragment: Fragment,
        rootTheme: ThemeState
    ) {
        // This keeps the caller's object itself, so later setter calls change the rootTheme passed
        // in.
        state = rootTheme
        // Used only as a prefix in log messages.
        fragmentName = fragment::class.java.simpleName
        UiKitManager.logger.logVerbose(tag, "$fragmentName.attach ::")
        // 持有弱引用,防止fragment内存泄露
        fragmentRef = WeakReference(fragment)
        // 绑定待监听状态：onStart
        fragment.lifecycle.a(this)
    }

    // 计算操作：禁用系统栏项目（开关已禁用时，位操作无变化）
    private fun computeDisable(visibility: Int, code: Int): Pair<Int, String> {
        // True only when every bit of code is already set. For example, visibility 0x30 with code
        // 0x10 gives 0x10 == 0x10, which is true.
        val enabled = (visibility and code) == code
        return if (enabled) {
            // Since all bits of code are known to be set here, xor clears exactly those bits: 0x30
            // xor 0x10 = 0x20.
            Pair(visibility xor code, "disabled")
        } else {
            Pair(visibility, "already disabled")
        }
    }

    // 计算操作：启用系统栏项目（开关已启用时，位操作无变化）
    private fun computeEnable(visibility: Int, code: Int): Pair<Int, String> {
        val enabled = (visibility and code) == code
        return if (enabled) {
            Pair(visibility, "already enabled")
        } else {
            // Sets the missing bits: 0x20 or 0x10 = 0x30.
            Pair(visibility or code, "enabled")
        }
    }

    // 窗口操作（可进行空安全的窗口操作匿名函数）
    private fun inWindow(op: String, function: (window: Window) -> Unit) {
        // Null if the fragment has been collected, is not attached to an activity, or that
        // activity has no window. In each case the operation is skipped and only logged.
        val window = fragmentRef.get()?.activity?.window
        if (window != null) {
            function(window)
        } else {
            UiKitManager.logger.logError(tag, "$fragmentName.inWindow :: window not exist, op = $op")
        }
    }

    // 加载状态
    private fun loadState(state: ThemeState) = inWindow("loadState") { window ->
        UiKitManager.logger.logInfo(tag, "$fragmentName.loadState :: state = $state")
        // A zero value leaves the decorView's current flags untouched, so a default state does not
        // wipe flags that are already set.
        if (state.systemUiVisibility > 0) {
            window.decorView.systemUiVisibility = state.systemUiVisibility
        }
        if (!embedded) {
            // Activity独享属性
            setNavbarColor(state.navigationBarColor)
            setTranslucentNavbar(state.translucentNavigation)
            setStatusColor(state.statusBarColor)
            setTranslucentStatus(state.translucentStatus)
            setImmersive(state.enableImmersive)
            setLayoutNoLimit(state.layoutNoLimit)
        }
        setLightNavbar(state.lightNavigation)
        setLightStatus(state.lightStatus)
    }

    // 实现生命周期Observer接口
    override fun onStart(owner: LifecycleOwner) {
        if (!embedded) {
            UiKitManager.logger.logDebug(tag, "$fragmentName.onStart ::")
            // The name is recorded before restoring, so it is set even if the window cannot be
            // reached.
            lastFragmentName = fragmentName
            restoreState()
        } else {
            UiKitManager.logger.logVerbose(tag, "$fragmentName.onStart :: embedded host no need restore")
        }
    }

    override fun restoreState() {
        UiKitManager.logger.logDebug(tag, "$fragmentName.restoreDefault ::")
        // Each setter reached here writes its value back into state, so a replay stores the same
        // values it reads.
        loadState(state)
    }

    /**
     * The state is recorded before the embedded check, so an embedded controller keeps the request
     * even though it does not apply it. Immersive means the view does not fit system windows. When
     * fitsSystemWindows already equals enable, it is flipped: enable = true with fits = true sets
     * fits to false. If the view is null, only the state is saved, and a later restoreState can
     * apply it.
     */
    override fun setImmersive(enable: Boolean) = inWindow("setImmersive") {
        state.enableImmersive = enable
        if (!embedded) {
            val fragment = fragmentRef.get()?.view
            if (fragment != null) {
                if (fragment.fitsSystemWindows == enable) {
                    UiKitManager.logger.logVerbose(tag, "$fragmentName.setImmersive :: enable = $enable")
                    fragment.fitsSystemWindows = !enable
                } else {
                    UiKitManager.logger.logVerbose(
                        tag,
                        "$fragmentName.setImmersive :: enable = $enable : state no need change"
                    )
                }
            } else {
                UiKitManager.logger.logError(
                    tag,
                    "$fragmentName.setImmersive :: enable = $enable : failed, view is null, save has been saved for load"
                )
            }
        } else {
            UiKitManager.logger.logWarn(
                tag,
                "$fragmentName.setImmersive :: enable = $enable, embedded host can't perform this operation"
            )
        }
    }

    /**
     * In this setter the state is updated only in the non-embedded branch.
     */
    override fun setLayoutNoLimit(enable: Boolean) = inWindow("setLayoutNoLimit") { window ->
        if (!embedded) {
            state.layoutNoLimit = enable
            UiKitManager.logger.logVerbose(tag, "${fragmentName}.setLayoutNoLimit :: enable = $enable")
            if (enable) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        } else {
            UiKitManager.logger.logWarn(
                tag,
                "$fragmentName.setLayoutNoLimit :: enable = $enable, embedded host can't perform this operation"
            )
        }
    }

    override fun setLightNavbar(enable: Boolean) = inWindow("setLightNavbar") { window ->
        state.lightNavigation = enable
        // The light navigation bar flag is applied only on API 26 (O) and above. On older versions
        // the state is still recorded, but the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val result: String
            if (enable) {
                val computeRet = computeEnable(
                    window.decorView.systemUiVisibility,
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                )
                window.decorView.systemUiVisibility = computeRet.first
                result = computeRet.second
            } else {
                val computeRet = computeDisable(
                    window.decorView.systemUiVisibility,
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                )
                window.decorView.systemUiVisibility = computeRet.first
                result = computeRet.second
            }
            UiKitManager.logger.logVerbose(
                tag,
                "$fragmentName.setLightNavigation :: enable = $enable : result = $result"
            )
        } else {
            UiKitManager.logger.logWarn(
                tag,
                "$fragmentName.setLightNavigation :: enable = $enable, system not support, skipped"
            )
        }
    }

    /**
     * This setter has no SDK check and runs the same way for embedded and non-embedded hosts.
     */
    override fun setLightStatus(enable: Boolean) = inWindow("setLightStatus") { window ->
        state.lightStatus = enable
        val result: String
        if (enable) {
            val computeRet = computeEnable(
                window.decorView.systemUiVisibility,
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            )
            window.decorView.systemUiVisibility = computeRet.first
            result = computeRet.second
        } else {
            val computeRet = computeDisable(
                window.decorView.systemUiVisibility,
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            )
            window.decorView.systemUiVisibility = computeRet.first
            result = computeRet.second
        }
        // The visibility shown is the value after the change, formatted as eight hex digits.
        val message = String.format(
            "$fragmentName.setLightStatus :: enable = $enable, visibility = 0x%08x, result = $result",
            window.decorView.systemUiVisibility
        )
        UiKitManager.logger.logVerbose(tag, message)
    }

    override fun setNavbarColor(color: Int) = inWindow("setNavbarColor") { window ->
        if (!embedded) {
            // Only values of zero or more are applied and stored. Any other value leaves both the
            // state and the window unchanged and is logged as invalid.
            if (color >= 0) {
                state.navigationBarColor = color
                // 颜色是32位AARRGGBB
                window.navigationBarColor = color
                val message = String.format("$fragmentName.setNavbarColor :: color = 0x%08x", color)
                UiKitManager.logger.logVerbose(tag, message)
            } else {
                UiKitManager.logger.logError(
                    tag,
                    "$fragmentName.setNavbarColor :: invalid color : color = $color"
                )
            }
        } else {
            // The colour is formatted into the warning but never applied.
            val message = String.format(
                "$fragmentName.setNavbarColor :: color = 0x%08x, embedded host can't perform this operation",
                color
            )
            UiKitManager.logger.logWarn(tag, message)
        }
    }

    override fun setStatusColor(color: Int) = inWindow("setStatusColor") { window ->
        if (!embedded) {
            if (color >= 0) {
                state.statusBarColor = color
                // 颜色是32位AARRGGBB
                window.statusBarColor = color
                val message = String.format("$fragmentName.setStatusColor :: color = 0x%08x", color)
                UiKitManager.logger.logVerbose(tag, message)
            } else {
                UiKitManager.logger.logError(
                    tag,
                    "$fragmentName.setStatusColor :: invalid color : color = $color"
                )
            }
        } else {
            val message = String.format(
                "$fragmentName.setStatusColor :: color = 0x%08x, embedded host can't perform this operation",
                color
            )
            UiKitManager.logger.logWarn(tag, message)
        }
    }

    /**
     * This setter changes only the window flag and leaves state.translucentNavigation as it was,
     * so loadState replays whatever value the state already holds.
     */
    override fun setTranslucentNavbar(enable: Boolean) =
        inWindow("setTranslucentNavbar") { window ->
            if (!embedded) {
                UiKitManager.logger.logVerbose(
                    tag,
                    "$fragmentName.setTranslucentNavbar :: enable = $enable"
                )
                if (enable) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
            } else {
                UiKitManager.logger.logWarn(
                    tag,
                    "$fragmentName.setTranslucentNavbar :: enable = $enable, embedded host can't perform this operation"
                )
            }
        }

    /**
     * Like the navigation bar version, this changes only the window flag and never writes
     * state.translucentStatus.
     */
    override fun setTranslucentStatus(enable: Boolean) =
        inWindow("setTranslucentStatus") { window ->
            if (!embedded) {
                UiKitManager.logger.logVerbose(
                    tag,
                    "$fragmentName.setTranslucentStatus :: enable = $enable"
                )
                if (enable) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            } else {
                UiKitManager.logger.logWarn(
                    tag,
                    "$fragmentName.setTranslucentStatus :: enable = $enable, embedded host can't perform this operation"
                )
            }
        }

}
