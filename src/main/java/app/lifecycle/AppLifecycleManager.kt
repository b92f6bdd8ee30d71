/*
 * Runs app-wide startup and lifecycle handling through one shared instance: start sets up logging,
 * storage, networking, hosts and SDKs; onAttach runs privacy-gated setup once; onStartSession
 * wires per-user modules after login; onLogout tears them down. start registers the instance on
 * EventBus, and from then on background, foreground, login, logout, privacy, register and
 * IM-status events arrive on the main thread and are forwarded to those methods. Background and
 * foreground handling share the isOnBackground flag, sessionId, foregroundStartTime and a
 * main-looper handler, and report a numeric status to the server only for a logged-in user. Many
 * steps run only when LifecycleUtils.isAppAlive is true for the context.
 */
package app.lifecycle

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import account2.AccountFacade
import account3.AccountLoginEvent
import account3.AccountStatusEvent
import account3.UidChangedEvent
import accountservice.AccountService
import register.attribution.RegisterAdjustTracker
import adsdk.AdSdk
import face.alivecheck.AliveCheckModule
import analytics.Analytics
import app.api.ApiService
import network.ApiClientFactory
import app.storage.AppContextHolder
import router.Router
import attribution.AttributionHelper
import billing.BillingModule
import bootstrap.AccountFacadeInit
import bootstrap.DeviceBootstrap
import app.bootstrap.HostManager
import app.bootstrap.HostSettings
import app.bootstrap.ImManager
import bootstrap.ImageBootstrap
import app.bootstrap.OaidInitializer
import bootstrap.PrivacyBootstrap
import app.bootstrap.RiskControlInitializer
import app.bootstrap.RtcBootstrap
import app.bootstrap.ProcessorInitializer
import bootstrap.ServiceBootstrap
import bootstrap.SessionBootstrap
import app.bootstrap.WebViewSetup
import session.SessionCache
import chat.ChatModule
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live_angel7.room.stage.PrilaFen7StageModule
import com.pelvinix.ixradex.MainActivity
import com.pelvinix.ixradex.app.initializers.ApmServiceInitializer
import com.pelvinix.ixradex.main.bean.AppStatusRequestBody
import com.obrovan.base.util.utils.DeviceUtil
import com.obrovan.core.common.event.AppBackgroundEvent
import com.obrovan.core.common.event.AppForegroundEvent
import com.obrovan.core.liveroom.event.EventUpdateIMStatus
import com.opensource.svgaplayer.SVGAModule
import com.sensorsdata.analytics.android.thirdparty.SensorsThirdParty
import com.sensorsdata.analytics.android.thirdparty.bean.SAThirdPartyName
import appconfig.AppConfigHolder
import app.pay.config.GiftTabConfig
import app.pay.config.PayAbTestConfig
import app.pay.config.PayConfig
import pay.PayManager
import conversation.ConversationManager
import core.CoreModule
import crash.CrashModule
import devicelogin.DeviceLogin
import effect.cache.AppSettings
import eventbus.EventBusHelper
import eventbus.PrivacyAgreedEvent
import game.GameListSdk
import app.resource.EffectResourceConfig
import app.gift.cache.GiftResManager
import app.context.ContextHolder
import hostsetting.HostLifecycleObserver
import host.setting.HostSettingManager
import image.ImageLoader
import imstate.ImStateChecker
import live.invite.LiveInviteHelper
import app.locale.LanguageFeature
import listener2.TextCallback
import livebase.LiveBaseModule
import app.logging2.LogManager
import app.logging2.LoggerFacade
import login.LoginManager
import app.message.di.MessageModule
import network.core.NetworkManager
import app.network.monitor.NetworkObserver
import network.ApiClient
import app.push.PushManager
import picker.PickerLauncher
import player.PlayerCacheProvider
import player.PlayerConfig
import player.PlayerManager
import profile.UserDataModule
import push.PushClient
import remoteconfig.RemoteConfigModule
import koin.MemberReportModule
import request.RequestExecutor
import live.jalredex.Live1v1RoomModule
import rtc.LiveRtcManager
import sdk.SdkBootstrap
import service.AlsService as ServiceRegistry
import app.setup.AppSetup
import share.ShareModule
import org.greenrobot.eventbus.Subscribe
import sync.SyncService
import tasks.TaskRunner as StartupTaskRunner
import app.text.StringUtils
import thirdlogin.ThirdPartyLogin
import thirdparty.ThirdPartySdk
import trackconfig.TrackerConfig
import tracking.TrackerSetup
import uikit.refresh.UiKitManager
import user.UserModule
import userstate.UserStateModule
import utils.LifecycleUtils
import network.NetworkUtils
import videocache.VideoCache
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.ThreadMode

