/*
 * Shows a PlayLink game in a full-height, transparent bottom sheet dialog and answers the engine's
 * requests for user, room and round data. When the view is created, the loading flag is cleared
 * and the view model's user state starts being collected. Each `UserInfo` emission runs
 * `initView`, which builds a `GameConfig` with this fragment as web host, creates a `GameEngine`
 * in `game_container` and loads the game. Engine callbacks then set the loading flag, close the
 * dialog or report errors. That flag decides whether Back sends an exit gesture to the game or
 * dismisses the dialog.
 */
package com.ixradex.feature.live.game.ui

import analytics.Analytics
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.logging2.AppLogger
import app.AppSession
import com.pelvinix.ixradex.R
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telnolio.playlink.core.GameAlign
import com.telnolio.playlink.core.GameConfig
import com.telnolio.playlink.core.GameEngine
import com.telnolio.playlink.exceptions.PlayLinkException
import com.telnolio.playlink.models.GamePackage
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment
import databinding.LiveGameMidWayBinding
import util.screenHeight
import playlink.bridge.EventListener
import playlink.bridge.GameWebHost
import playlink.bridge.PlayLinkErrorListener
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import network.ApiClient
import toast.ToastHelper
import app.user.state.UserResultState
import feature.live.game.LiveGameMidWayViewModel

internal class LiveGameMidWayFragment : BaseBottomDialogFragment(), GameWebHost {
    private var _binding: LiveGameMidWayBinding? = null
    private val viewModel: LiveGameMidWayViewModel by viewModels()

    /**
     * Falls back to an empty id when the fragment has no arguments.
     */
    private val gameId: String
        get() = arguments?.getString(GAME_ID) ?: ""

    private val conversationId: String?
        get() = arguments?.getString(CONVERSATION_ID)

    /**
     * This is -1 only when there are no arguments at all. `Bundle.getLong` returns 0 for a missing
     * key, so a conversation instance reads 0 here.
     */
    private val roomId: Long
        get() = arguments?.getLong(ROOM_ID) ?: -1L

    /**
     * Callbacks the engine raises while the game runs. Web view, URL and custom game events are
     * ignored.
     */
    private val gameEventListener = object : EventListener {
        override fun onRequestPurchase(giftId: Int, result: (success: Boolean) -> Unit) {
            viewModel.requestPurchase(result)
        }

        // Once the game reports loaded, the flag is true and Back is forwarded to the game as an
        // exit gesture instead of dismissing.
        override fun onGameLoaded() {
            viewModel.setLoading(true)
        }

        // Dismissal may throw if the dialog is already gone. Any throwable is swallowed so an
        // engine callback cannot crash the app.
        override fun onCloseGame(code: Int) {
            super.onCloseGame(code)
            try {
                dismissAllowingStateLoss()
            } catch (e: Throwable) {
            }
        }

        override fun onOpenWebView(s: String, b: Boolean, b1: Boolean) {
        }

        override fun onOpenUrl(s: String, b: Boolean, b1: Boolean) {
        }

        override fun onGameEvent(event: String, eventData: String) {
        }
    }

    internal fun initView() {
        // Uses "en" when the session has no language.
        val language = AppSession.current().getLanguage() ?: "en"
        val gameConfig = GameConfig(
            gameId,
            language,
            webHost = this, //游戏网络监听类
            gameEventListener = gameEventListener,
            gameErrorEventListener = object : PlayLinkErrorListener {
                override fun onError(errorCode: Int, errorMessage: String, throwable: PlayLinkException) {
                    // Only these six codes are tracked, shown to the user and close the dialog.
                    // Any other code is just logged and the game stays open.
                    if (listOf(10001, 10002, 10003, 10004, 20001, 20002).contains(errorCode)) {
                        Analytics.tracker().track("/live_game/mid_way_error") {
                            put("errorCode", errorCode)
                            put("description", errorMessage)
                            put("message", throwable.message ?: "")
                        }
                        tipUserAndClose()
                    } else {
                        // 通用错误
                        AppLogger.get().e(TAG, "onGameError errorCode :: $errorCode ,description :: $errorMessage")
                    }
                }
            }, //游戏错误监听
            isLandscape = false, //是否为横屏
            align = GameAlign.BOTTOM, //游戏对齐方式
            checkExit = true //是否验证exit事件
        )

        // Binds the engine to the `game_container` view in this fragment's layout, so the view
        // must already be inflated.
        val gameEngine = GameEngine.create(this, R.id.game_container, gameConfig)
        // Until the game has loaded (flag false), Back closes the dialog directly.
        setOnBackListener {
            if (viewModel.isLoading()) {
                gameEngine.sendExitGesture()
            } else {
                try {
                    dismissAllowingStateLoss()
                } catch (e: Throwable) {
                }
            }
        }
        // A false return means the game could not start, so the user gets the tip and the dialog
        // closes.
        if (!gameEngine.loadGame(false)) {
            tipUserAndClose()
        }
    }

