/*
 * Hosts a game inside a bottom-sheet dialog through a web container, loading either a locally
 * unpacked game bundle or an H5 game (a local offline copy first, then the remote URL), depending
 * on the source argument. The companion show() packs room, game, mode, target, source and URL into
 * arguments, which lazy properties read back. onCreateView loads the cached game list, builds the
 * web container with a JS bridge, and wires back and close handling; onViewCreated and onStart
 * then size the sheet and make it transparent. Lifecycle callbacks forward appear and disappear
 * events to the page, and the GameViewCallback members record load timing and let the game close
 * the dialog.
 */
package com.ixradex.feature.live.game.ui

import account.AccountManager
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import binding.LiveGameWebDialogBinding
import com.ixradex.feature.live.game.bean.GameBean
import com.ixradex.feature.live.game.bean.LiveGameListBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment
import com.obrovan.core.webview.view.MiWebView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import game.webview.GameJsBridge
import game.webview.GameViewCallback
import gamereport.DownloadReporter
import java.io.File
import app.logging2.AppLogger
import livegame.LiveGameApi
import com.pelvinix.ixradex.R
import room.RoomType
import org.json.JSONObject
import app.i18n.ResourceHelper
import router.Router
import toast.ToastHelper
import util.DensityUtils
import utils.LifecycleUtils
import util.screenHeight
import util.screenWidth
import util.statusBarHeight
import app.presenter.ActivityPresenter as WebJsInterface
import web.client.WebClient
import webcontainer.WebContainer
import webhost.ContainerHost as GiftTabConfig

/**
 * 游戏主界面
 */
class LiveGameWebDialogFragment : BaseBottomDialogFragment(), GiftTabConfig, GameViewCallback {
    //region 常量
    companion object {
        /**
         * Used both as the fragment tag passed to show() and as the log tag.
         */
        private const val TAG = "LiveGameWebDialogFragment"
        private const val ROOM_ID = "room_id"
        private const val GAME_ID = "game_id"
        private const val MODE = "mode"
        private const val TARGET_ID = "target_id"
        private const val SOURCE = "game_source"
        private const val H5_URL = "game_h5_url"

        /**
         * Stores targetId only when it is non-null, so mTargetId reads back null otherwise; source
         * and h5Url are stored even when null. With a null manager nothing is shown and a failure
         * is reported under gameId instead.
         */
        fun show(
            roomId: Long,
            gameId: String,
            manager: FragmentManager?,
            mode: Int,
            targetId: String?,
            source: String?,
            h5Url: String?
        ) {
            val fragment = LiveGameWebDialogFragment()
            val bundle = Bundle().apply {
                putLong(ROOM_ID, roomId)
                putString(GAME_ID, gameId)
                putInt(MODE, mode)
                targetId?.let { putString(TARGET_ID, it) }
                putString(SOURCE, source)
                putString(H5_URL, h5Url)
            }
            fragment.arguments = bundle
            if (manager != null) {
                fragment.show(manager, TAG)
            } else {
                DownloadReporter.report(false, gameId, "FragmentManager is null")
            }
        }
    }
    //endregion 常量

    //region 参数
    /**
     * 游戏数据 - 用以查找游戏版本、应用ID、渠道ID等
     */
    private var gameData: LiveGameListBean? = null

    /**
     * 加载开始时间
     */
    private var startTime = 0L

    /**
     * 加载结束时间
     */
    private var endTime = 0L

    /**
     * 直播间ID
     */
    private val roomId by lazy { arguments?.getLong(ROOM_ID) ?: 0L }

    /**
     * 直播间对应的模式
     */
    private val mMode by lazy { arguments?.getInt(MODE) ?: 0 }

    /**
     * 游戏ID
     */
    private val gameId by lazy { arguments?.getString(GAME_ID) ?: "" }

    /**
     * 游戏邀战目标ID
     */
    private val mTargetId by lazy { arguments?.getString(TARGET_ID) }

    /**
     * 游戏来源
     */
    private val mSource by lazy { arguments?.getString(SOURCE) }

    /**
     * H5游戏地址
     */
    private val mH5Url by lazy { arguments?.getString(H5_URL) }