/**
 * App 生命周期管理器
 * - 处理应用的启动、前台、后台、登录、登出等事件
 * - 初始化各种模块和服务
 */
class AppLifecycleManager : BaseStartup() {
    /**
     * Holds the process-wide state that the background and foreground paths read and write between
     * calls.
     */
    companion object {
        /**
         * Declared before logTag on purpose, because logTag reads instance while the companion
         * initializes; reordering them would read an uninitialized instance.
         */
        val instance = AppLifecycleManager()
        /**
         * Built on first use, on the main looper, so the delayed background check always runs on
         * the main thread.
         */
        private val handler by lazy { Handler(Looper.getMainLooper()) }
        /**
         * Resolves to the simple class name of the instance and is used as the tag for every log
         * line here.
         */
        private val logTag: String = instance::class.java.simpleName

        fun getTag(): String = logTag
        /**
         * Set to true only when the app goes to background while MainActivity still exists;
         * onPostStart consumes it to pick the status it posts.
         */
        val isOnBackground = AtomicBoolean(false)

        // 隐私政策同意状态
        val privacyAgreed = AtomicBoolean(false)

        // 会话 ID
        var sessionId = ""

        // 前台启动时间
        var foregroundStartTime = 0L

        /**
         * 处理应用进入后台的状态
         */
        private fun handleBackgroundStatus() {
            // The background is treated as an exit when no MainActivity instance can be found 200
            // ms after the background event.
            val isExitApp = AppContextHolder.findActivity(MainActivity::class.java) == null
            LoggerFacade.logVerbose(logTag, "app_status -> onBackground :: isExitApp = $isExitApp")
            if (isExitApp) {
                // Clearing the flag on exit means the next foreground posts status 4 rather than
                // 2.
                isOnBackground.set(false)
                instance.postAppStatus(3)
            } else {
                // Example: home button with MainActivity alive posts 1 now, and the return to
                // foreground then posts 2.
                isOnBackground.set(true)
                instance.postAppStatus(1)
            }
        }
    }

    /**
     * 后台处理 Handler
     */
    private val handler get() = Companion.handler

    /**
     * 发送应用状态到服务器
     * @param appStatus 应用状态（前台、后台、退出等）
     */
    private fun postAppStatus(appStatus: Int) {
        // 检查用户是否已登录
        val isLogin = AccountFacade.isLoggedIn()
        LoggerFacade.logDebug(logTag, "app_status -> postAppBackgroundStatus :: status = $appStatus, isLogin = $isLogin")
        // Statuses raised while logged out are dropped without any request and are not queued for
        // later.
        if (!isLogin) {
            return
        }

        // 获取当前直播间信息
        val liveRoom = LiveRoomApi.getCurrentRoom()
        // With no current live room, the room id, live id and mode are all sent as 0.
        val roomId = liveRoom?.roomId ?: 0L
        val liveId = liveRoom?.liveId ?: 0L
        val liveMode = liveRoom?.mode ?: 0
        LoggerFacade.logDebug(
            logTag,
            "app_status -> postAppBackgroundStatus :: roomId = $roomId, liveId = $liveId, mode = $liveMode"
        )

        // 构建请求体并发送
        val appStatusRequestBody = AppStatusRequestBody(roomId, liveId, liveMode, appStatus)
        // The same callback handles every status value, not only background ones.
        RequestExecutor.execute(
            ApiClient.create(ApiService::class.java)
                .switchForeBack(appStatusRequestBody),
            callback = AppBackgroundStatusCallback
        )
    }

