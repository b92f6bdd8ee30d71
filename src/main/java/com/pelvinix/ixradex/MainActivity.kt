/*
 * Runs the main screen that a logged-in user lands on. onCreate drops duplicate launcher starts,
 * sends logged-out users to the login guide, and may start a splash advert. It then builds the
 * layout and bottom navigation and either calls continueLaunch at once or waits for
 * SplashAdvertFinishedEvent to call it. setupTabs ties the bottom navigation to the Navigation
 * component, and onNavDestinationChanged sets the status bar, click tracking and contentFrame
 * visibility for each tab. initData collects MainViewModel flows into badges, fragments, dialogs
 * and events, and push or deeplink intents pass through handlePushIntent and reloadTab from
 * onCreate and onNewIntent.
 */
package com.pelvinix.ixradex

import account2.AccountFacade
import app.storage.AppContextHolder
import analytics.Analytics
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavArgument
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import appconfig.AppConfigHolder
import app.start.AppDiModule
import app.start.SplashAdvertManager
import com.ixradex.feature.foundation.bean.FemaleReplyTask
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.presenter.task.widget.HeaderFloatingFrameLayout
import com.ixradex.feature.live.roomlist.event.EventRefreshLiveRecommend
import com.ixradex.feature.login.main.activity.GuideActivity
import com.pelvinix.ixradex.feature.home.recommend.event.LocateLiveTabEvent
import com.pelvinix.ixradex.feature.home.recommend.fragments.FemaleTaskEnterFragment
import com.pelvinix.ixradex.feature.home.recommend.fragments.FriendFootFloatFragment
import com.pelvinix.ixradex.splash.SplashAdvertActivity
import com.pelvinix.ixradex.splash.event.SplashAdvertFinishedEvent
import com.obrovan.core.webview.WebTransparentDialogFragment
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import app.ui.binding2.MainBinding
import app.attribution.provider.MediaCompressorHolder
import eventbus.EventBusHelper
import app.main.HomeRecommendFeature
import chat.footprint.FootPrintState
import ui.stub.EmptyStubAlt
import kotlinx.coroutines.launch
import launch.LaunchStateTracker
import live.jalredex.Live1v1RoomModule
import app.live.recommend.AnalyticsModule
import app.logging2.LoggerFacade
import memberedit.MemberEditModule
import app.notify.NotificationHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.permission.PermissionManager
import push.PushDispatcher
import res.ColorRes
import res.MenuRes
import res.PushStringRes
import app.resources.ViewIds
import app.i18n.ResourceHelper
import router.Router
import router.RouteNavigator
import session.SessionCache
import startup.ActivityHook
import ui.statusbar.StatusBarUtils
import app.text.StringUtils
import app.util.DensityKt
import util.DensityUtils
import utils.LifecycleUtils
import app.main2.MainViewModel
import app.visibility.VisibilityState
import app.bootstrap.WebViewSetup
import tasks.TaskRunner

/**
 * 主页面，负责管理底部导航栏（首页、直播、消息、我的）。
 *
 * 主要功能：
 * 1. 初始化底部导航栏
 * 2. 监听 MainViewModel 中的角标、入口等数据
 * 3. 处理外部intent及推送跳转
 * 4. 通知权限请求
 * 5. 开屏广告的展示与后续启动
 */
class MainActivity : AppCompatActivity() {

    // ViewBinding
    private var _binding: MainBinding? = null
    /**
     * Throws if read before initContent assigns _binding, so code that may run earlier or outside
     * that window uses _binding with safe calls instead.
     */
    val binding: MainBinding get() = _binding!!

    // 常量
    private val logTag = MainActivity::class.java.simpleName

    // 状态管理
    private var selectedTabIndex = 0
    /**
     * Read by setupTabs when it builds the nav graph's default "data" argument, and by the
     * footprint collector. A setRegistered call reaches the graph default only if it comes before
     * setupTabs runs.
     */
    private var registered = false