    /**
     * 容器创建时间
     */
    private var mActivityCreateAt: Long = SystemClock.elapsedRealtime()

    /**
     * 返回时向游戏发送提示事件（而不是直接关闭）的游戏ID
     */
    private val mSupportsGamesBackHints = listOf("1022", "1043", "1053", "1084")

    /**
     * Set only by setWebView, and only when the host is an AppCompatActivity. Every JS call goes
     * through it with a safe call, so lifecycle events that arrive before the container exists, or
     * when it was never built, are skipped.
     */
    private var mCustomWebView: WebContainer? = null

    /**
     * The container's current WebView, kept so its background can be made transparent.
     */
    private var mMiWebView: MiWebView? = null

    /**
     * The GameJsBridge created in setWebView; onDestroyView destroys it and clears it.
     */
    private var mWebAppFun: WebJsInterface? = null
    //endregion 参数

    private var _binding: LiveGameWebDialogBinding? = null
    /**
     * Valid only between inflation in onCreateView and onDestroyView, which sets _binding back to
     * null; any access outside that window throws.
     */
    private val mBinding: LiveGameWebDialogBinding
        get() = _binding!!

    //region Private 方法
    // 添加 LiveGameRaffleFragment
    private fun addGameRaffleFragment() {
        // Adds nothing if a fragment with the raffle tag is already added. Router may return null
        // or a non-Fragment, and in that case nothing is added either.
        val manager = childFragmentManager
        val fragment = manager.findFragmentByTag("LiveGameRaffleFragment")
        if (fragment == null || !fragment.isAdded) {
            if (mSource == "h5_game") {
                // H5 游戏：福袋布局置于 Web 区域上方
                val webHeight = (screenWidth / 0.8f).toInt()
                val raffleLayoutParams =
                    mBinding.liveGameRaffleFl.layoutParams as ConstraintLayout.LayoutParams
                // Raises the raffle container 15dp above a web area of height screenWidth / 0.8;
                // for example, a 1080px-wide screen gives a 1350px web area and a margin of 1350px
                // plus 15dp.
                raffleLayoutParams.bottomMargin = DensityUtils.dp(15) + webHeight
                mBinding.liveGameRaffleFl.layoutParams = raffleLayoutParams

                // Shrinks the web root to that height and drops its top constraint, so its
                // remaining constraints position it.
                val webLayoutParams = mBinding.rootView.layoutParams as ConstraintLayout.LayoutParams
                webLayoutParams.height = webHeight
                webLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                mBinding.rootView.layoutParams = webLayoutParams
                mBinding.rootView.setBackgroundColor(Color.TRANSPARENT)
                val rfmInstance = Router.createFragment("/live/live_game_raffle_fragment") as? Fragment
                if (rfmInstance != null) {
                    manager
                        .beginTransaction()
                        .add(R.id.live_game_raffle_fl, rfmInstance, "LiveGameRaffleFragment")
                        .commit()
                }
            } else {
                val gameInfoBean = getCurrentGameData(gameId)
                // A missing game entry or safe_height gives 0, and the height > 0 check below then
                // skips the raffle entirely.
                val height = gameInfoBean?.safe_height ?: 0
                val layoutWidth = screenWidth
                AppLogger.logger.logInfo(TAG, "game_raffle -> addGameRaffleFragment :: height = $height, screenWidth = $layoutWidth")
                // 安全高度大于 0 时才添加
                if (height > 0) {
                    // 屏幕宽度 / （设计总高 720 / 安全高度） * 比例因子
                    val layoutParams =
                        mBinding.liveGameRaffleFl.layoutParams as ConstraintLayout.LayoutParams
                    // Worked example: screenWidth 1080 and safe_height 450 give 720/450 = 1.6,
                    // then 1080/1.6 = 675, then × 0.983 = 663.5, truncated to 663px.
                    layoutParams.bottomMargin = (layoutWidth / (720f / height) * 0.983).toInt()
                    mBinding.liveGameRaffleFl.layoutParams = layoutParams
                    val rfmInstance = Router.createFragment("/live/live_game_raffle_fragment") as? Fragment
                    if (rfmInstance != null) {
                        manager
                            .beginTransaction()
                            .add(R.id.live_game_raffle_fl, rfmInstance, "LiveGameRaffleFragment")
                            .commit()
                    }
                }
            }
        }
    }