    /**
     * 应用进入后台
     */
    override fun onPreStart() {
        LoggerFacade.logVerbose(logTag, "app_status -> onBackground ::")
        // The base implementation runs before the background-specific work below.
        super.onPreStart()

        // Switches the network configuration for the background state, whether or not the alive
        // check passes.
        NetworkManager.updateConfig(ConfigSwitchInitializer)

        // Invite-service shutdown, status posting and tracking happen only when the alive check
        // passes.
        if (LifecycleUtils.isAppAlive(application)) {
            // 停止邀请服务
            LiveInviteHelper.stopService()

            // 移除所有延迟执行的任务
            handler.removeCallbacksAndMessages(null)

            // 延迟处理后台状态（200ms 后执行）
            handler.postDelayed(
                {
                    // Any earlier pending check was removed just before this post, so rapid
                    // repeated background events produce a single status report.
                    handleBackgroundStatus()
                },
                200
            )

            // 上报后台事件
            Analytics.instance().track("/app/background", SessionDurationTracker)
        }
    }

    override fun start(context: Context) {
        // Logging is initialized first so that the log calls in the later steps have somewhere to
        // go.
        LogManager.initialize3(context, ThemeModeInitializer)
        // Storage goes in early because AppContextHolder is later used for the activity lookup and
        // for getUid.
        initStorageModule2(context)
        LoggerFacade.logDebug(logTag, "onCreate :: ")

        // Network setup has to run before the config fields below are changed.
        NetworkManager.configure(application, ApiKeyInitializer)

        LanguageFeature.configure(context, ProviderConfigInitializer)

        // 注册 EventBus，用于接收生命周期事件
        EventBusHelper.register(this)

        // Selects the FULL client type and then turns off the connection option of the network
        // settings.
        NetworkManager.config.clientType = ApiClient.ClientType.FULL
        val networkSettings = NetworkManager.config.network
        networkSettings.connection.enabled = false

        ApmServiceInitializer.init(context)
        RiskControlInitializer.initialize(application)
        HostManager.init(application)
        HostSettings.initialize(application)
        SdkBootstrap.init(context)
        WebViewSetup.prepare(context)
        NetworkObserver.init(application)
        AppSetup.init(application, LocaleInitializer)
        PickerLauncher.attach(context)

        // Config, player, router, RTC and host fetching run only when the alive check passes for
        // this context.
        if (LifecycleUtils.isAppAlive(context)) {
            // The app config has to load before the login and privacy paths read modules from
            // getRepository().getConfig().
            AppConfigHolder.init(context, MemberRegionInitializer)

            initPlayerModule()

            Router.start(context)

            RtcBootstrap.preInitialize(application)
            ProcessorInitializer.init(application) {}

            // A host fetch is needed only when no public host is stored yet.
            val needFetchHost = !HostSettingManager.hasPublicHost()
            // Example: logged in with no stored public host gives needFetchHost true and
            // vibrateHint true; logged out gives vibrateHint false either way.
            val vibrateHint = AccountFacade.isLoggedIn() && needFetchHost
            // 开始获取 host 配置
            HostSettingManager.getHostConfig(SetupBlock(needFetchHost, context, vibrateHint))
        }

        // The base start runs after all module setup above and before the startup event is
        // tracked.
        super.start(context)

        Analytics.instance().track("/app/startup", DeviceInfoTracker(context))
    }

    /**
     * 应用回到前台
     */
    override fun onPostStart() {
        LoggerFacade.logVerbose(logTag, "app_status -> onForeground ::")
        // The base implementation runs before the foreground-specific work.
        super.onPostStart()

        NetworkManager.updateConfig(ForegroundConfigSwitch)

        // Host settings are refreshed on foreground only for a logged-in user, even when the alive
        // check fails.
        if (AccountFacade.isLoggedIn()) {
            HostSettings.onForeground(application, "onForeground")
        }

        if (LifecycleUtils.isAppAlive(application)) {
            // Each foreground in the alive process starts a new random session id and resets the
            // foreground start time.
            sessionId = UUID.randomUUID().toString()

            // 记录前台启动时间
            foregroundStartTime = SystemClock.elapsedRealtime()

            // 启动邀请服务
            LiveInviteHelper.startService()

            // 清除后台状态
            LoggerFacade.logVerbose(logTag, "app_status -> onForeground :: mIsOnBackground = ${isOnBackground.get()}")
            // getAndSet reads and clears the flag in one step. Example: background with
            // MainActivity alive gives flag true, the return gives 2 and clears it, and a later
            // foreground without an intervening background gives 4.
            postAppStatus(
                if (isOnBackground.getAndSet(false)) {
                    2
                } else {
                    4
                }
            )

            // 上报前台事件
            Analytics.instance().track("/app/foreground", SessionTrackBlock)
        }
    }