    // Tab点击事件处理
    private var homeTabClickArmed = false
    /**
     * Main-looper handler that holds the 800 ms double-tap reset runnables; onDestroy clears every
     * pending callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted after a first tap on the already-checked home tab, so a second tap counts as a double
     * tap only inside that window.
     */
    private val resetHomeTabRunnable = Runnable { homeTabClickArmed = false }
    /**
     * Same arming scheme as the home tab, applied to the live tab with its own reset runnable.
     */
    private var liveTabClickArmed = false
    private val resetLiveTabRunnable = Runnable { liveTabClickArmed = false }

    // WebView对话框管理
    private var webDialogFragment: DialogFragment? = null

    /**
     * Koin-provided view model whose flows are collected in initData. continueLaunch calls
     * startLoad on it, and onResume calls refresh on every resume.
     */
    val mainViewModel: MainViewModel by viewModel()

    /**
     * Shows the header avatar entrance only when the task has a non-empty user list, and hides it
     * for a null task or an empty list. It returns without change if the binding or headerLayout
     * is missing. For example, a task with five users binds only the first three avatars and shows
     * the container.
     */
    fun updateFemaleReplyEntrance(task: FemaleReplyTask?) {
        val b = _binding ?: return
        val container = b.headerLayout ?: return

        val enableEntrance = task?.userList?.isNotEmpty() == true

        if (enableEntrance) {
            // Indices 0, 1 and 2 pass the filter, so at most three avatars are bound; a user with
            // no member yields a null avatarUrl.
            val validUserList = task?.userList?.filterIndexed { index, _ -> index < 3 }?.map { user ->
                HeaderFloatingFrameLayout.HeaderFloatingBean(
                    avatarUrl = user.member?.avatar_url
                )
            } ?: emptyList()

            AppDiModule.logger.d(logTag, "handleFemaleReplyTasEntrance :: list size = ${validUserList.size}")

            container.bindAvatars(
                validUserList,
                animation = false,
                mosaic = false
            )

            // The click handler captures this task, so each later non-empty task replaces it with
            // its own h5Url.
            container.setOnHeaderClick {
                openFemaleReplyH5(task)
            }
        }

        // Runs on both branches, so a null or empty task hides the container but keeps the last
        // bound avatars and click handler.
        container.isVisible = enableEntrance
    }

    /**
     * Does nothing when the task or its h5Url is null; otherwise opens the webview route with
     * title type -1.
     */
    private fun openFemaleReplyH5(task: FemaleReplyTask?) {
        val h5Url = task?.h5Url ?: return

        Router.navigate(
            "/webview",
            "page_url" to h5Url,
            "webpage_title_type" to -1
        )
    }