    // 添加女用户领福袋功能
    private fun addLuckyGiftFloatFragment() {
        // Called from onPageFinished, which can run more than once per load, so the tag lookup
        // below keeps a second copy from being added.
        AppLogger.logger.logInfo(TAG, "female_task -> addLuckyGiftFloatFragment :: roomId = $roomId, mode = $mMode")
        // 只在私聊进入游戏时展示
        if (roomId != 0L) {
            return
        }
        val manager = childFragmentManager
        val fragment = manager.findFragmentByTag("LiveRoomCalteDexFragment")
        if (fragment == null || !fragment.isAdded) {
            val layoutParams =
                mBinding.liveGameCalteDex.layoutParams as ConstraintLayout.LayoutParams
            // Places the float area 48dp below the status bar.
            layoutParams.topMargin = statusBarHeight() + DensityUtils.dp(48)
            mBinding.liveGameCalteDex.layoutParams = layoutParams
            val rfmInstance = Router.createFragmentWithArgs(
                "/live/live_room_float_screen_fragment",
                "is_live_room" to false
            ) as? Fragment
            if (rfmInstance != null) {
                manager
                    .beginTransaction()
                    .add(
                        R.id.live_game_float_screen,
                        rfmInstance,
                        "LiveRoomCalteDexFragment"
                    )
                    .commit()
            }
        }
    }

    /**
     * 获取当前游戏对应的游戏信息
     */
    private fun getCurrentGameData(gameId: String?): GameBean? {
        // Returns the first game whose game_id matches. It returns null when there is no cached
        // data or no match.
        return gameData?.games?.firstOrNull { it.game_id == gameId }
    }

    /**
     * 获取游戏路径
     */
    private fun getGamePath(context: Context?, gameId: String?): String {
        // 拼接游戏路径
        val filePath = "file:///" + context?.filesDir?.absolutePath + File.separator +
                "game_res" + File.separator + "game_res_" + gameId + File.separator +
                getCurrentGameData(gameId ?: "")?.game_version + File.separator
        // The full path is
        // filesDir/game_res/game_res_{gameId}/{game_version}/web-mobile/index.html. A null context
        // or a null version is concatenated as the text "null", so the file check below then
        // fails.
        val gameFilePath = filePath + "web-mobile" + File.separator + "index.html"
        AppLogger.logger.logInfo(TAG, "gameFilePath = $gameFilePath")

        // 判断游戏文件是否存在
        val gameFile = File(gameFilePath.replace("file:///", ""))
        AppLogger.logger.logInfo(TAG, "gameFile = $gameFile exists = ${gameFile.exists()} isFile = ${gameFile.isFile}")
        // Only an existing regular file yields a URL. Its query carries channel_id, app_id and the
        // current member ID, and any missing value appears as "null".
        if (gameFile.exists() && gameFile.isFile) {
            val appChannel = gameData?.channel_id
            val appId = gameData?.app_id
            val currentMember = AccountManager.getCurrentMember()
            return "$gameFilePath?appChannel=$appChannel&appId=$appId&userId=${currentMember?.id}"
        }

        // An empty string tells setWebView that the local game is unavailable.
        return ""
    }

    /**
     * 获取 H5 游戏文件路径
     *
     * @param context Context
     * @param gameId 游戏ID
     * @param h5Url H5游戏地址
     * @return 如果 H5 文件存在，返回本地文件路径；否则空字符串
     */
    private fun getH5GamePath(context: Context?, gameId: String?, h5Url: String?): String {
        // Without both a URL and an ID there is no offline path to look up.
        if (h5Url.isNullOrEmpty() || gameId.isNullOrEmpty()) {
            return ""
        }

        // 拼接本地文件路径: file:///{filesDir}/game_res_off/game_res_{gameId}/{h5Version}/dist{path}
        val h5GamePath = "file:///" + context?.filesDir?.absolutePath + File.separator +
                "game_res_off" + File.separator + "game_res_$gameId" + File.separator +
                getCurrentGameData(gameId)?.h5_version + File.separator

        // 解析地址路径
        val uri = try {
            Uri.parse(h5Url)
        } catch (e: Exception) {
            // A URL that fails to parse is treated the same as a missing offline file.
            return ""
        }
        // Only the URL's path is reused, so host and query are dropped. For example, a URL with
        // path /game/index.html maps to .../{h5_version}/dist/game/index.html.
        val gameFilePath = h5GamePath + "dist" + uri.path

        AppLogger.logger.logInfo(TAG, "getH5GamePath = $gameFilePath")

        // 判断游戏文件是否存在
        val gameFile = File(gameFilePath.replace("file:///", ""))
        AppLogger.logger.logInfo(TAG, "gameFile = $gameFile exists = ${gameFile.exists()} isFile = ${gameFile.isFile}")

        return if (gameFile.exists() && gameFile.isFile) {
            gameFilePath
        } else {
            ""
        }
    }