    /**
     * Called for each login event and sets up per-user modules, the IM connection, RTC, analytics,
     * push and live-room services.
     */
    override fun onStartSession(context: Context, uid: String, authId: String, imToken: String, isRegister: Boolean, isReconnect: Boolean) {
        LoggerFacade.logDebug(logTag, "onLogin()  :: uid = $uid")

        // The tracker uid is set before the alive check, so it is set in every process.
        TrackerSetup.of(TrackerConfig).setUid(uid)

        if (LifecycleUtils.isAppAlive(context)) {
            // 确保 API 客户端已创建
            if (!ApiClientFactory.isInitialized()) {
                // The API client is created only once and is reused on later logins until onLogout
                // releases it.
                ApiClientFactory.create(InitializeBlock)
            }

            AccountFacadeInit.setup(context, uid)

            UserModule.init(UserModuleConfig)

            // The pay modules (found by ServiceLoader) start with the member's account and region.
            val region = AppConfigHolder.getRepository()
            // Null region code or nation are sent as empty strings; the remaining PayConfig values
            // are fixed.
            PayManager.initialize(
                context,
                PayConfig(uid, region.regionCode.orEmpty(), region.nation.orEmpty(), false, GiftTabConfig(""), PayAbTestConfig())
            )
        }

        // Network tasks, the IM connection, RTC login and effects run in every process, outside
        // the alive check.
        initNetworkModule()
        // 连接 IM 服务
        ImManager.connect(context, imToken)
        RtcBootstrap.login(uid)
        // 初始化 Uikit 特效模块
        initUikitEffect(uid)

        // liveRoomConfig is null when any level of the config chain is missing, and each RTC
        // option then takes the default given below.
        val liveRoomConfig = AppConfigHolder.getRepository().getConfig().modules?.live?.live_room_config
        // 配置 RTC 设置
        LiveRtcManager.initialize {
            platform = GiftFileUtils.getPlatform()
            channel = GiftFileUtils.getChannel()
            rtc().setProvider { "faceunity" }
            // Defaults when config is missing: audio scenario off, RTC channel switching on, IM
            // status switching off; face check is on only when android_switch equals 1.
            audioScenarioSwitch = liveRoomConfig?.audio_scenario_switch ?: false
            switchRtcChannel = liveRoomConfig?.switch_rtc_channel ?: true
            switchImStatus = liveRoomConfig?.switch_im_status ?: false
            faceCheck = liveRoomConfig?.rtc_face_check?.android_switch == 1
        }

        // 使用用户 ID 作为 APM 的用户 ID
        Analytics.configureApm {
            userId = uid
            // The APM user gets an empty role list on every login.
            userRole = ArrayList()
        }
        Analytics.identify(uid)

        // 设置网络模式
        NetworkUtils.setNetworkMode(
            NetworkUtils.getNetworkType(
                application
            )
        )
        HostSettings.onLogin(context, uid)

        // 初始化聊天模块
        ChatModule.initialize(context) {
        }

        // The rest of the per-user setup runs only when the alive check passes.
        if (LifecycleUtils.isAppAlive(context)) {
            SessionBootstrap.onLogin(context, uid)
            MessageModule.init(context)
            ChatModule.setUid(uid)
            SyncService.start()
            ContextHolder.init(context)

            // 初始化推送服务
            PushClient.init(context)
            PushClient.setUid(uid)
            // Every push token reported, including a null one, is passed on as the push alias.
            PushClient.setTokenListener(object : TextCallback {
                override fun onResult(token: String?) {
                    PushManager.setAlias(token)
                }
            })

            // 初始化礼物资源管理器
            GiftResManager.init(
                application,
                EffectResourceConfig().apply {
                    // Both zip-deletion options are on, resources are pre-downloaded unless the
                    // config sets otherwise, downloads wait 10,000 ms, and the timeout is 3,000
                    // ms.
                    setDeleteHistoryZipsOpen(true)
                    setDeleteZipOpen(true)
                    setPreDownloadRes(AppConfigHolder.getRepository().getConfig()
                        .modules?.effect?.android_effect_config?.is_predownload_res ?: true)
                    setDownloadDelayMillis(10_000)
                    setTimeoutMillis(3_000)
                }
            )

            // 初始化游戏列表SDK
            GameListSdk.initialize(context) {
                // The game SDK takes the uid from AppContextHolder rather than from the uid
                // parameter.
                debug = false
                userId = AppContextHolder.getUid()
                deviceId = DeviceUtil.getDeviceId(context)
                appId = "13"
                gameId = "13"
                url = "https://assets.example/game/web/release/gameList.json"
            }

            // 初始化 OAID
            if (!AccountFacade.isLoggedIn() || HostSettingManager.hasPublicHost()) {
                // OAID starts here when the user is not logged in or a public host exists;
                // onAttach checks only the public host.
                OaidInitializer.initOaid(context)
            }

            // Both login flags are passed to the startup runner here and are not used anywhere
            // else in this method.
            StartupTaskRunner.execute(LoginLauncher(context, isReconnect, isRegister))

            // 初始化直播间 API
            LiveRoomApi.initialize(application)

            Live1v1RoomModule.init(context)
            Live1v1RoomModule.onMemberLeft(uid)

            UserDataModule.setUid(uid)
            // Requests the chat skin on each login.
            initMqModule()
            // 初始化 Angel7 直播舞台模块
            PrilaFen7StageModule.initialize(application)
            MemberReportModule.onLogin()

            // Gets the application context so that APM does not keep a reference to the caller's
            // context.
            ApmServiceInitializer.onLogin(context.applicationContext, uid)
        }
    }

