/*
 * Shows the single-team overlay inside a live room and drives its avatar change and level-up
 * effects. Two lazily resolved view models feed it: a scoped SingleTeamViewModel kept in this
 * fragment's own store, and a LiveRoomViewModel found in or created by an ancestor fragment, which
 * supplies the current room for filtering events. Level-up animations come from a flow collected
 * once the view is created, and join effects and avatar requests arrive as EventBus events on the
 * main thread. An avatar request opens a camera or album dialog, the picker result comes back
 * through onActivityResult, and the picked path is kept in avatarPaths until upload, cancel or
 * destroy.
 */
@file:OptIn(KoinInternalApi::class)

package com.obrovan.live_single_team.ui

import org.koin.core.annotation.KoinInternalApi
import account.AccountManager
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import model.LevelUpData
import org.koin.ext.getFullName
import com.obrovan.base.util.utils.FileUtil
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.data.live.bean.LiveRoom
import componentext.getComponentScope
import scopeext.getContainer
import databinding.LiveSingleTeamBinding
import singleteam.event.SingleTeamUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import kotlinx.coroutines.launch
import picker.PickerLauncher
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.logging.Logger
import org.greenrobot.eventbus.ThreadMode
import app.permission.PermissionManager
import pick.PickRequests
import storage.KeyValueStore
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import service.scope.AndroidScopeComponent
import component.ScopeHolder
import singleteam.SingleTeamViewModel
import live.team.LiveTeamFeature
import app.text.StringUtils
import config.LogConfig
import app.fragment.scopeViewModelTag
import app.fragment.sharedViewModelTag
import app.fragment.viewModelKeys
import org.koin.androidx.viewmodel.resolveViewModel

class LiveSingleTeamFragment : Fragment() {
    /**
     * Local path of the most recently picked avatar image, or null before any pick; it is read by
     * uploadAvatar and deleted on a cancelled pick and in onDestroy.
     */
    private var avatarPaths: String? = null
    var mBinding: LiveSingleTeamBinding? = null
    private val TAG = LiveSingleTeamFragment::class.java.simpleName
    private val viewModel: SingleTeamViewModel by scopeViewModel()
    private val liveRoomViewModel: LiveRoomViewModel by sharedViewModel()
    /**
     * Re-read from roomState on every access, so it is null whenever the shared view model holds
     * no room yet; handleSingleTeam then compares event room ids against null.
     */
    private val liveRoom: LiveRoom?
        get() = liveRoomViewModel.roomState.value

    /**
     * Checks the level before calling log, so message strings are built but not written when the
     * logger is set above that level.
     */
    private fun log(logger: Logger, level: Level, message: String) {
        if (logger.isAt(level)) {
            logger.log(level, message)
        }
    }

