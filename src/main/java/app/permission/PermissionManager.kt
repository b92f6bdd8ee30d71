/*
 * Keeps one process-wide object that requests Android runtime permissions, caches a list of
 * permission states and, after a denial, shows a dialog that leads to the app settings. Requests
 * go through requestPermission. It drops permissions that are already granted, holds back location
 * requests based on LocationPermission, and starts PermissionActivity for the rest. The results go
 * back to the caller's GiftTabConfig and to the registered listeners. permissionStateLiveData and
 * permissionStates share state: the observer compares each new list with the cache, notifies
 * listeners of the entries that changed, then replaces the cache. Tapping the settings button sets
 * needRefresh, so a later updatePermissionState call rebuilds and posts the list.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.i18n.ResourceHelper
import app.text.StringUtils
import com.obrovan.base.util.utils.DeviceUtil
import com.obrovan.core.permission.permissions.PermissionState
import com.obrovan.core.permission.ui.PermissionActivity
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import naming.PermissionNameMapper
import denial.PermanentDenialChecker
import types.PermissionType
import utils.ChatMessageRenderer
import utils.LifecycleUtils
import permission.LocationPermission
import app.logging2.AppLogger
import core.ModulePermission
import core.R
import app.storage.AppContextHolder
import keys.PermissionKey
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * getInstance and get return the same lazily created object, so all callers share the listener
 * set, the cached states and the dialog throttle.
 */
class PermissionManager : GiftFileUtils {
    companion object {
        /**
         * The default lazy mode is synchronized, so the first access from any thread creates
         * exactly one instance.
         */
        private val INSTANCE by lazy { PermissionManager() }

        @JvmStatic
        fun getInstance(): PermissionManager = INSTANCE

        @JvmStatic
        fun get(): PermissionManager = INSTANCE
    }

    /**
     * Set when the user leaves for the settings screen from the denial dialog and cleared by
     * updatePermissionState, so there is at most one rebuild per visit to settings.
     */
    @Volatile
    private var needRefresh = false
    /**
     * Wall-clock milliseconds of the last dialog that passed the guards in
     * showDefaultDeniedDialog; calls within 500 ms of it are dropped.
     */
    private var lastRequestTime = 0L
    private val logTag = PermissionManager::class.java.simpleName
    /**
     * Copy-on-write set: adding a listener while a notification is iterating is allowed, and
     * adding the same listener twice has no effect.
     */
    private val listeners: CopyOnWriteArraySet<FriendType> = CopyOnWriteArraySet()
    /**
     * The last list delivered through the LiveData, which the observer uses as the baseline for
     * its diff.
     */
    private val permissionStates: CopyOnWriteArrayList<PermissionState>
    
    val permissionStateLiveData: MutableLiveData<List<PermissionState>>

    init {
        // 缓存列表与LiveData的初始值来自同一次构建
        val initialStates = buildPermissionStates()
        permissionStates = CopyOnWriteArrayList(initialStates)
        permissionStateLiveData = MutableLiveData<List<PermissionState>>(initialStates)
        // observeForever has no lifecycle owner, so the observer lives as long as the singleton,
        // and the call must run on the main thread, which means the first get or getInstance call
        // must too; since an initial value exists, the first dispatch happens right away with the
        // same list that is in the cache, so the diff is empty.
        permissionStateLiveData.observeForever { state ->
            val updateState = state.filterNot { newState ->
                permissionStates.find { oldState ->
                    oldState.name == newState.name
                }?.let { oldState ->
                    newState.allowed == oldState.allowed
                } ?: false
            }
            // updateState keeps only entries that are new or whose allowed value changed: with
            // cache [A=false, B=true] and new [A=true, B=true] it is [A=true], and an unknown name
            // C is kept because the failed lookup falls back to false.
            AppLogger.getLogger().v(logTag, "onPermissionStateChanged :: state = ${updateState.joinToString { "${it.name}.${it.allowed}" }}")
            // 通知所有监听者
            listeners.forEach { listener ->
                listener.onPermissionStateChanged(updateState)
            }
            // 更新到permissionStates里
            permissionStates.clear()
            // The cache is replaced only after the listeners are notified, so each diff compares
            // against the previous delivery; listeners are called even when updateState is empty.
            permissionStates.addAll(state)
        }
    }

    /**
     * Does nothing unless a trip to the settings was started; postValue lets this run on any
     * thread, and the observer then handles the new list on the main thread.
     */
    override fun updatePermissionState() {
        if (needRefresh) {
            AppLogger.getLogger().v(logTag, "updatePermissionState :: refreshing...")
            needRefresh = false
            permissionStateLiveData.postValue(buildPermissionStates())
        }
    }

    override fun addListener(listener: FriendType) {
        listeners.add(listener)
    }