    /**
     * 用户同意隐私协议后的初始化
     */
    override fun onAttach(context: Context) {
        // getAndSet makes this run once per process; a later direct call or PrivacyAgreedEvent
        // returns here without doing anything.
        if (privacyAgreed.getAndSet(true)) {
            return
        }
        LoggerFacade.logDebug(logTag, "onPrivacyAgreed() :: ")
        PrivacyBootstrap.init(context)
        DeviceBootstrap.init(context)
        ImManager.init(context)
        ThirdPartySdk.init(context)
        // Tracking is enabled only after the privacy agreement.
        TrackerSetup.of(TrackerConfig).setEnabled(true)
        AdSdk.init(context, AdSdkConfig)
        RemoteConfigModule.init(RemoteConfigBlock)
        BillingModule.init(application, BillingConfig)
        CrashModule.init(application, CrashConfig)
        // Service, core, UI kit, login, attribution, APM and image setup run only when the alive
        // check passes.
        if (LifecycleUtils.isAppAlive(context)) {
            ServiceBootstrap.init(application)
            initCoreModule()
            initUiKitModule()
            initLoginModule()
            RegisterAdjustTracker.init(application, DeviceIdConfigInit)
            StartupTaskRunner.execute(StartupTask)
            AttributionHelper.init(application, AttributionConfig)
            // OAID starts at privacy time only when a public host is already stored.
            if (HostSettingManager.hasPublicHost()) {
                OaidInitializer.initOaid(context)
            }
            SensorsThirdParty.share(SAThirdPartyName.ADJUST, emptyMap())
            // No privacy notice is reported when no attribution reporter is available.
            AttributionHelper.reporter()?.onPrivacyAgreed(context)
            ShareModule.init(context, ShareConfig)
            ApmServiceInitializer.initAfterPrivacy(context)
            // APM is initialized first and then started, in that order.
            ApmServiceInitializer.start()
            ImageBootstrap.init(context)
            ImageLoader.init(ImageLoaderConfig(context))
            // Image-load monitoring is on only when the config value equals exactly 1; a missing
            // config chain counts as off.
            val trackApmImageLoad = AppConfigHolder.getRepository().getConfig().modules?.all?.track_apm_image_load == 1
            ImageLoader.setMonitor(ImageLoadTracker(trackApmImageLoad))
            // HostLifecycleObserver is registered only on the first privacy agreement, in the
            // alive process.
            ProcessLifecycleOwner.get().lifecycle.addObserver(HostLifecycleObserver)
        }
        // WebView setup runs once per process, whether or not the alive check passes.
        WebViewSetup.setupWebView(context)
    }