    /**
     * A positive roomId with a 1v1 video or voice mode gives "live_1v1", and any other mode with a
     * positive roomId gives "live_room". A roomId of 0 or less gives "conversation"; for example,
     * opening from a chat with roomId 0 yields "conversation".
     */
    private fun getSceneType(): String {
        return if (roomId > 0)
            if (mMode == RoomType.LIVE_1V1_VIDEO.value || mMode == RoomType.LIVE_1V1_VOICE.value) "live_1v1" else "live_room"
        else "conversation"
    }

    // 初始化数据
    private fun initData() {
        // Must run before initView, because the path builders read versions, channel and app IDs
        // from this cached list.
        gameData = LiveGameApi.instance.provider().getCachedGames()
        // A non-null bean whose games list is null passes this check, because the safe call yields
        // null rather than true. Dismissing here does not stop onCreateView, which still goes on
        // to initView and initListener.
        if (gameData == null || gameData?.games?.isEmpty() == true) {
            ToastHelper.showToast(ResourceHelper.getStringForFragment(this, R.string.game_load_failed))
            dismissAllowingStateLoss()
            DownloadReporter.report(false, gameId, "Get game info failed")
        }
    }

    // 初始化监听器
    private fun initListener() {
        // Games listed in mSupportsGamesBackHints receive gameActionUpdate with {"type":1} and
        // handle the back action themselves. Every other game simply dismisses the dialog.
        val onGameBack = fun() {
            if (mSupportsGamesBackHints.contains(gameId)) {
                // 提示弹窗
                val obj = JSONObject()
                obj.put("type", 1)
                mCustomWebView?.callJsFunction("gameActionUpdate", obj.toString())
            } else {
                // 仅仅关闭弹窗
                dismissAllowingStateLoss()
            }
        }
        // Registers the same handler for the dialog's back action.
        setOnBackListener(onGameBack)

        // 点击空白区域触发返回逻辑，仅支持 H5 游戏
        if (mSource == "h5_game") {
            // For H5 games only, a tap on the root view runs the same back logic as the back
            // action.
            mBinding.root.setOnClickListener { view ->
                onGameBack.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        // 关闭按钮：关闭弹窗
        mBinding.closeButton.setOnClickListener { view ->
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    // 初始化视图
    private fun initView() {
        // 设置 WebView
        setWebView()

        // 通知 Web 页面即将显示
        mCustomWebView?.tryCallJsFunction("webView_willAppear", null)

        // 生命周期管理组件
        mCustomWebView?.let { webContainer -> lifecycle.addObserver(webContainer) }
    }

    // 初始化 H5 游戏的 Web 高度
    private fun initWebHeight() {
        // Runs from onViewCreated, after initView has already attached the web container to
        // rootView.
        if (mSource == "h5_game") {
            val gameInfoBean = getCurrentGameData(gameId)
            val designWidth = gameInfoBean?.design_width ?: 360
            val safeHeight = gameInfoBean?.safe_height ?: 450
            // Multiplies before dividing. For example, screenWidth 1080, safe_height 450 and
            // design_width 360 give 1080 × 450 / 360 = 1350px. Missing values fall back to 360 and
            // 450.
            val webHeight = screenWidth * safeHeight / designWidth
            val layoutParams = mBinding.rootView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = webHeight
            // Replaces the top anchor with a bottom anchor, so the shortened web area sits at the
            // bottom of the sheet.
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            mBinding.rootView.layoutParams = layoutParams
            mBinding.rootView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    // 设置 CustomWebView
    @SuppressLint("JavascriptInterface")
    private fun setWebView() {
        // Returns silently, without a toast or report, when the fragment is no longer alive or has
        // no context.
        if (!LifecycleUtils.isAlive(this) || context == null) return
        if (gameId.isEmpty()) {
            ToastHelper.showToast(ResourceHelper.getStringForFragment(this, R.string.game_load_failed))
            dismissAllowingStateLoss()
            DownloadReporter.report(false, gameId, "Game id is empty")
            return
        }

        // H5 游戏地址（含离线回退）是否为空
        var isH5UrlEmpty = false
        // Computed once here and passed both into the URL query and into the bridge.
        val sceneType = getSceneType()
        // 注入页面的 JS 接口名
        val jsInterfaceName: String

        val mUrl =
            if (mSource == "h5_game") { // H5 游戏
                // 尝试获取本地离线文件
                var h5Url = getH5GamePath(context, gameId, mH5Url)
                // With no offline copy, the raw remote URL is used and the missing file is tracked
                // with the game version.
                if (h5Url.isEmpty()) {
                    h5Url = mH5Url ?: ""
                    Analytics.tracker.track("/h5_game_off_file_not_exists") {
                        put("game_id", gameId)
                        put("game_version", getCurrentGameData(gameId)?.h5_version)
                        put("h5_url", mH5Url)
                    }
                }
                // Captured before the query is appended, because afterwards the URL is never
                // empty; this stays true only when both the offline path and the remote URL are
                // empty.
                isH5UrlEmpty = h5Url.isEmpty()
                // 拼接参数
                h5Url +=
                    if (h5Url.contains("?")) "&sence_type=$sceneType&room_id=$roomId&mode=$mMode&target_id=$mTargetId" // 注意： mTargetId 没编码；
                    else "?sence_type=$sceneType&room_id=$roomId&mode=$mMode&target_id=$mTargetId"
                // H5 pages see the bridge under "Mi", while local bundles see it under
                // "NativeBridge".
                jsInterfaceName = "Mi"
                h5Url
            } else { // A 域游戏
                // Empty when the local bundle file does not exist, which the check below turns
                // into a dismissal.
                val url = getGamePath(context, gameId)
                jsInterfaceName = "NativeBridge"
                url
            }
        AppLogger.logger.logInfo(TAG, "mWebAppFun ::  mUrl :: $mUrl")
        DownloadReporter.track(gameId, "setWebView", mUrl)
        if (mUrl.isEmpty() || isH5UrlEmpty) {
            ToastHelper.showToast(ResourceHelper.getStringForFragment(this, R.string.game_load_failed))
            dismissAllowingStateLoss()
            DownloadReporter.reportWithUrl(false, gameId, "Game url is null", mUrl)
            return
        }

        // The builder needs an AppCompatActivity. Without one, the failure is reported, but the
        // dialog stays open with no container.
        val activity = activity as? AppCompatActivity
        if (activity != null) {
            DownloadReporter.report(true, gameId, "success")
            AppLogger.logger.logInfo(
                TAG,
                "female_task -> setWebView :: mMode = $mMode, sceneType = $sceneType, mTargetId = $mTargetId"
            )
            mWebAppFun = GameJsBridge(gameId, roomId, this, mMode, sceneType, mTargetId)
            // 使用 WebContainer.create 方法创建 WebContainer
            val builder = WebContainer.Builder(activity)
                .setRootView(mBinding.rootView)
                .setBridge(mWebAppFun)
                .setJsInterfaceName(jsInterfaceName)
                .setJsBridgeEnabled(true)
                .setFullScreen(true)
                .setLoadingEnabled(true)
                .setWebContainer(this@LiveGameWebDialogFragment)
                .setNeedDnsDeal(false)
            val options = builder.build()
            // go loads mUrl and returns the container that every later JS call uses.
            mCustomWebView = options.go(mUrl)
            mCustomWebView?.setWebListener(object : WebClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // 女用户领福袋功能
                    addLuckyGiftFloatFragment()
                    // The page has finished loading, so the close button is hidden and the game's
                    // own controls take over.
                    mBinding.closeButton.visibility = View.GONE
                }
            })
            AppLogger.logger.logInfo(TAG, "mUrl = $mUrl  gameId = $gameId  roomId = $roomId  mode = $mMode")
            // Assumes go returned a container; the bridge is initialized against it only after the
            // listener has been set.
            mWebAppFun?.initialize(activity, mCustomWebView!!)
            mMiWebView = mCustomWebView?.currentWebView
            // WebView 背景透明
            mMiWebView?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            DownloadReporter.report(false, gameId, "Activity is null")
        }
    }
    //endregion Private 方法

    //region Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 容器创建时间
        mActivityCreateAt = SystemClock.elapsedRealtime()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // While a binding exists, the existing root is returned without running setup again. After
        // onDestroyView clears it, the next call inflates a new view and runs initData, initView
        // and initListener again, in that order.
        return if (_binding == null) {
            _binding = LiveGameWebDialogBinding.inflate(inflater, container, false)
            initData()
            initView()
            initListener()
            _binding?.root
        } else {
            _binding?.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the bridge is destroyed and cleared; mCustomWebView keeps its reference and still
        // receives the didDisappear call below.
        _binding = null
        // 通知 Web 页面已消失
        mCustomWebView?.tryCallJsFunction("webView_didDisappear", null)
        mWebAppFun?.destroy()
        mWebAppFun = null
    }

    override fun onPause() {
        super.onPause()
        // 通知 Web 页面即将消失
        mCustomWebView?.tryCallJsFunction("webView_willDisappear", null)
    }

    override fun onResume() {
        super.onResume()
        // 通知 Web 页面已显示
        mCustomWebView?.tryCallJsFunction("webView_didAppear", null)
    }

    override fun onStart() {
        super.onStart()
        // 去掉背景遮罩
        dialog?.window?.setDimAmount(0f)
        // 设置窗口背景透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // 设置容器高度为屏幕高度
        val root = dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // Stretches the bottom-sheet container to the full screen height.
        root?.layoutParams?.height = screenHeight()
        // Deferred until after layout so measuredHeight is known. A peek height equal to the
        // view's height opens the sheet fully, and turning off hideable stops a downward drag from
        // dismissing it.
        view?.post {
            // 禁止下滑隐藏，并将折叠高度设为视图高度
            (view?.parent?.let { it as? View }?.layoutParams as? CoordinatorLayout.LayoutParams)
                ?.behavior
                .let { it as? BottomSheetBehavior<*> }?.setHideable(false)
            (view?.parent?.let { it as? View }?.layoutParams as? CoordinatorLayout.LayoutParams)
                ?.behavior
                .let { it as? BottomSheetBehavior<*> }?.setPeekHeight(view?.measuredHeight ?: 0)
            // 设置父容器背景色为透明
            val parent = view?.parent?.let { it as? View }
            parent?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化 H5 游戏的 Web 高度
        initWebHeight()
    }

    //region implements GameViewCallback
    /**
     * 容器创建时间
     */
    override val containerCreateAt: Long get() = mActivityCreateAt

    /**
     * 容器类型
     */
    override fun getContainerType(): String = LiveGameWebDialogFragment::class.java.simpleName

    /**
     * 游戏开始加载 - 游戏数据埋点
     */
    override fun startLoadGame() {
        // Start of the load-time measurement; hideLoading computes the duration from this value.
        startTime = SystemClock.elapsedRealtime()
        DownloadReporter.track(gameId, "getConfig")
    }

    /**
     * 游戏结束加载 - 游戏数据埋点
     */
    override fun hideLoading() {
        endTime = SystemClock.elapsedRealtime()
        // If hideLoading runs before startLoadGame, startTime is still 0, so the duration equals
        // the elapsed time since boot.
        DownloadReporter.track(gameId, "gameLoaded", duration = endTime - startTime)
    }

    /**
     * 游戏回调
     */
    override fun close() {
        // Calls from the game are ignored once the fragment is no longer alive or has been
        // detached.
        if (!LifecycleUtils.isAlive(this) || !isAdded) return
        dismissAllowingStateLoss()
    }
    //endregion implements GameViewCallback

    //endregion Override
}