    override fun goPermissionSetting(context: Context) {
        AppLogger.getLogger().i(logTag, "goPermissionSetting ::")
        ChatMessageRenderer.openAppSettings(context)
    }

    /**
     * Builds a MedalItem from the init block and adapts it to GiftTabConfig: onFinished receives
     * true after onGranted and false after onDenied, and a null list becomes an empty one.
     */
    override fun requestPermissions(
        context: Context,
        permissions: Array<String>?,
        init: MedalItem.() -> Unit
    ) {
        val config = MedalItem().apply(init)
        requestPermission(context, permissions, object : GiftTabConfig {
            override fun onGranted(permissions: List<String>?): Boolean {
                config.onGranted?.invoke(permissions ?: emptyList())
                config.onFinished?.invoke(true)
                return true
            }

            override fun onDenied(permissions: List<String>?): Boolean {
                config.onDenied?.invoke(permissions ?: emptyList())
                config.onFinished?.invoke(false)
                return true
            }
        })
    }

    override fun requestPermission(
        context: Context,
        permissions: Array<String>?,
        tabConfig: GiftTabConfig?
    ) {
        AppLogger.getLogger().v(logTag, "requestPermission :: permissions=${permissions?.joinToString()}")
        // A null array gives an empty list, which takes the final branch and reports onGranted
        // with an empty list.
        val permissionWillRequest = permissions?.filter { permission ->
            ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
        } ?: emptyList()
        if (permissionWillRequest.isNotEmpty()) {
            AppLogger.getLogger().d(logTag, "requestPermission :: performing request permissions = " +
                    permissionWillRequest.joinToString())
            // 如果包含定位权限，则需要特殊处理
            // 这种情况需要符合了定位权限可以申请后才开始申请定位权限
            if (permissionWillRequest.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                || permissionWillRequest.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                // When either location permission is pending and isLocationPermissionLimited()
                // returns false, nothing is launched and onDenied receives the whole original
                // list, including permissions that are not location permissions.
                if (!LocationPermission.isLocationPermissionLimited()) {
                    AppLogger.getLogger().w(logTag, "requestPermission :: location permission can't request now")
                    // 当前定位权限不可以申请
                    tabConfig?.onDenied(permissions?.toList() ?: emptyList())
                    return
                } else {
                    AppLogger.getLogger().d(logTag, "requestPermission :: location permission can be request")
                }
            }
            if (permissionWillRequest.isNotEmpty()) {
                // 有权限等待申请
                PermissionActivity.start(context, permissionWillRequest.toTypedArray(), object : GiftTabConfig {
                    override fun onGranted(permissions: List<String>?): Boolean {
                        // 授予了权限，...
                        tabConfig?.onGranted(permissions)

                        // 触发权限状态变化通知
                        listeners.forEach { listener ->
                            val updateState = permissions?.mapNotNull { permission ->
                                PermissionType.fromPermission(permission)?.let {
                                    // Each listener receives a state with allowed=true for every
                                    // granted permission that PermissionType maps; unmapped ones
                                    // are dropped, and the permissionStates cache is not touched
                                    // on this path.
                                    PermissionState(it.permissionName(), true)
                                }
                            } ?: emptyList()
                            listener.onPermissionStateChanged(updateState)
                        }

                        return false
                    }

                    override fun onDenied(permissions: List<String>?): Boolean {
                        // 异步回调权限申请回调
                        Handler(Looper.getMainLooper()).postDelayed({
                            tabConfig?.onDenied(permissions)
                        }, 100)
                        return false
                    }
                })
            } else {
                AppLogger.getLogger().w(logTag, "requestPermission :: not permission can be request now")
                tabConfig?.onGranted(permissions?.toList() ?: emptyList())
            }
        } else {
            AppLogger.getLogger().d(logTag, "requestPermission :: all permission has been granted, no need to request}")
            // 权限可以不申请
            tabConfig?.onGranted(permissions?.toList() ?: emptyList())
        }
    }

    /**
     * Returns true as soon as one permission either needs a rationale or the checker reports
     * permanent denial for the list; an empty list gives false.
     */
    override fun shouldShowPermissionHint(activity: Activity, permissions: List<String>): Boolean {
        AppLogger.getLogger().d(logTag, "shouldShowPermissionHint :: permissions = ${permissions.joinToString()}")
        
        return permissions.find { permission ->
            val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            val deniedPermanent = PermanentDenialChecker.isDeniedPermanently(activity, permissions)
            AppLogger.getLogger().v(logTag,
                "shouldShowPermissionHint :: find, permission = $permission, shouldShow = $shouldShow, deniedPermanent = $deniedPermanent")
            shouldShow || deniedPermanent
        } != null
    }