    /**
     * 处理应用进入后台事件
     * @param event 应用进入后台事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppBackground(event: AppBackgroundEvent) {
        // The background event is forwarded to onPreStart, which does the background handling.
        onPreStart()
    }

    /**
     * 处理应用回到前台事件
     * @param event 应用回到前台事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppForeground(event: AppForegroundEvent) {
        // The foreground event is forwarded to onPostStart, which does the foreground handling.
        onPostStart()
    }

    /**
     * 处理登录事件
     * @param event 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: AccountLoginEvent) {
        LoggerFacade.logInfo(logTag, "onLoginEvent :: event = $event")
        // Passes the application context, with false for isRegister and the event's isRegister for
        // isReconnect.
        onStartSession(application, event.uid, event.authId, event.imToken, false, event.isRegister)
    }

    /**
     * 处理登出事件
     * @param event 登出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: AccountStatusEvent) {
        LoggerFacade.logInfo(logTag, "ongLogoutEvent :: event = $event")
        // The event's enabled value is passed as isKickedOff.
        onLogout(application, event.enabled, event.tag)
    }

    /**
     * 处理隐私协议同意事件
     * @param event 隐私协议同意事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrivacyAgreedEvent(event: PrivacyAgreedEvent) {
        LoggerFacade.logInfo(logTag, "onPrivacyAgreedEvent :: event = $event")
        // Repeated privacy events are ignored by the guard at the start of onAttach.
        onAttach(application)
    }

    /**
     * 处理注册事件
     * @param event 注册事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: UidChangedEvent) {
        // Passes the application context and the event's uid to onRegister.
        onRegister(application, event.uid)
    }

    private fun initMqModule() {
        // BubbleResourceResponseHandler receives the result of the chat skin request.
        RequestExecutor.execute(
            ApiClient.create(ApiService::class.java).getChatSkin(),
            callback = BubbleResourceResponseHandler
        )
    }

    private fun initCoreModule() {
        // Runs only from onAttach, inside its alive check.
        CoreModule.init(application, CoreModuleConfig)
    }

    /**
     * 初始化登录模块
     */
    private fun initLoginModule() {
        LoggerFacade.logInfo(logTag, "initLoginModule :: running")
        // Sets up account login, then third-party login, then device login.
        LoginManager.init(application, LoginConfig)
        ThirdPartyLogin.init(application, DeviceIdProvider)
        DeviceLogin.init(application, DeviceLoginConfig)
    }

    /**
     * 初始化视频播放器模块
     * 设置视频缓存路径
     */
    private fun initPlayerModule() {
        LoggerFacade.logInfo(logTag, "initPlayerModule :: running")
        val playerConfig = PlayerConfig()
        // Cache is on, stored under the app cache directory, with a 512 MB limit.
        playerConfig.cacheEnabled = true

        // 获取应用缓存目录
        val context: Context? = instance.application

        val cacheDir = context?.cacheDir
        // Falls back to an empty path when there is no application or cache directory.
        val diskDirPath = if ((cacheDir == null || cacheDir.absolutePath == null)) "" else cacheDir.absolutePath

        playerConfig.cachePath = diskDirPath
        // 缓存上限 512MB
        playerConfig.maxCacheSize = 536870912L

        //初始化视频播放器模块
        PlayerManager.init(application, playerConfig)
        // The video cache uses the player cache provider for the same application.
        VideoCache.setProvider(PlayerCacheProvider.get(application))
    }

