/*
 * Hosts an HTML5 game inside a live room or a conversation by loading a game bundle from app
 * storage into a WebContainer that has a JavaScript bridge. onCreateView reads the newInstance
 * arguments, pulls the cached game list, builds a local file URL with query parameters, and
 * creates a GameJsBridge that calls back through the GameViewCallback overrides. The room's
 * LiveRoomViewModel is found lazily by walking parent fragments, so this fragment must sit under a
 * fragment that holds or can resolve one. Lifecycle callbacks forward appear and disappear events
 * to the page, and DownloadReporter records load steps timed from onCreate.
 */
package com.ixradex.feature.live.game.ui

import account.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import binding.LiveGameWebBinding
import com.ixradex.feature.live.game.bean.GameBean
import com.ixradex.feature.live.game.bean.LiveGameListBean
import com.obrovan.core.game.GameModule
import com.obrovan.core.game.common.event.CloseGameEvent
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.uikit.view.UiKitLoadingView
import com.obrovan.core.webview.view.MiWebView
import app.i18n.getStringForFragment
import game.webview.GameJsBridge
import game.webview.GameViewCallback
import app.logging2.AppLogger
import livegame.LiveGameApi
import com.pelvinix.ixradex.R
import gamereport.DownloadReporter
import app.presenter.ActivityPresenter
import utils.isAlive
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import room.RoomType
import toast.ToastHelper
import app.viewmodel.ViewModelUtils
import webcontainer.WebContainer
import webhost.ContainerHost as GameContainer
import java.io.File