    override fun queryPermissionStates(
        context: Context,
        permissions: List<PermissionKey>,
        callback: (HashMap<PermissionKey, Boolean>) -> Unit
    ) {
        // Runs synchronously: the callback gets the map before this method returns, and duplicate
        // keys collapse into one entry.
        callback.invoke(hashMapOf<PermissionKey, Boolean>().apply {
            permissions.forEach { permission ->
                this[permission] = PermissionKey.check(permission, context)
            }
        })
    }

    /**
     * Same adapter as requestPermissions, but goes through requestModulePermissionsCore so module
     * state is updated too.
     */
    override fun requestModulePermissions(context: Context, modulePermissions: Array<out ModulePermission>, init: MedalItem.() -> Unit) {
        val config = MedalItem().apply(init)
        requestModulePermissionsCore(context, modulePermissions, object : GiftTabConfig {
            override fun onGranted(permissions: List<String>?): Boolean {
                config.onGranted?.invoke(permissions ?: emptyList())
                config.onFinished?.invoke(true)
                return true
            }

            override fun onDenied(permissions: List<String>?): Boolean {
                config.onDenied?.invoke(permissions ?: emptyList())
                config.onFinished?.invoke(false)
                return true
            }
        })
    }

    /** Asks for one module's permissions. */
    fun request(context: Context, modulePermission: ModulePermission, init: MedalItem.() -> Unit) =
        requestModulePermissions(context, arrayOf(modulePermission), init)

    fun requestModulePermission(context: Context, modulePermissions: Array<out ModulePermission>, init: MedalItem.() -> Unit) =
        requestModulePermissions(context, modulePermissions, init)

    /** Asks for these system permissions. */
    fun request(context: Context, permissions: Array<String>, init: MedalItem.() -> Unit) =
        requestPermissions(context, permissions, init)

    /** After a denial: the dialog that leads to the settings. */
    fun handleDenied(context: Context, permissions: List<String>?) =
        showDefaultDeniedDialog(context, permissions, true) {}

    fun handleDeniedPermissions(context: Context, permissions: List<String>?) = handleDenied(context, permissions)

    fun isPermanentlyDenied(activity: Activity, permissions: List<String>) =
        PermanentDenialChecker.isDeniedPermanently(activity, permissions)

    fun showSettingsDialog(context: Context, permissions: List<String>?, cancelable: Boolean) =
        showDefaultDeniedDialog(context, permissions, cancelable) {}

    /**
     * The guards run in order: invalid context, within 500 ms of the last dialog, then null or
     * empty list. None of these early returns calls onDenied.
     */
    override fun showDefaultDeniedDialog(context: Context, permissions: List<String>?, cancelable: Boolean, onDenied: () -> Unit) {
        if (!LifecycleUtils.isContextValid(context)) {
            return
        }

        val now = System.currentTimeMillis()
        // Example: a dialog shown at t=1000 blocks a call at t=1400 (400 ≤ 500), while a call at
        // t=1501 goes through.
        if (now - lastRequestTime <= 500) {
            // 500ms内不弹出新的弹窗
            return
        }

        if (permissions.isNullOrEmpty()) {
            // 恭喜！竟然没有权限需要申请...
            return
        }

        // The timestamp is stamped only after every guard passes, so rejected calls do not extend
        // the quiet window.
        lastRequestTime = now

        var permissionStr = ""
        if (StringUtils.isEmpty(permissionStr)) {
            val permissionWillRequest =  mutableListOf<String>()
            // Only permissions that are still not granted are named in the message.
            permissions.forEach { permission ->
                val ret = ContextCompat.checkSelfPermission(context, permission)
                AppLogger.getLogger().v(logTag, "showDefaultDeniedDialog :: add $permission, denied")
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    permissionWillRequest.add(permission)
                }
            }
            val separator = ResourceHelper.getString(AppContextHolder.getAppContext(), R.string.permission_separator)
            val connector = ResourceHelper.getString(AppContextHolder.getAppContext(), R.string.permission_connector)
            // Permissions that PermissionNameMapper cannot name are left out; if none remain, the
            // prefix is an empty string.
            val prefix = getPermissionNames(permissionWillRequest).joinToString(separator)
            // Only the first separator becomes the connector: names [X, Y, Z] give
            // "X<connector>Y<separator>Z".
            val safePrefix = prefix.replaceFirstOccurrence(separator, connector)
            permissionStr = ResourceHelper.getFormattedString(context, R.string.permission_denied_hint, safePrefix, safePrefix)
        }