    /**
     * 处理 IM 状态更新事件
     * @param event IM 状态更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverUpdateIMStatusEvent(event: EventUpdateIMStatus) {
        LoggerFacade.logWarn(logTag, "im_state -> receiverUpdateIMStatusEvent ::")
        // NIM state is re-synced only when the IM state check with false fails.
        if (!ImStateChecker.isValid(false)) {
            // 同步 NIM 状态
            ImManager.syncNimState()
        }
    }

    /**
     * Public; onStartSession calls it on every login, outside the alive check.
     */
    fun initNetworkModule() {
        StartupTaskRunner.execute(NetworkInitTask)
        RtcBootstrap.initialize(application)
    }

    /**
     * 初始化存储模块
     * @param context 上下文
     */
    private fun initStorageModule2(context: Context) {
        LoggerFacade.logInfo(logTag, "initStorageModule()")
        // Must run before anything reads activities or the uid from AppContextHolder.
        AppContextHolder.configure(context, StorageInitializer)
    }

    /**
     * 初始化 SVGA 模块
     */
    fun initSvgaModule() {
        // Sets up SVGA with the application and SvgaConfigInitializer.
        SVGAModule.INSTANCE.initialize(application, SvgaConfigInitializer)
    }

    /**
     * 初始化 UI Kit 模块
     */
    private fun initUiKitModule() {
        LoggerFacade.logInfo(logTag, "initUiKitModule :: running")

        // Runs from onAttach inside the alive check, before the login module is set up.
        UiKitManager.configure(
            application,
            NetworkLoadingSvgaInitializer
        )

        AliveCheckModule.init(
            application,
            AliveCheckConfig
        )
    }

    /**
     * 初始化 Uikit 特效模块
     * @param uid 用户 ID
     */
    private fun initUikitEffect(uid: String) {
        LoggerFacade.logInfo(logTag, "initUikitEffect")

        // The effect cache settings are built per uid, so each login rebuilds them for that user.
        AppSettings.init(application, CacheConfigInitializer(uid))

        LiveBaseModule.configure(ResolverConfigInit)
    }

    /**
     * 处理登出事件
     * @param context 上下文
     * @param isKickedOff 为 false 时关闭所有页面并跳转到登录引导页
     */
    override fun onLogout(context: Context, isKickedOff: Boolean, msg: String?) {
        // Teardown runs in this order, in every process: push, network data, IM, login, sync,
        // chat, session cache, user state.
        PushManager.logout(msg)
        NetworkManager.resetData()
        // 断开 IM 连接
        ImManager.disconnect()
        LoginManager.logout()
        SyncService.stop()
        ChatModule.logout(AccountFacade.getUid())
        SessionCache.clear()
        UserStateModule.clear()

        // On a kick-off the open pages stay and no navigation happens.
        if (!isKickedOff) {
            // 清除所有页面
            AppContextHolder.finishAll()
            // 跳转到登录页面
            Router.build("/login/guide").start()
        }

        // Per-user modules are released only when the alive check passes, mirroring the alive-only
        // setup in onStartSession.
        if (LifecycleUtils.isAppAlive(context)) {
            SessionBootstrap.onLogout()
            ConversationManager.release()
            ServiceRegistry.get(AccountService::class.java)?.logout()
            // After release, the next login creates a new API client in onStartSession.
            ApiClientFactory.release()
            PrilaFen7StageModule.release()
            MemberReportModule.onLogout()
            PushClient.release()
            // 释放1v1直播间资源
            Live1v1RoomModule.release()
            UserDataModule.clear()
        }
    }

    override fun onRegister(context: Context, uid: String) {
        // Reads the Adjust campaign and sex that RegisterAdjustTracker has stored, to build the
        // attribution payload.
        val campaign = RegisterAdjustTracker.getAdjustCampaign()
        val sex = RegisterAdjustTracker.getAdjustSex()
        LoggerFacade.logDebug(logTag, "onRegister :: uid = $uid, adjustRegionCode = $campaign, adjustSex = $sex")
        //Adjust Conversion Attribution
        val payload = if (StringUtils.isBlankOrNull(campaign)) mapOf("sex" to sex.toString()) else mapOf("region_code" to (campaign ?: ""), "sex" to sex.toString())
        // Nothing is reported when no attribution reporter is available.
        AttributionHelper.reporter()?.report(uid, payload)
    }
}