    /**
     * 作用域 ViewModel：存放在自身的 ViewModelStore 中，并把父 Fragment 的作用域链接到当前作用域
     */
    private fun scopeViewModel(): Lazy<SingleTeamViewModel> {
        // The owner is this fragment itself, so the view model lives and dies with this fragment's
        // ViewModelStore, not a parent's.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        if (LogConfig.options.enabled) {
            log(
                getContainer().logger,
                Level.DEBUG,
                scopeViewModelTag() + ", scopeViewModel:: qualifier:" + null + ",ownerProducer:" + ownerProducer +
                    ",extrasProducer:" + null + ",parameters:" + null
            )
        }
        // NONE mode means no locking: the block runs on first access of viewModel, which happens
        // from lifecycle callbacks and coroutines on the main thread.
        return lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this
            val qualifier: Qualifier? = null
            val extrasProducer: (() -> CreationExtras)? = null
            if (LogConfig.options.enabled) {
                log(
                    fragment.getContainer().logger,
                    Level.DEBUG,
                    scopeViewModelTag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer +
                        ",extrasProducer:" + extrasProducer + ",parameters:" + null
                )
            }
            val viewModelStore = ownerProducer().viewModelStore
            val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
            log(fragment.getContainer().logger, Level.DEBUG, scopeViewModelTag() + ", getScopeLinkParent::")
            // Starts from this fragment's own component scope, which may be the root scope and is
            // then replaced by the first non-root ancestor scope found below.
            var currentScope = fragment.getComponentScope()
            var parentFragment = fragment.parentFragment
            // Walks every ancestor up to the top. Example: own scope is root, parent A holds scope
            // a, grandparent B holds scope b; at A the current scope becomes a, and at B a is
            // linked to b, so resolving the view model can reach definitions in both.
            while (parentFragment != null) {
                val scope: Scope? = when (parentFragment) {
                    is AndroidScopeComponent -> parentFragment.scope
                    is ScopeHolder -> parentFragment.scope
                    else -> null
                }
                // Ancestors without a scope, or whose scope is the root scope, are skipped, so the
                // root is never linked to.
                if (scope != null && !scope.isRoot) {
                    if (currentScope.isRoot) {
                        if (LogConfig.options.enabled) {
                            log(
                                fragment.getContainer().logger,
                                Level.DEBUG,
                                scopeViewModelTag() +
                                    ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                    scope
                            )
                        }
                        currentScope = scope
                    } else {
                        // Stays false if the reflective lookup below throws, so in that case
                        // linkTo is called without the duplicate check.
                        var alreadyLinked = false
                        try {
                            // 读取当前作用域已链接的作用域列表
                            val declaredField = Scope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                            if (LogConfig.options.enabled) {
                                log(
                                    currentScope.logger,
                                    Level.DEBUG,
                                    scopeViewModelTag() + ", containsScope :: currentScope:" + currentScope +
                                        ",linkScope:" + scope + ", isContains=" + isContains
                                )
                            }
                            alreadyLinked = isContains
                        } catch (e: Exception) {
                            log(
                                currentScope.logger,
                                Level.ERROR,
                                scopeViewModelTag() + ", containsScope :: error, e=" + e
                            )
                        }
                        if (!alreadyLinked) {
                            currentScope.linkTo(scope)
                            if (LogConfig.options.enabled) {
                                log(
                                    fragment.getContainer().logger,
                                    Level.DEBUG,
                                    scopeViewModelTag() +
                                        ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" +
                                        currentScope + ", lastScope=" + scope
                                )
                            }
                        }
                    }
                }
                parentFragment = parentFragment.parentFragment
            }
            if (LogConfig.options.enabled) {
                log(
                    fragment.getContainer().logger,
                    Level.DEBUG,
                    scopeViewModelTag() + ", getScopeLinkParent:: currentFragment=" + fragment + ",scope=" + currentScope
                )
            }
            // Resolves or reuses the SingleTeamViewModel in this fragment's store, with the final
            // linked scope used for its dependencies; no qualifier or parameters are passed.
            resolveViewModel(
                SingleTeamViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = qualifier,
                scope = currentScope,
                parameters = null
            )
        }
    }

    /**
     * 共享 ViewModel：沿父 Fragment 向上查找，在直播容器 Fragment 中创建
     */
    private fun sharedViewModel(): Lazy<LiveRoomViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        if (LogConfig.options.enabled) {
            log(
                fragment.getContainer().logger,
                Level.DEBUG,
                sharedViewModelTag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                    ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + null
            )
        }
        if (LogConfig.options.enabled) {
            log(
                fragment.getContainer().logger,
                Level.DEBUG,
                sharedViewModelTag() + ", getSharedViewModel:: currentFragment:" + fragment + ", targetViewModel:" +
                    LiveRoomViewModel::class.getFullName() + ", qualifier:" + qualifier + ",extrasProducer:" +
                    extrasProducer + ",parameters:" + null
            )
        }
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            // The qualifier is fixed to null above, so this branch never runs here and every
            // lookup goes through the key scan.
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LogConfig.options.enabled) {
                    log(
                        fragment.getContainer().logger,
                        Level.DEBUG,
                        sharedViewModelTag() + ", getSharedViewModel:: by qualifier:" + qualifier +
                            ", currentFragment:" + fragment + ",parent:" + parentFragment +
                            ", find targetViewModel:" + viewModel
                    )
                }
            } else {
                // Lists every key in the parent's store; a null result skips the scan for that
                // parent.
                val keys = viewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LogConfig.options.enabled) {
                            log(
                                fragment.getContainer().logger,
                                Level.DEBUG,
                                sharedViewModelTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                                    ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ",parent:" +
                                    parentFragment + ",key:" + key + ",value:" + value
                            )
                        }
                        // No break here, so if one store holds several LiveRoomViewModel
                        // instances, the last key scanned wins.
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            // On a miss, the search moves one level up. After a creation in a container, the next
            // ancestor is still scanned and any LiveRoomViewModel in its store replaces the new
            // one; the loop then stops there, or ends if there is no further ancestor.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    // Stored in the container's own ViewModelStore and resolved with the
                    // container's scope, so sibling fragments under the same container find this
                    // instance by key scan.
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parentFragment.getComponentScope(),
                        parameters = null
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LogConfig.options.enabled) {
                log(
                    fragment.getContainer().logger,
                    Level.DEBUG,
                    sharedViewModelTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                        ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                )
            }
            break
        }
        // Thrown on first access when no ancestor holds a LiveRoomViewModel and no container
        // ancestor exists to create one.
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:" + LiveRoomViewModel::class.getFullName())
        }
        viewModel as LiveRoomViewModel
    }

    private fun initViewModel() {
        // Collection starts once the lifecycle is at least CREATED and is tied to the fragment's
        // lifecycleScope, not the view's.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.levelUpFlow().collect {
                    // When the clear-screen preference is on, each level-up item is dropped, not
                    // queued for later.
                    if (KeyValueStore.getPrefs().getBoolean("angel_room_clear_screen_switch")) {
                        return@collect
                    }
                    // If the binding is gone, the item is skipped silently; the completion
                    // callback is empty.
                    mBinding?.upLevelEffectView?.showUpLevel(
                        it,
                        lifecycleScope
                    ) {}
                }
            }
        }
    }

    private fun updateSingleTeamAvatar() {
        // With no attached context, nothing is shown and the request is dropped.
        context?.let {
            // 相机、相册选择
            SelectSingleTeamAvatarDialog(it) { option ->
                when (option) {
                    SelectSingleTeamAvatarDialog.options.camera -> {
                        // Camera capture goes through a runtime CAMERA permission request first;
                        // the picker opens only from onGranted, so a denial leaves the dialog's
                        // choice without effect.
                        PermissionManager.getInstance().requestPermissions(it, arrayOf(Manifest.permission.CAMERA)) {
                            onGranted {
                                PickerLauncher.launch(this@LiveSingleTeamFragment, PickRequests.PickOnlyRequest {
                                    setPickOnly(true)
                                })
                            }
                        }
                    }
                    SelectSingleTeamAvatarDialog.options.album -> {
                        // The album path launches the picker right away, with no permission
                        // request.
                        PickerLauncher.launch(this, PickRequests.PickOnlyRequest {
                            setType(0)
                        })
                    }
                    else -> {
                        // Any option other than camera or album only refreshes the view model's
                        // data.
                        viewModel.refresh()
                    }
                }
            }.show()
        }
    }

    /**
     * 上传头像并刷新
     */
    private fun uploadAvatar() {
        // Nothing is uploaded for a null or blank path, and a path whose file no longer exists is
        // ignored without logging.
        if (StringUtils.isBlankOrNull(avatarPaths)) return
        try {
            val file = File(avatarPaths ?: "")
            if (file.exists()) {
                // After the update callback fires, the refresh is posted 300 ms later on the
                // container view; if the binding is already null, no refresh is scheduled.
                viewModel.updateAvatar(imageFile = file) {
                    mBinding?.container?.postDelayed({
                        viewModel.refresh()
                    }, 300)
                }
            }
        } catch (e: Exception) {
            // Failures are only logged under TAG; avatarPaths is left as is, so onDestroy still
            // deletes the file.
            LiveTeamFeature.feature.logInfo(TAG, "uploadAvatar :: error = ${e.message}")
        }
    }

    /**
     * Delivered on the main thread, and only between the register call in onCreate and the
     * unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSingleTeam(event: SingleTeamUpdateEvent) {
        // Events for any other room are ignored, as are all events while liveRoom is null unless
        // the event's roomId is also null.
        if (event.roomId != liveRoom?.roomId) return
        when (event.type) {
            SingleTeamUpdateEvent.joinType -> {
                if (KeyValueStore.getPrefs().getBoolean("angel_room_clear_screen_switch")) {
                    return
                }
                // Builds the join effect from the current member's avatar and nickname;
                // event.level fills both level and medalType, and bgId fills medalLevel.
                mBinding?.effectView?.showEffect(
                    LevelUpData().apply {
                        avatar = AccountManager.getCurrentMember()?.avatar_url
                        nickname = AccountManager.getCurrentMember()?.nickname
                        level = event.level
                        medalType = event.level
                        medalLevel = event.bgId
                        title = event.title
                    },
                    lifecycleScope
                )
            }
            // Unlike joinType, this case is the result of a call, evaluated when matching.
            SingleTeamUpdateEvent.uploadAvatarType() -> {
                updateSingleTeamAvatar()
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Only request code 999 with RESULT_OK is handled; a non-OK result for any request
            // code deletes the file at the previous avatarPaths.
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    999 -> {
                        // Takes the first picked path only; an empty list makes first() throw, and
                        // that exception, like any other here, is swallowed by the catch below.
                        avatarPaths = data?.getStringArrayListExtra("request_pick_result")?.first()
                        uploadAvatar()
                    }
                }
            } else {
                // 删除保存的文件
                FileUtil.delete(avatarPaths)
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must precede any posted SingleTeamUpdateEvent meant for this fragment and
        // is undone only in onDestroy, so events keep arriving while the view is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is kept across view recreation, so a later onCreateView returns the same
        // root instead of inflating again.
        if (null == mBinding) {
            this.mBinding =
                LiveSingleTeamBinding.inflate(inflater, container, false)
        }
        // Called on every onCreateView, each call launches another collector in lifecycleScope.
        initViewModel()
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes the last picked avatar file when the fragment is destroyed, whether or not it
        // was uploaded.
        if (!StringUtils.isBlankOrNull(avatarPaths)) {
            FileUtil.delete(avatarPaths)
        }
    }
}