class LiveGameWebFragment : Fragment(), GameContainer, GameViewCallback {
    companion object {
        private val TAG: String = LiveGameWebFragment::class.java.simpleName
        private const val GAME_ID = "game_id"
        private const val GAME_OWNER = "game_owner"
        private const val GAME_ROOM_ID = "game_room_id"
        private const val AUTO_IN_GAME = "auto_in_game"
        private const val ROOM_ID = "room_id"
        private const val GAME_SOURCE = "game_source"
        private const val MODE = "mode"

        /**
         * Packs every argument into the Bundle that initData and the lazy properties read back;
         * gameRoomId and gameSource may be null, and mode defaults to 0.
         */
        fun newInstance(
            gameId: String,
            gameRoomId: String?,
            isGameOwner: Boolean,
            autoInGame: Boolean,
            roomId: Long,
            mode: Int = 0,
            gameSource: String? = null
        ): LiveGameWebFragment {
            val args = Bundle()
            args.putString(GAME_ID, gameId)
            args.putBoolean(GAME_OWNER, isGameOwner)
            args.putString(GAME_ROOM_ID, gameRoomId)
            args.putString(GAME_SOURCE, gameSource)
            args.putBoolean(AUTO_IN_GAME, autoInGame)
            args.putLong(ROOM_ID, roomId)
            args.putInt(MODE, mode)
            val fragment = LiveGameWebFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved on first use, in getGamePath for the role parameter or in setWebView for isHost;
     * NONE means no locking, so access stays on the main thread, and the lookup throws if no
     * ancestor provides the model.
     */
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findSharedRoomViewModel(null, null, null)
    }
    private var gameId = ""
    private var gameRoomId = ""

    private var mWebAppFun: ActivityPresenter? = null

    private var isGameOwner = false
    private var autoInGame = false
    private var startTime: Long = 0

    private var gameData: LiveGameListBean? = null
    private var mCustomWebView: WebContainer? = null
    private var mMiWebView: MiWebView? = null
    private var mLoadingView: UiKitLoadingView? = null
    /**
     * Bundle.getLong returns 0 for a missing key, and setWebView treats any value that is not
     * above 0 as a conversation rather than a room.
     */
    private val roomId by lazy {
        arguments?.getLong(ROOM_ID) ?: 0L
    }
    private val mMode by lazy {
        arguments?.getInt(MODE) ?: 0
    }

    private val gameSource by lazy {
        arguments?.getString(GAME_SOURCE)
    }

    override fun getContainerType(): String {
        return LiveGameWebFragment::class.java.simpleName
    }

    /**
     * Reports the time set at construction and reset in onCreate, on the elapsedRealtime clock.
     */
    override val containerCreateAt: Long get() {
        return mActivityCreateAt
    }

    private var mActivityCreateAt = SystemClock.elapsedRealtime()
    private var _binding: LiveGameWebBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; setWebView relies on it through
     * gameContainer.
     */
    private val mBinding get() = _binding!!

    /**
     * Holds the last URL built by getGamePath, which is empty when the bundle file is missing; it
     * is also passed to DownloadReporter.
     */
    private var mUrl = ""

    // Looks for the shared room view model in the parent fragments' stores; a BaseLiveContainerFragment
    // parent that does not hold one gets it resolved into its store.
    @OptIn(KoinInternalApi::class)
    private fun findSharedRoomViewModel(
        qualifier: Qualifier?,
        extrasProducer: (() -> CreationExtras)?,
        parameters: ParametersDefinition?,
    ): LiveRoomViewModel {
        val fragment: Fragment = this
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${ViewModelUtils.logTag()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${ViewModelUtils.logTag()}, getSharedViewModel:: currentFragment:$fragment" +
                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Climbs from the direct parent toward the root, checking each ancestor's own
        // ViewModelStore, and stops at the first ancestor where a model is known.
        var parentFragment = fragment.parentFragment
        var targetViewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            // With a qualifier, the store is read under the qualifier's value; without one, every
            // key is scanned and the last LiveRoomViewModel seen wins.
            if (qualifier != null) {
                targetViewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "${ViewModelUtils.logTag()}, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$targetViewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                val keys = ViewModelUtils.viewModelKeys(viewModelStore)
                // A null key set from the helper skips scanning this store, so the search moves on
                // to the next ancestor.
                if (keys != null) {
                    for (key in keys) {
                        val viewModel = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${ViewModelUtils.logTag()}, getSharedViewModel:: currentFragment:$fragment" +
                                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                                ",parent:$parentFragment,key:$key,value:$viewModel"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        if (viewModel is LiveRoomViewModel) {
                            targetViewModel = viewModel
                        }
                    }
                }
            }
            // When nothing is found and this ancestor is a BaseLiveContainerFragment, a model is
            // created in its store through Koin with that parent's scope. The loop still steps to
            // the grandparent before breaking: without a qualifier a model found there replaces
            // the created one, and with a qualifier the grandparent lookup overwrites it.
            if (targetViewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    targetViewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = scope,
                        parameters = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${ViewModelUtils.logTag()}, getSharedViewModel:: currentFragment:$fragment" +
                    ", find the targetModel:$targetViewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when the fragment has no parent, or when no ancestor holds the model and none is
        // a BaseLiveContainerFragment.
        if (targetViewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        return targetViewModel as LiveRoomViewModel
    }

    private fun getCurrentGameData(gameId: String): GameBean? {
        return gameData?.games?.find { item -> item.game_id == gameId }
    }

    private fun getGamePath(context: Context?, gameId: String?): String {
        val fileUtilsPath = context?.filesDir?.absolutePath
        val childPath = "${File.separator}game_res${File.separator}game_res_$gameId${File.separator}"
        val gameBean = getCurrentGameData(gameId ?: "")
        var gameFilePath = "file:///$fileUtilsPath$childPath${gameBean?.game_version}${File.separator}"
        gameFilePath = "${gameFilePath}web-mobile${File.separator}index.html"
        AppLogger.getLogger().logInfo(TAG, "gameFilePath = $gameFilePath")
        val gameFile = File(gameFilePath.replace("file:///", ""))
        AppLogger.getLogger().logInfo(
            TAG,
            "gameFile = $gameFile exists = ${gameFile.exists()} isFile = ${gameFile.isFile}"
        )
        return if (gameFile.exists() && gameFile.isFile) {
            // Only this game source gets a role parameter: "2" when the current user is the room
            // presenter and "0" otherwise.
            if (gameSource == "baishun_leisure") {
                val role = if (mRoomViewModel.isCurrentUserPresenter()) "2" else "0"
                gameFilePath =
                    "$gameFilePath?appChannel=${gameData?.channel_id}&appId=${gameData?.app_id}&userId=${AccountManager.getCurrentMember()?.id}&role=$role"
            } else {
                gameFilePath =
                    "$gameFilePath?appChannel=${gameData?.channel_id}&appId=${gameData?.app_id}&userId=${AccountManager.getCurrentMember()?.id}"
            }
            // The margins are joined with & because the query string has already been started with
            // ?.
            if (isFullScreenChatGame(gameId ?: "")) {
                // full-screen chat games get fixed margins
                gameFilePath =
                    "$gameFilePath&game_margin_top=0&game_margin_bottom=0.068&game_margin_standard=0"
            }
            return gameFilePath
        } else {
            ""
        }
    }

    /**
     * Copies the arguments into fields and loads the cached game list that getGamePath later
     * searches by game id.
     */
    private fun initData() {
        gameRoomId = arguments?.getString(GAME_ROOM_ID) ?: ""
        isGameOwner = arguments?.getBoolean(GAME_OWNER) ?: false
        autoInGame = arguments?.getBoolean(AUTO_IN_GAME) ?: false
        gameId = arguments?.getString(GAME_ID) ?: ""
        gameData = LiveGameApi.instance.provider().getCachedGames()
        // An empty or missing cache only shows a toast and reports the failure; it does not stop
        // setup, and setWebView then fails at the file check if no bundle is found.
        if (gameData == null || gameData?.games?.isEmpty() == true) {
            ToastHelper.show(getStringForFragment(this, R.string.game_load_failed))
            DownloadReporter.report(false, gameId, "Get game info failed")
        }
    }

    /**
     * Runs after setWebView has started loading the URL, so webView_willAppear goes to the page
     * that is loading. Registering the container as a lifecycle observer lets it follow the
     * fragment's lifecycle on its own.
     */
    private fun initView() {
        setWebView()
        mCustomWebView?.callJsFunction("webView_willAppear", null)
        mCustomWebView?.let {
            lifecycle.addObserver(it)
        }
    }

    private fun isFullScreenChatGame(gameId: String): Boolean {
        // game ids containing "3" are full-screen chat games
        return gameId.contains("3")
    }

    @SuppressLint("JavascriptInterface")
    private fun setWebView() {
        // Each early return happens before any bridge, container or loading view is created, so a
        // failed setup leaves the binding's container empty.
        if (!this.isAlive || context == null) {
            return
        }
        if (gameId.isEmpty()) {
            ToastHelper.show(getStringForFragment(this, R.string.game_load_failed))
            DownloadReporter.report(false, gameId, "Game id is empty")
            return
        }
        mUrl = getGamePath(context, gameId)
        AppLogger.getLogger().logInfo(TAG,"setWebView mUrl = $mUrl")
        DownloadReporter.track(gameId, "setWebView", mUrl)
        if(mUrl.isEmpty()){
            ToastHelper.show(getStringForFragment(this, R.string.game_load_failed))
            DownloadReporter.reportWithUrl(false, gameId, "Game url is null", mUrl)
            return
        }
        val activity = activity as? AppCompatActivity
        if (activity != null) {
            DownloadReporter.report(true, gameId, "success")
            val source: String
            // Picks the room code sent to the bridge: roomId 12 with mode LIVE_1V1_VOICE gives
            // "live_1v1", roomId 12 with any other mode gives "live_room", and roomId 0 gives
            // "conversation".
            if (roomId > 0) {
                source =
                    if (mMode == RoomType.LIVE_1V1_VIDEO.value || mMode == RoomType.LIVE_1V1_VOICE.value) {
                        "live_1v1"
                    } else {
                        "live_room"
                    }
            } else {
                source = "conversation"
            }
            mWebAppFun =
                GameJsBridge(
                    gameId = gameId,
                    roomId = roomId,
                    callback = this,
                    roomType = mMode,
                    roomCode = source,
                    roomExtra = null,
                    isHost = mRoomViewModel.isCurrentUserPresenter()
                )
            // The page reaches the bridge as NativeBridge. The container's own loading UI is
            // turned off because this fragment shows a UiKitLoadingView instead, and go(mUrl)
            // starts the load and returns the built container.
            mCustomWebView = WebContainer.Builder(activity)
                .setRootView(mBinding.gameContainer)
                .setBridge(mWebAppFun)
                .setJsInterfaceName("NativeBridge").setJsBridgeEnabled(true)
                .setFullScreen(true)
                .setLoadingEnabled(false)
                .setWebContainer(this)
                .setNeedDnsDeal(false)
                .build()
                .go(mUrl)
            AppLogger.getLogger().logInfo(TAG,"mUrl = $mUrl  gameId = $gameId  roomId = $gameRoomId")
            // The bridge is initialized only after the container exists, because it needs the
            // container instance.
            mWebAppFun?.initialize(activity, mCustomWebView!!)
            mMiWebView = mCustomWebView?.currentWebView
            // A transparent WebView background lets the room content beneath show through the
            // game.
            mMiWebView?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            DownloadReporter.report(false, gameId, "Activity is null")
        }

        // The loading view is added whenever the guards pass, even when no AppCompatActivity is
        // found; gameLoaded removes it later.
        mLoadingView = UiKitLoadingView(requireContext())
        mBinding.gameContainer.apply {
            mLoadingView?.show()
            addView(mLoadingView)
        }
    }

    /**
     * Closing is done by posting a CloseGameEvent rather than by removing this fragment, and it
     * happens only while the fragment is alive and attached.
     */
    override fun close() {
        if (this.isAlive && isAdded) {
            GameModule.postEvent(CloseGameEvent(gameId, true))
        }
    }

    /**
     * Called by the bridge when the page reports that it is ready; it detaches the loader from its
     * parent so it cannot show again, and it reports the time elapsed since onCreate.
     */
    override fun gameLoaded() {
        AppLogger.getLogger().logError(TAG, "gameLoaded")
        mLoadingView?.hide()
        mLoadingView?.let {
            (it.parent as ViewGroup?)?.removeView(it)
        }
        DownloadReporter.track(gameId, "gameLoaded", mUrl, SystemClock.elapsedRealtime() - startTime)
        DownloadReporter.track(gameId, "gameLoaded", duration =  SystemClock.elapsedRealtime() - startTime)
    }

    /**
     * Unlike gameLoaded, this only hides the loader and leaves it attached to the container.
     */
    override fun hideLoading() {
        mLoadingView?.hide()
        DownloadReporter.track(gameId, "gameLoaded", duration =  SystemClock.elapsedRealtime() - startTime)
    }

    override fun startLoadGame() {
        DownloadReporter.track(gameId, "getConfig")
    }

    /**
     * Both timestamps restart here, so load durations and containerCreateAt are measured from
     * fragment creation rather than from construction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityCreateAt = SystemClock.elapsedRealtime()
        startTime = SystemClock.elapsedRealtime()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // onDestroyView clears the binding, so a new view after a back-stack return re-runs
        // initData and initView and builds a new container and bridge.
        if (_binding == null) {
            _binding = LiveGameWebBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return _binding?.root
    }

    /**
     * The bridge is destroyed and released here, while mCustomWebView stays referenced until
     * setWebView replaces it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        mCustomWebView?.callJsFunction("webView_didDisappear", null)
        mWebAppFun?.destroy()
        mWebAppFun = null
    }

    /**
     * Forwards pause to the page as webView_willDisappear; onResume pairs with it through
     * webView_didAppear.
     */
    override fun onPause() {
        super.onPause()
        mCustomWebView?.callJsFunction("webView_willDisappear", null)
    }

    override fun onResume() {
        super.onResume()
        mCustomWebView?.callJsFunction("webView_didAppear", null)
    }
}