    private fun initViewModel() {
        // Collection runs on the view lifecycle and is cancelled when the view is destroyed.
        // States other than `UserInfo` are ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getGameStateFlow().collect { userResultState ->
                when (userResultState) {
                    is UserResultState.UserInfo -> {
                        initView()
                    }

                    else -> {
                    }
                }
            }
        }
    }

    private fun tipUserAndClose() {
        try {
            // Lookup, toast and dismissal share one try block. A failure while fetching the string
            // or showing the toast skips the dismissal as well.
            val tip = ResourceHelper.getStringForFragment(this, R.string.live_game_mid_way_tip)
            ToastHelper.showToast(tip)
            dismissAllowingStateLoss()
        } catch (e: Throwable) {
        }
    }

    /**
     * Both proxy hooks defer to the interface's default implementations.
     */
    override fun getResponseByProxy(request: WebResourceRequest?): WebResourceResponse? {
        return GameWebHost.DefaultImpls.getResponseByProxy(this, request)
    }

    override fun shouldInterceptRequest(request: WebResourceRequest?): Boolean {
        return GameWebHost.DefaultImpls.shouldInterceptRequest(this, request)
    }

    override fun getGameRoundInfo(): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()
        // No round exists in this mode, so the id is fixed at -1.
        map["gameround_id"] = -1
        return map
    }

    /**
     * `api_key` is always present, set to empty when the session has none. The member fields and
     * access token are added only while the current state is `UserInfo`, otherwise the map holds
     * only `api_key`.
     */
    override fun getUserInfo(gamePackage: GamePackage?): HashMap<String, Any> {
        val map = HashMap<String, Any>()

        // API KEY
        val apiKey = AppSession.current().getApiKey()
        map["api_key"] = apiKey ?: ""

        val userResult = viewModel.getGameStateFlow().value
        var accessToken = ApiClient.getToken()
        if (userResult is UserResultState.UserInfo) {
            map["member_id"] = userResult.id
            map["uid"] = userResult.uid
            map["nickname"] = userResult.nickName
            map["avatar"] = userResult.avatar
            map["access_token"] = accessToken
        }
        return map
    }

    override fun getRoomInfo(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // A positive room id wins. A conversation instance (roomId 0) with conversationId "c9"
        // gives room_id "c9". If conversationId is null, `toString()` yields the text "null".
        map["room_id"] = if (roomId > 0) roomId.toString() else conversationId.toString()
        // `conversation_id` is added only for a non-empty value.
        if (conversationId.isNullOrEmpty().not()) {
            map["conversation_id"] = conversationId.toString()
        }
        return map
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LiveGameMidWayBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not retained.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // If the view model holds a pending callback, it is consumed and completed with true when
        // the fragment resumes.
        viewModel.consumePendingResult()?.invoke(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the flag before collecting, so Back dismisses until the game reports loaded.
        viewModel.setLoading(false)
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Window styling failures are swallowed so the dialog still shows.
        runCatching {
            // No dimming and a transparent window keep the content behind the sheet visible.
            dialog?.window?.setDimAmount(0f)
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val bottomSheet = dialog?.window?.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)
            // Stretches the sheet container to the full screen height.
            bottomSheet?.layoutParams?.height = screenHeight()
            // Posted so the view has been measured. The peek height then equals the content
            // height, and because the sheet cannot be hidden it cannot be swiped away.
            view?.post {
                (view?.parent as? View)?.let { bottomSheetView ->
                    val bottomSheetBehavior = (bottomSheetView.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>
                    bottomSheetBehavior?.isHideable = false
                    bottomSheetBehavior?.peekHeight = view?.measuredHeight ?: 0
                    bottomSheetView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }

    companion object {
        private const val TAG = "LiveGameMidWayFragment"

        /**
         * A room instance sets `ROOM_ID` but not `CONVERSATION_ID`, so `getRoomInfo` sends only
         * room_id.
         */
        fun newRoomInstance(gameId: String, h5Url: String?, roomId: Long, liveMode: Int, targetId: String?): LiveGameMidWayFragment {
            return LiveGameMidWayFragment().apply {
                arguments = Bundle().apply {
                    putString(GAME_ID, gameId)
                    putString(H5_URL, h5Url)
                    putLong(ROOM_ID, roomId)
                    putInt(LIVE_MODE, liveMode)
                    putString(TARGET_ID, targetId)
                }
            }
        }

        /**
         * A conversation instance has no `ROOM_ID`, so `roomId` reads 0 and room_id takes the
         * conversation id.
         */
        fun newConversationInstance(gameId: String, h5Url: String?, conversationId: String?): LiveGameMidWayFragment {
            return LiveGameMidWayFragment().apply {
                arguments = Bundle().apply {
                    putString(GAME_ID, gameId)
                    putString(H5_URL, h5Url)
                    putString(CONVERSATION_ID, conversationId)
                }
            }
        }

        private const val GAME_ID = "mid_way_game_id"
        private const val CONVERSATION_ID = "mid_way_conversation_id"
        private const val ROOM_ID = "mid_way_room_id"
        private const val H5_URL = "mid_way_h5_url"
        private const val LIVE_MODE = "mid_way_live_mode"
        private const val TARGET_ID = "mid_way_target_id"
    }
}