        try {
            // If building or showing the dialog throws, the catch calls onDenied as if the user
            // had cancelled.
            UiKitTextHintDialog(context)
                .setTitleText(ResourceHelper.getString(AppContextHolder.getAppContext(), R.string.permission_setting_hint))
                .setContentText(permissionStr)
                .setPositiveText(ResourceHelper.getString(AppContextHolder.getAppContext(), R.string.permission_go_setting))
                .setNegativeText(ResourceHelper.getString(AppContextHolder.getAppContext(), R.string.permission_setting_cancel))
                .setDialogCancelable(cancelable)
                .setOnClickListener(object : UiKitTextHintDialog.OnClickListener {
                    override fun onCancel(dialog: UiKitTextHintDialog) {
                        onDenied.invoke()
                    }

                    // The positive button opens the app settings and sets needRefresh, but does
                    // not call onDenied.
                    override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                        if (DeviceUtil.useAppDetailsSettings()) {
                            val permissionIntent = Intent()
                            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity,
                            // or startActivity throws.
                            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            permissionIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            permissionIntent.data = Uri.fromParts("package", context.packageName, null)
                            context.startActivity(permissionIntent)
                        } else {
                            ChatMessageRenderer.openAppSettings(context)
                        }
                        needRefresh = true
                    }

                    override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
                        onDenied.invoke()
                    }
                })
                .show()
        } catch (e: Exception) {
            onDenied.invoke()
        }
    }

    /**
     * Collects every module's permissions and requires all of them; an empty set counts as
     * granted.
     */
    override fun checkModulePermissions(context: Context, modulePermission: Array<out ModulePermission>, onlySysPermissions: Array<String>): Boolean {
        val permissions = mutableListOf<String>()
        modulePermission.forEach { permission ->
            permissions.addAll(permission.permissions())
        }
        return areAllGranted(context, permissions)
    }

    /**
     * 构建权限状态列表
     */
    fun buildPermissionStates(): List<PermissionState> {
        // Produces one state per PermissionType value from isAllowedByDefault, without asking the
        // system about any grant.
        return PermissionType.values().map { permissionType ->
            PermissionState(permissionType.permissionName(), permissionType.isAllowedByDefault())
        }
    }

    /**
     * 获取权限名称列表
     */
    fun getPermissionNames(permissions: List<String>): List<String> {
        // Keeps the input order and duplicates, and drops permissions with no mapped name.
        return mutableListOf<String>().apply {
            permissions.forEach { permission ->
                PermissionNameMapper.getPermissionName(permission)?.let {
                    add(it)
                }
            }
        }.also { name ->
            AppLogger.getLogger().v(logTag, "getPermissionNames :: permissions = $permissions -> $name")
        }
    }

    /**
     * 判断权限是否都已经授予
     * @param context 上下文
     * @param permissions 权限列表
     * @return 都已经授予返回true，否则返回false
     */
    fun areAllGranted(context: Context, permissions: List<String>): Boolean {
        // all() on an empty list returns true.
        return permissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 替换字符串中第一个出现的目标子字符串
     */
    fun String.replaceFirstOccurrence(
        oldValue: String,
        newValue: String,
    ): String {
        // A blank oldValue returns the string unchanged, which also stops indexOf("") from
        // matching at 0; "a, b, c" with ", " → " and " gives "a and b, c".
        if (oldValue.isBlank()) return this
        return indexOf(oldValue).takeIf { it >= 0 }?.let {
            replaceRange(it, it + oldValue.length, newValue)
        } ?: this
    }

    /**
     * 申请模块权限
     */
    fun requestModulePermissionsCore(context: Context,
                                     modulePermissions: Array<out ModulePermission>,
                                     callback: GiftTabConfig?) {
        // 检查权限，对所有没有申请过的进行申请，等待回调
        val permissions = mutableListOf<String>()
        // Flattens every module's system permissions into one request, in module order.
        modulePermissions.forEach {
            permissions.addAll(it.permissions())
        }
        val permissionArray = permissions.toTypedArray()
        // 是否需要申请所有未批准的权限
        val requestAll = permissionArray.any {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        requestPermissions(context, permissionArray) {
            // A system denial is forwarded as is; the modules are not touched.
            denied {
                callback?.onDenied(it)
            }
            granted {
                // 没有批准的权限重新进行申请
                if (requestAll) {
                    // When something was missing beforehand, each module also runs its own
                    // request() after the system grant.
                    modulePermissions.forEach { it.request() }
                }
                // Several check callbacks can each find every module granted; this flag makes
                // onGranted fire only once.
                var needRet = true
                modulePermissions.forEach {
                    // Each module stores the result of its check; onGranted fires only after every
                    // module reports isGranted, and if one stays denied, this path calls neither
                    // onGranted nor onDenied.
                    it.check(context, {
                        it.setState(true)
                        // 全部通过的时候才回调
                        if (modulePermissions.all { with(ModulePermission) { it.isGranted() } } && needRet) {
                            callback?.onGranted(permissionArray.toList())
                            needRet = false
                        }
                    }, {
                        it.setState(false)
                    })
                }
            }
        }
    }
}