    /**
     * Sets the four tab titles and adds double-tap handlers to home and live. It then binds the
     * bottom navigation to the NavController and forwards destination changes. The menu must
     * already be inflated by setupTabsAndBadges, because findItem would return null and the title
     * assignments would fail.
     */
    fun setupTabs() {
        val menu = binding.bottomNavigation.menu
        // 首页 tab
        val homeMenuItem = menu.findItem(ViewIds.home)
        homeMenuItem.title = ResourceHelper.getStringForContext(
            this,
            PushStringRes.home
        )

        // 消息 tab
        val messageMenuItem = menu.findItem(ViewIds.message)
        messageMenuItem.title = ResourceHelper.getStringForContext(
            this,
            PushStringRes.message
        )

        val mineTab = menu.findItem(ViewIds.mine)
        mineTab.title = ResourceHelper.getStringForContext(
            this,
            PushStringRes.mine
        )

        val liveTab = menu.findItem(ViewIds.live)
        liveTab.title = ResourceHelper.getStringForContext(
            this,
            PushStringRes.live
        )

        // 设置双击事件
        homeMenuItem.setOnMenuItemClickListener { item ->
            if (item.isChecked) {
                // Only taps on the tab that is already checked count here. The first arms the flag
                // and schedules a reset; a second one before the reset posts EmptyStubAlt and
                // disarms. Returning false lets the click go on to normal navigation handling.
                if (homeTabClickArmed) {
                    // 第二次点击
                    EventBusHelper.post(EmptyStubAlt())
                    homeTabClickArmed = false
                    handler.removeCallbacks(resetHomeTabRunnable)
                } else {
                    // 第一次点击
                    homeTabClickArmed = true
                    // For example, taps at 0 ms and 500 ms fire the event, while a second tap at
                    // 900 ms finds the flag already cleared and arms it again.
                    handler.postDelayed(resetHomeTabRunnable, 800)
                }
            }
            // 返回 false 让事件继续传递
            false
        }

        // 设置双击事件
        liveTab.setOnMenuItemClickListener { item ->
            if (item.isChecked) {
                // Second tap within 800 ms on the checked live tab posts EventRefreshLiveRecommend
                // marked as a double tap, then disarms and cancels the pending reset.
                if (liveTabClickArmed) {
                    // 第二次点击
                    EventBusHelper.post(
                        EventRefreshLiveRecommend(
                            isDoubleClickTab = true
                        )
                    )

                    liveTabClickArmed = false
                    handler.removeCallbacks(resetLiveTabRunnable)
                } else {
                    // 第一次点击
                    liveTabClickArmed = true
                    handler.postDelayed(resetLiveTabRunnable, 800)
                }
            }
            false
        }

        // 禁用默认的iconTint，使用Drawable自身
        binding.bottomNavigation.itemIconTintList = null

        // 使用Navigation导航指引
        val navHostFragment =
            supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        val navController = navHostFragment.navController
        val bundle = Bundle()
        bundle.putBoolean("is_register", registered)
        // Adds a graph-level "data" default holding is_register, so destinations read the
        // registered value as it stood when setupTabs ran.
        navController.graph.addArgument(
            "data",
            NavArgument.Builder().setDefaultValue(bundle).build()
        )

        // Lets selecting a menu item navigate to the destination with the matching id; the item
        // click listeners above return false so they don't stop this.
        binding.bottomNavigation.setupWithNavController(navController)

        // 重复点击不做处理
        binding.bottomNavigation.setOnItemReselectedListener { }

        val homeView = binding.bottomNavigation.findViewById<View>(ViewIds.home)
        val liveView = binding.bottomNavigation.findViewById<View>(ViewIds.live)
        val messageView = binding.bottomNavigation.findViewById<View>(ViewIds.message)
        val mineView = binding.bottomNavigation.findViewById<View>(ViewIds.mine)
        // Captured by the listener below and updated after each change. It starts at 0, so the
        // first arrival on the mine tab counts as coming from another tab.
        var mPreviousDestinationId = 0
        // Each destination change first runs the tab handling with the previous id, then records
        // the new id for the next change.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            onNavDestinationChanged(
                mineView,
                mPreviousDestinationId,
                homeView,
                liveView,
                messageView,
                destination.id
            )
            mPreviousDestinationId = destination.id
        }
    }

    /**
     * Each known tab sets status bar light mode, a content description and click tracking, and
     * cancels double-tap resets for the other tabs. Home and live show contentFrame, while mine
     * and message hide it; unknown ids change nothing. Mine additionally opens the edit-info route
     * when arriving from a different destination.
     */
    private fun onNavDestinationChanged(
        mineView: View?,
        mPreviousDestinationId: Int,
        homeView: View?,
        liveView: View?,
        messageView: View?,
        id: Int
    ) {
        if (ViewIds.mine == id) {
            StatusBarUtils.setLightStatusBar(this, false)
            mineView?.contentDescription = "我的"
            SensorsDataAPI.sharedInstance().trackViewAppClick(mineView)

            handler.removeCallbacks(resetHomeTabRunnable)
            handler.removeCallbacks(resetLiveTabRunnable)
            // 从其他tab切换到“我的”时，打开资料完善页
            if (mPreviousDestinationId != ViewIds.mine) {
                Router.navigate(
                    "/member/request_edit_info",
                    "source" to "mine_tab",
                    "show_dialog" to true
                )
            }

            binding.contentFrame.visibility = View.GONE
        } else if (ViewIds.home == id) {
            StatusBarUtils.setLightStatusBar(this, true)
            homeView?.contentDescription = "首页"
            SensorsDataAPI.sharedInstance().trackViewAppClick(homeView)

            handler.removeCallbacks(resetLiveTabRunnable)
            binding.contentFrame.visibility = View.VISIBLE
        } else if (ViewIds.live == id) {
            StatusBarUtils.setLightStatusBar(this, true)
            // On the live tab the status bar is always set, but description, tracking, reset
            // cancelling and contentFrame visibility apply only when the live view was found.
            if (liveView != null) {
                liveView.contentDescription = "直播tab"
                SensorsDataAPI.sharedInstance().trackViewAppClick(liveView)

                handler.removeCallbacks(resetHomeTabRunnable)
                binding.contentFrame.visibility = View.VISIBLE
            }
        } else if (ViewIds.message == id) {
            StatusBarUtils.setLightStatusBar(this, true)
            messageView?.contentDescription = "消息"
            SensorsDataAPI.sharedInstance().trackViewAppClick(messageView)

            handler.removeCallbacks(resetHomeTabRunnable)
            handler.removeCallbacks(resetLiveTabRunnable)
            binding.contentFrame.visibility = View.GONE
        }
    }

    /**
     * Inflates the menu and selects the start tab first, because setupTabs looks items up in that
     * menu. It then pushes overlayFrame down by the status bar height plus 60 dp.
     */
    private fun adjustFemaleTaskEntranceMargin() {
        setupTabsAndBadges()

        setupTabs()

        binding.overlayFrame.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.topMargin =
                DensityKt.getStatusBarHeight() + DensityUtils.dp(60)

            it.layoutParams = layoutParams
        }
    }

    /**
     * Adds FriendFootFloatFragment only when no fragment with this tag is already added, and moves
     * contentFrame's top margin to the status bar height only in that case. The commit is
     * asynchronous, so the tag lookup sees the fragment only after the transaction has executed.
     */
    fun showFriendFootFloat() {
        val tag = "FriendFootFloatFragment"
        val manager = supportFragmentManager
        if (manager.findFragmentByTag(tag)?.isAdded != true) {
            manager.beginTransaction()
                .add(
                    ViewIds.friendFootFloatContainer,
                    FriendFootFloatFragment(),
                    tag
                )
                .commit()

            binding.contentFrame.let {
                val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams

                layoutParams.topMargin =
                    DensityKt.getStatusBarHeight()

                it.layoutParams = layoutParams
            }
        }
    }

    /**
     * Posts 0 to HomeRecommendFeature when notifications are allowed and 1 when they are not. On
     * API 33 and later it asks for POST_NOTIFICATIONS through PermissionManager. Earlier versions
     * have no runtime notification permission, so it checks whether the default channel is enabled
     * instead.
     */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionManager.getInstance().requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            ) {
                onGranted {
                    HomeRecommendFeature.postEvent(0)
                }
                onDenied {
                    HomeRecommendFeature.postEvent(1)
                }
            }
        } else {
            if (NotificationHelper.isDefaultChannelEnabled()) {
                HomeRecommendFeature.postEvent(0)
            } else {
                HomeRecommendFeature.postEvent(1)
            }
        }
    }

    /**
     * Releases Live1v1RoomModule on every call, even for a null intent. A non-blank href query
     * parameter opens the webview route and returns without calling PushDispatcher. Any other
     * non-null intent goes to PushDispatcher in a lifecycle coroutine, which is cancelled if the
     * activity is destroyed first.
     */
    fun handlePushIntent(intent: Intent?) {
        Live1v1RoomModule.release()

        if (intent != null) {
            val data: Uri? = intent.data
            // 跳转到web页面
            val href = data?.getQueryParameter("href")
            AppDiModule.logger.d(logTag, "program -> initIntentForPush :: href = $href")
            if (!StringUtils.isBlankOrNull(href)) {
                // Missing parameters become empty strings, so the route always has all three keys.
                // The source key is container_type, while the route key is containerType.
                val titleType = data?.getQueryParameter("title_type") ?: ""
                val containerType = data?.getQueryParameter("container_type") ?: ""
                AppDiModule.logger.v(
                    logTag,
                    "program -> initIntentForPush :: titleType= $titleType, containerType = $containerType"
                )
                // Uri.encode escapes '&', '=' and '?', so an href such as a?b=1&c=2 stays a single
                // href value instead of splitting into extra route parameters.
                val uri =
                    Uri.parse(
                        "app://router.example/webview?title_type=" + Uri.encode(titleType) +
                            "&containerType=" + Uri.encode(containerType) +
                            "&href=" + Uri.encode(href)
                    )
                        .buildUpon()
                        .build()
                RouteNavigator.open(uri)
                return
            }

            lifecycleScope.launch {
                PushDispatcher.handlePush(intent)
            }
        }
    }

    /**
     * Converts the configured live tab refresh time from minutes to milliseconds, defaulting to 1
     * minute. For example, 5 gives 300000 and a missing value gives 60000. Any exception while
     * reading config is swallowed and leaves the interval untouched.
     */
    fun setupTabsAndBadges() {
        try {
            val intervalMinutes =
                AppConfigHolder.getInstance().getAppConfig().appTabConfig?.live_tab_refresh_time ?: 1
            AnalyticsModule.setLiveTabRefreshInterval(intervalMinutes * 60 * 1000L)
        } catch (_: Exception) {
        }

        // Adds the menu items to the bottom navigation; setupTabs depends on this having run on
        // the current binding.
        binding.bottomNavigation.inflateMenu(MenuRes.mainBottomNavigation)

        val menu = binding.bottomNavigation.menu
        val size = menu.size()
        // Selects the item whose position equals selectedTabIndex; an index outside the menu
        // selects nothing and leaves the default selection.
        for (i in 0 until size) {
            val item = menu.getItem(i)
            if (i == selectedTabIndex) {
                binding.bottomNavigation.selectedItemId = item.itemId
            }
        }
    }

    fun isRegistered(): Boolean {
        return registered
    }

    /**
     * Deferred launch steps: called from onCreate when no advert starts, or from
     * receiveSplashAdvertFinishedEvent once the advert ends. It works on the activity's current
     * intent.
     */
    fun continueLaunch() {
        showFriendFootFloat()
        requestNotificationPermission()

        handlePushIntent(intent)

        mainViewModel.startLoad()
    }

    /**
     * Must run before anything reads binding. It inflates the layout, sets up tabs and margins,
     * and starts the flow collectors. It then logs the launch and tracks /home/start on a
     * background task.
     */
    fun initContent() {
        _binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adjustFemaleTaskEntranceMargin()

        // 初始化业务数据
        initData()

        // Locals taken here so the background task reads the referrer and intent as they are at
        // this moment.
        val referrer = referrer
        val intent = intent
        val s = intent?.let { describeIntent(it) }
        LoggerFacade.logDebug(logTag, "onCreate :: referrer = $referrer, intent = $s")
        TaskRunner.execute {
            Analytics.tracker().track("/home/start") {
                try {
                    val activityExtras = intent.extras
                    if (activityExtras != null) {
                        for (key in activityExtras.keySet()) {
                            // Each extra value is stringified, so a null extra is recorded as
                            // "null". Any failure while reading extras records only its message.
                            put(key, intent.extras?.get(key).toString())
                        }
                    }
                    val data = intent.dataString.orEmpty()
                    if (data.isNotBlank()) {
                        put("data", data)
                    }
                    put("referrer", referrer?.toString().orEmpty())
                } catch (e: Exception) {
                    put("message", e.message.orEmpty())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both run before super.onCreate; onDestroy removes this context from the processor after
        // super.onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        ActivityHook.attach(this)

        super.onCreate(savedInstanceState)

        Router.inject(this)
        val data: Uri? = this.intent?.data
        LoggerFacade.logDebug(
            logTag,
            "adjust_deeplink -> onCreate :: data is null = ${data == null}"
        )
        val deeplink = intent?.data
        if (deeplink != null) {
            // The holder may return null, in which case the deeplink is skipped; the resolved
            // result is only logged.
            MediaCompressorHolder.get()?.compressUri(deeplink, this) { resolved ->
                LoggerFacade.logVerbose(
                    logTag,
                    "adjust_deeplink -> onCreate :::: resolveDeeplink :: resolved = $resolved"
                )
            }
        }
        // A launcher MAIN intent reaching an instance that is not the task root means the app
        // already has a task, so this duplicate finishes at once.
        if (!isTaskRoot && intent != null) {
            val intentAction = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intentAction) {
                finish()
                return
            }
        }

        // 从登录页面跳转过来
        val isFromGuide = AppContextHolder.findActivity(GuideActivity::class.java) != null
        AppContextHolder.finishOtherInstances(MainActivity::class.java)

        // 用户未登录时跳转到登录引导页
        if (!AccountFacade.isLoggedIn) {
            // Logged-out users are sent to the guide with the inviteId query value, which may be
            // null. The activity finishes before EventBus registration and before any binding
            // exists.
            val inviteId = intent.data?.getQueryParameter("inviteId")
            LoggerFacade.logDebug(logTag, "onCreate :: inviteId = $inviteId")
            Router.navigate(
                "/login/guide",
                "invite_id" to inviteId,
            )
            finish()
            return
        }

        // 设置状态栏样式
        StatusBarUtils.applyStatusBar(this)

        EventBusHelper.register(this)

        // 是否是推送跳转的
        val isFromPush = !StringUtils.isBlankOrNull(
            intent?.getStringExtra("fcm_action_type")
        )
        // An advert is considered only on a hot launch that didn't come from the guide or a push.
        // showAdvert becomes true only when getAdvert returns data and the advert activity is
        // started with no transition.
        val isHotLaunch = LaunchStateTracker.isHotLaunch()

        AppDiModule.logger.i(logTag, "splash_dev -> onCreate :: isFromLogin = $isFromGuide, isFromPush = $isFromPush, isHotLaunch = $isHotLaunch")

        var showAdvert = false

        // 仅当热启动、存在广告数据且不是从登录、推送过来时，显示广告。
        if (isHotLaunch && !isFromGuide && !isFromPush) {
            showAdvert = SplashAdvertManager.getAdvert()?.let { advertData ->
                SplashAdvertActivity.createIntent(this, advertData)
            }?.also(::startActivity)?.run {
                overridePendingTransition(0, 0)
                true
            } ?: false
        }

        // The main content is built whether or not an advert shows, so the screen exists behind
        // the advert.
        initContent()

        AppDiModule.logger.i(logTag, "splash_dev -> onCreate :: showAdvert = $showAdvert")
        // With an advert showing, continueLaunch is held back until SplashAdvertFinishedEvent
        // arrives.
        if (showAdvert) {
            // 启动广告
            SplashAdvertManager.onAdvertShown()
        } else {
            // 继续启动
            continueLaunch()
        }
    }

    override fun onDestroy() {
        LiveRoomApi.onMainDestroyed()

        MemberEditModule.clear()

        SessionCache.clear()

        // Removes pending double-tap resets and every other message on this handler before the
        // activity goes away.
        handler.removeCallbacksAndMessages(null)
        EventBusHelper.unregister(this)
        super.onDestroy()

        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * Handles a new intent delivered to this existing instance. It resolves any deeplink, makes
     * the new intent current, routes push data and selects the tab given by tab_index.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LoggerFacade.logVerbose(
            logTag,
            "adjust_deeplink -> onNewIntent :: intent = ${describeIntent(intent)}"
        )

        val deeplink = intent.data
        if (deeplink != null) {
            MediaCompressorHolder.get()?.compressUri(deeplink, this) { resolved ->
                LoggerFacade.logVerbose(
                    logTag,
                    "adjust_deeplink -> onNewIntent :::: resolveDeeplink :: resolved = $resolved"
                )
            }
        }
        // 更新当前的intent
        setIntent(intent)
        // Runs after setIntent, so getIntent now returns the new intent rather than the launch
        // one.
        Router.inject(this)
        // 解析推送
        handlePushIntent(intent)
        // 重新加载tab
        reloadTab(intent)
    }

    /**
     * Runs on every resume. It updates permission state, tells the live module, sets up WebView
     * with the application context and reloads view model data.
     */
    override fun onResume() {
        super.onResume()
        LoggerFacade.logDebug(logTag, "top_invite -> onResume :: ")
        PermissionManager.getInstance().updatePermissionState()
        LiveRoomApi.onMainResumed()
        WebViewSetup.setupWebView(this.applicationContext)
        mainViewModel.refresh()
    }

    /**
     * A tab_index of -1, or a missing extra, leaves the selection alone. For example, 2 selects
     * the third menu item. A null intent gives a null index, which never matches an item.
     */
    fun reloadTab(intent: Intent?) {
        val tabIndex = intent?.getIntExtra("tab_index", -1)
        // 正常路由跳转
        if (tabIndex == -1) return

        LoggerFacade.logVerbose(logTag, "reloadTab :: tabIndex = $tabIndex")
        val menu = _binding?.bottomNavigation?.menu ?: return
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            if (tabIndex != null && i == tabIndex) {
                _binding?.bottomNavigation?.selectedItemId = menuItem.itemId
            }
        }
    }

    /**
     * Collectors stay active while the lifecycle is at least CREATED, so they keep running while
     * the activity is stopped until it is destroyed. Each flow has its own child coroutine so one
     * flow never blocks the others.
     */
    private fun initData() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 监听消息数
                launch {
                    mainViewModel.messageUnreadCount().collect { count ->
                        setTabBadge(ViewIds.message, count)
                    }
                }
                // 监听“我的”tab角标数
                launch {
                    mainViewModel.mineBadgeCount().collect { count ->
                        setTabBadge(ViewIds.mine, count)
                    }
                }
                // 监听女士任务入口url
                launch {
                    mainViewModel.femaleTaskUrl().collect { url ->
                        showFemaleTaskEnterFragment(url)
                    }
                }
                // 监听弹窗url
                launch {
                    mainViewModel.webDialogUrl().collect { url ->
                        showWebDialog(url)
                    }
                }
                // 监听足迹状态，转发为可见状态事件
                launch {
                    // Show posts Visible with the current registered value and Hide posts Hide;
                    // any other state posts nothing.
                    mainViewModel.footPrintState().collect {
                        if (it is FootPrintState.Show) {
                            EventBusHelper.post(VisibilityState.Visible(isRegistered()))
                        } else if (it is FootPrintState.Hide) {
                            EventBusHelper.post(VisibilityState.Hide)
                        }
                    }
                }
                // 监听女生回复状态每日任务
                launch {
                    mainViewModel.femaleReplyTask().collect { task ->
                        updateFemaleReplyEntrance(task)
                    }
                }
            }
        }
    }

    /**
     * Always removes the existing fragment with this tag and adds a new one only for a non-empty
     * url. A null or empty url just removes it and leaves overlayFrame visibility unchanged.
     * Exceptions, such as a commit after state is saved, are swallowed.
     */
    fun showFemaleTaskEnterFragment(url: String?) {
        try {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            val oldFragment =
                fragmentManager.findFragmentByTag("FemaleTaskEnterFragment")
            if (oldFragment != null) {
                transaction.remove(oldFragment)
            }
            if (!url.isNullOrEmpty()) {
                val femaleTaskFragment = FemaleTaskEnterFragment()
                val args = Bundle()
                args.putString("female_task_url", url)
                femaleTaskFragment.arguments = args

                _binding?.overlayFrame?.visibility = View.VISIBLE
                transaction.add(
                    ViewIds.femaleTaskEnterContainer,
                    femaleTaskFragment,
                    "FemaleTaskEnterFragment"
                )
            }
            transaction.commit()
        } catch (_: Exception) {
        }
    }

    /**
     * A count of 0 or less with no dot removes the badge; otherwise the badge gets the badge
     * color. With dotVisible it shows a plain dot, otherwise the number. For example, count 3
     * shows 3, count 0 with dotVisible shows a dot, and count -1 removes it.
     */
    fun setTabBadge(itemId: Int, count: Int = 0, dotVisible: Boolean = false) {
        try {
            if (count <= 0 && !dotVisible) {
                _binding?.bottomNavigation?.removeBadge(itemId)
            } else {
                val badge = _binding?.bottomNavigation?.getOrCreateBadge(itemId)

                badge?.let {
                    it.backgroundColor = getColor(ColorRes.badgeBackground)

                    if (dotVisible) {
                        it.clearNumber()
                    } else {
                        it.number = count
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setRegistered(registered: Boolean) {
        this.registered = registered
    }

    /**
     * Read only by setupTabsAndBadges, so it must be set before initContent to affect the starting
     * tab.
     */
    fun setSelectedTabIndex(index: Int) {
        this.selectedTabIndex = index
    }

    /**
     * Dismisses the previously tracked dialog before showing a new one, so only the latest is
     * tracked. If show throws, the error is swallowed and webDialogFragment stays null.
     */
    fun showWebDialog(url: String?) {
        try {
            // 关闭
            webDialogFragment?.dismiss()
            webDialogFragment = null
            // 创建
            webDialogFragment =
                WebTransparentDialogFragment.show(
                    url,
                    true,
                    supportFragmentManager
                )
        } catch (_: Exception) {
        }
    }

    /**
     * The event's tabId is only logged; the live tab is always selected, 200 ms later and only if
     * the activity is still alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveResetTabEvent(event: LocateLiveTabEvent) {
        LoggerFacade.logDebug(logTag, "receiveResetTabEvent :: tabId = ${event.tabId}")
        TaskRunner.postDelayed(200L) {
            try {
                if (LifecycleUtils.isAlive(this@MainActivity)) {
                    binding.bottomNavigation.selectedItemId = ViewIds.live
                }
            } catch (e: Exception) {
                // 忽略
            }
        }
    }

    // 开机广告结束后的事件，以及继续启动页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSplashAdvertFinishedEvent(event: SplashAdvertFinishedEvent) {
        AppDiModule.logger.i(
            logTag,
            "splash_adv -> receiveSplashAdvertFinishedEvent :: schema = ${event.schema}, clickBack = ${event.clickBack}"
        )

        // A back press from the advert finishes this screen. Otherwise launch continues first,
        // then a non-blank schema from the advert is opened as a route.
        if (event.clickBack) {
            // 从开机广告返回时，结束当前页
            finish()
        } else {
            // 继续启动
            continueLaunch()
            // 跳转地址
            val schema = event.schema
            if (!StringUtils.isBlankOrNull(schema)) {
                val uri = Uri.parse(
                    schema
                ).buildUpon().build()
                RouteNavigator.open(uri)
            }
        }
    }

    /**
     * 描述intent方便调试log查看.
     */
    fun describeIntent(intent: Intent): String {
        // Builds a single-line form like {action=X,key=value,...,uri=Y} for logs; any exception
        // while reading extras yields an empty string.
        return try {
            val sb = StringBuffer()
            sb.append("{action=" + intent.action + ",")
            if (intent.extras != null && intent.extras!!.keySet() != null) {
                for (key in intent.extras!!.keySet()) {
                    sb.append(key + "=" + intent.extras?.get(key) + ",")
                }
            }
            sb.append("uri=" + intent.data?.toString() + "}")
            sb.toString()
        } catch (e: Exception) {
            ""
        }
    }
}
