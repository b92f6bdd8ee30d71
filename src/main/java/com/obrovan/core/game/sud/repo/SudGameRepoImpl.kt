/*
 * Connects the app to the Sud mini-game SDK: it initializes the SDK once, loads a game into a
 * view, answers the game's callbacks and forwards app commands to the game. loadGame registers
 * mSudFSMMGListener on the MG decorator and hands that decorator to SudMGP.loadMG, so game
 * callbacks arrive in the listener, which replies through the handle it is given, posts app events
 * or emits into the two StateFlows. Commands to the game (seating, pause, resume, new code) go
 * through mSudFSTAPPDecorator once loadGame has set the loaded ISudFSTAPP on it. initSdk is
 * expected before loadGame, and refreshGameToken answers the handle saved by the last
 * onExpireCode.
 */
package com.obrovan.core.game.sud.repo

import network.core.NetworkManager
import tasks.TaskRunner
import gameresult.GameLoadResult
import gameresult.GameToken
import gameresult.SdkInitResult
import game.sdk.GameSdk

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import app.state4.PlayerStatusState
import app.state4.SeatCounters

import com.obrovan.core.game.common.event.MicStateTip
import com.obrovan.core.game.common.event.SeatInState
import com.obrovan.core.game.sud.SudGameModule
import logging.logger
import com.obrovan.core.game.sud.decorator.SudFSMMGDecorator
import com.obrovan.core.game.sud.decorator.SudFSMMGListener
import com.obrovan.core.game.sud.decorator.SudFSTAPPDecorator
import com.obrovan.core.game.sud.model.GameConfigModel
import com.obrovan.core.game.sud.model.GameViewInfoModel
import com.obrovan.core.game.sud.repo.datasource.ISudGameDataSource
import com.obrovan.core.game.sud.state.MGStateResponse
import com.obrovan.core.game.sud.state.SudMGPMGState
import com.obrovan.core.game.sud.utils.ISudFSMStateHandleUtils
import com.obrovan.core.game.sud.utils.SudJsonUtils

import runtime.SudRuntime
import app.parse.SafeParser

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import tech.sud.mgp.core.ISudFSMStateHandle
import tech.sud.mgp.core.ISudFSTAPP
import tech.sud.mgp.core.ISudListenerInitSDK
import tech.sud.mgp.core.SudInitSDKParamModel
import tech.sud.mgp.core.SudMGP

/**
 * Implements GameSdk; dataSource is used only by getGameToken.
 */
class SudGameRepoImpl(
    private val dataSource: ISudGameDataSource
) :
    GameSdk {
    val TAG: String = SudGameRepoImpl::class.java.simpleName
    /**
     * Set by loadGame and cleared by destroy; while it is null, onGetGameViewInfo sends no reply
     * to the game.
     */
    private var mGameView: View? = null

    /**
     * 房主是否自动上麦
     */
    private var mHostAutoInGame = false

    /**
     * 当前是否房主
     */
    private var mIsGameOwner = false

    /**
     * 游戏里的距离控件
     */
    private var gameViewRectModel: SeatCounters? = null

    /**
     * 用于刷新token使用
     */
    private var mRefreshISudFSMStateHandle: ISudFSMStateHandle? = null

    /**
     * 是否拦截用户麦序状态
     */
    private var mInterceptMicState = false

    /**
     * 拦截后的提示语
     */
    private var mInterceptTips: String = ""

    /**
     * TAPP 的 Decorator
     */
    private val mSudFSTAPPDecorator: SudFSTAPPDecorator = SudFSTAPPDecorator()

    /**
     * MGMP 的 Decorator
     */
    private val mSudFSMMGDecorator = SudFSMMGDecorator()

    /**
     * Starts false and is set to true by onExpireCode; StateFlow does not notify collectors when
     * the new value equals the current one.
     */
    private val _onExpireCodeState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Holds the latest playing status of the current user only; stays null until the first
     * matching onPlayerMGCommonPlayerPlaying.
     */
    private val _playerStatusState: MutableStateFlow<PlayerStatusState?> = MutableStateFlow(null)

    /**
     * MGMP 的 Listener
     */
    private val mSudFSMMGListener: SudFSMMGListener = object : SudFSMMGListener {

        // Replies with a default GameConfigModel in which only the ping is set visible, serialized
        // to JSON; with a null handle nothing is sent.
        override fun onGetGameCfg(
            iSudFSMStateHandle: ISudFSMStateHandle?,
            s: String?
        ) {
            iSudFSMStateHandle?.let {
                val gameConfigModel = GameConfigModel()
                gameConfigModel.ui.ping.hide = false
                it.success(SudJsonUtils.toJson(gameConfigModel))
            }
        }

        // The size reply may be deferred until layout, see processOnGetGameViewInfo.
        override fun onGetGameViewInfo(
            iSudFSMStateHandle: ISudFSMStateHandle?,
            s: String?
        ) {
            iSudFSMStateHandle?.run {
                mGameView?.let {
                    processOnGetGameViewInfo(it, this)
                }
            }
        }

        // Acknowledges the click first, then decides on seating. With interception off, the user
        // is seated at the clicked seat index right away; with it on, seating depends on the
        // session mic check, and otherwise the tip set by setMicState is posted.
        override fun onGameMGCommonSelfClickJoinBtn(
            iSudFSMStateHandle: ISudFSMStateHandle?,
            mgCommonSelfClickJoinBtn: SudMGPMGState.MGCommonSelfClickJoinBtn
        ) {
            ISudFSMStateHandleUtils.handleSuccess(iSudFSMStateHandle)
            if (mInterceptMicState) {
                if (SudRuntime.session.micAllowed()()) {
                    // 表示已自动上麦
                    mSudFSTAPPDecorator.notifyAPPCommonSelfIn(
                        true,
                        mgCommonSelfClickJoinBtn.seatIndex,
                        true,
                        1
                    )
                } else {
                    // 拦截时展示提示语
                    SudRuntime.eventBus.postMicStateTip(MicStateTip(mInterceptTips))
                }
            } else {
                // 表示已自动上麦
                mSudFSTAPPDecorator.notifyAPPCommonSelfIn(
                    true,
                    mgCommonSelfClickJoinBtn.seatIndex,
                    true,
                    1
                )
            }
        }

        // The handle is kept so refreshGameToken can answer this request later; the emission runs
        // in a new Main scope because this callback is not a suspend function.
        override fun onExpireCode(iSudFSMStateHandle: ISudFSMStateHandle?, code: String?) {
            // 如果需要 token 过期的情况下进行刷新，则需要处理 mSudFSMMGListener 的 onExpireCode 回调进行刷新
            mRefreshISudFSMStateHandle = iSudFSMStateHandle
            CoroutineScope(Dispatchers.Main).launch {
                _onExpireCodeState.emit(true)
            }
        }

        // Posts the seat state (true on sitting down, false on leaving) before acknowledging the
        // game.
        override fun onPlayerMGCommonPlayerIn(
            iSudFSMStateHandle: ISudFSMStateHandle?,
            s: String?,
            mgCommonPlayerIn: SudMGPMGState.MGCommonPlayerIn
        ) {
            // 是否入座的回调，入座为true离座为false
            SudRuntime.eventBus.postSeatInState(SeatInState(mgCommonPlayerIn.isIn))
            ISudFSMStateHandleUtils.handleSuccess(iSudFSMStateHandle)
        }

        // Only events for the current session user with a non-null status are emitted, as
        // PlayerStatusState(user id, isPlaying, reason).
        override fun onPlayerMGCommonPlayerPlaying(
            optHandle: ISudFSMStateHandle?,
            user_id: String?,
            playing: SudMGPMGState.MGCommonPlayerPlaying?
        ) {
            super.onPlayerMGCommonPlayerPlaying(optHandle, user_id, playing)
            if (playing != null && user_id != null && user_id == SudRuntime.session.currentUserId()) {
                CoroutineScope(Dispatchers.Main).launch {
                    val stateModel = PlayerStatusState(user_id, playing.isPlaying, playing.reason)
                    _playerStatusState.emit(stateModel)
                }
            }
        }

        // A success report is sent when stage is 3 or progress is 100; for example stage 2 with
        // progress 100 reports, stage 3 with progress 40 also reports, and stage 2 with progress
        // 60 is only logged.
        override fun onGameLoadingProgress(
            stage: Int,
            retCode: Int,
            progress: Int
        ) {
            super.onGameLoadingProgress(stage, retCode, progress)
            logger.i(TAG, "onGameLoadingProgress stage:: $stage  retCode:: $retCode  progress:: $progress")
            // 多少p不一定全加载完成了。
            if (stage == 3 || progress == 100) {
                // 成功
                SudRuntime.eventBus.report(
                    true, stage, retCode, progress,
                    "game load end stage " + stage + " retCode " + retCode + " progress " + progress + " "
                )
            }
        }

        // Seats the host at seat 0 only when both flags stored by loadGame are true; the start
        // event is tracked in every case.
        override fun onGameStarted() {
            super.onGameStarted()
            logger.i(TAG, "onGameStarted mIsGameOwner:: $mIsGameOwner  mHostAutoInGame:: $mHostAutoInGame")
            if (mIsGameOwner) {
                if (mHostAutoInGame) {
                    // 游戏内自动上麦
                    mSudFSTAPPDecorator.notifyAPPCommonSelfIn(
                        true,
                        0,
                        true,
                        1
                    )
                }
            }
            // sud 游戏埋点
            SudRuntime.eventBus.trackEvent("game start")
        }

    }

    /**
     * 用于通知游戏，页面信息
     */
    private fun notifyGameViewInfo(iState: ISudFSMStateHandle, w: Int, h: Int) {
        // Builds the reply with ret_code 0, the measured size and, when a SeatCounters model was
        // set, the game rectangle.
        val gameViewInfoModel = GameViewInfoModel()
        gameViewInfoModel.ret_code = 0
        gameViewInfoModel.view_size.width = w
        gameViewInfoModel.view_size.height = h
        getGameRect(gameViewInfoModel)
        iState.success(SudJsonUtils.toJson(gameViewInfoModel))
    }

    /**
     * Releases both decorators and the view reference; owner flags, interception settings and the
     * saved refresh handle are kept.
     */
    override fun destroy() {
        logger.d(TAG, "destroy ::")
        mSudFSTAPPDecorator.destroyMG()
        mSudFSMMGDecorator.destroyMG()
        mGameView = null
    }

    /**
     * Leaves view_game_rect untouched when no SeatCounters model has been set; otherwise any null
     * field becomes 0.
     */
    fun getGameRect(gameViewInfoModel: GameViewInfoModel) {
        if (gameViewRectModel != null) {
            val gameViewRectModel = GameViewInfoModel.GameViewRectModel()
            gameViewRectModel.left = this.gameViewRectModel?.audioLevel ?: 0
            gameViewRectModel.top = this.gameViewRectModel?.seatCount ?: 0
            gameViewRectModel.right = this.gameViewRectModel?.pageCount ?: 0
            gameViewRectModel.bottom = this.gameViewRectModel?.rank ?: 0
            gameViewInfoModel.view_game_rect = gameViewRectModel
        }
    }

    /**
     * Joins the base URL and the configured path with exactly one slash when the path has no
     * leading slash: host "h" with path "/t" or "t" both give "h/t". Success needs a successful
     * response whose body code is non-empty; anything else becomes a Failure carrying the
     * response's error message.
     */
    override suspend fun getGameToken(): GameToken {
        val host = NetworkManager.config.server.baseUrl
        var path = SudGameModule.config.sudTokenPath
        path = if (path.startsWith("/")) {
            host + path
        } else {
            "$host/$path"
        }
        val response = dataSource.getSudToken(path).execute()
        if (response != null && response.isSuccess() && response.body()?.code?.isNotEmpty() == true) {
            return GameToken.Success(response.body()?.code ?: "")
        }
        return GameToken.Failure(response?.errorMessage() ?: "")
    }

    /**
     * These three overrides only delegate to the GameSdk defaults.
     */
    override fun getMUserAvatar(): String {
        return super.getMUserAvatar()
    }

    override fun getMUserNickname(): String {
        return super.getMUserNickname()
    }

    override fun getUserId(): String {
        return super.getUserId()
    }

    /**
     * Returns Success at once if SudGameModule reports the SDK as initialized; otherwise it fills
     * the init parameters from SudGameModule.config and suspends until the SDK callback.
     */
    override suspend fun initSdk(context: Activity, extra: String): SdkInitResult {
        if (SudGameModule.isSdkInitialized()) {
            logger.d(TAG, "initSdk :: sdk already initialized")
            return SdkInitResult.Success
        }
        logger.d(TAG, "initSdk :: initializing sdk")
        val model = SudInitSDKParamModel()
        model.context = context
        model.appId = SudGameModule.config.appId
        model.appKey = SudGameModule.config.appKey
        model.isTestEnv = SudGameModule.config.isTestEnv
        model.userId = SudGameModule.config.uid
        return suspendCancellableCoroutine { continuation ->
            SudMGP.initSDK(model, object : ISudListenerInitSDK {
                // The failure text combines message and code, for example message "msg" with code
                // 5 gives "msg(5)".
                override fun onFailure(code: Int, errMsg: String) {
                    logger.e(TAG, "initSdk :: init sdk failed, errCode = $code, errMsg = $errMsg")
                    continuation.resume(SdkInitResult.Failure("$errMsg($code)"))
                }

                override fun onSuccess() {
                    logger.d(TAG, "initSdk :: init sdk success")
                    // Success resumes through TaskRunner.postDelayed rather than directly inside
                    // the callback.
                    TaskRunner.postDelayed {
                        continuation.resume(SdkInitResult.Success)
                    }
                }
            })
        }
    }

    /**
     * Returns Failure when SudMGP.loadMG gives no app handle; on success the returned view is the
     * one also stored in mGameView.
     */
    override suspend fun loadGame(
        activity: Activity,
        gameId: String?,
        gameRoomId: String?,
        code: String?,
        isGameOwner: Boolean,
        hostAutoInGame: Boolean
    ): GameLoadResult {
        // The code is printed only when null or empty; any other value is logged as "***".
        logger.v(TAG, "loadGame :: gameId = $gameId, gameRoomId = $gameRoomId, code = ${if (code.isNullOrEmpty()) code else "***"}, isOwner = $isGameOwner, autoInGame = $hostAutoInGame")
        // The listener is attached before loadMG so callbacks raised during loading reach it.
        mSudFSMMGDecorator.setSudFSMMGListener(mSudFSMMGListener)
        val view: ISudFSTAPP? = SudMGP.loadMG(
            activity,
            SudGameModule.config.uid,
            gameRoomId,
            code,
            SafeParser.parseLong(gameId ?: ""),
            SudRuntime.session.sessionKey(),
            mSudFSMMGDecorator
        )
        if (view == null) {
            logger.e(TAG, "loadGame :: failed for gameId $gameId")
            return GameLoadResult.Failure("loadMG params error")
        }
        // Must run before any seating or pause call, since those go through this decorator.
        mSudFSTAPPDecorator.setISudFSTAPP(view)
        mGameView = view.getGameView()
        // 当前是否房主
        mIsGameOwner = isGameOwner
        // 是否开启默认上麦
        mHostAutoInGame = hostAutoInGame
        return GameLoadResult.Success(view.getGameView())
    }

    /**
     * Read-only view of the expiry flag; a true value means refreshGameToken should be called with
     * a new token.
     */
    override fun observeExpireCode(): StateFlow<Boolean> = _onExpireCodeState

    /**
     * Read-only view of the current user's playing status.
     */
    override fun observePlayerStatus(): StateFlow<PlayerStatusState?> = _playerStatusState

    /**
     * Forwarded to the loaded game through the app decorator.
     */
    override fun onPause() {
        logger.v(TAG, "onPause ::")
        mSudFSTAPPDecorator.pauseMG()
    }

    /**
     * Forwarded to the loaded game through the app decorator.
     */
    override fun onResume() {
        logger.v(TAG, "onResume ::")
        mSudFSTAPPDecorator.playMG()
    }

    /**
     * If the view is not yet measured (either side 0, e.g. 1080x0), the reply waits for the next
     * global layout.
     */
    fun processOnGetGameViewInfo(gameView: View, handle: ISudFSMStateHandle) {
        val contentWidth = gameView.measuredWidth
        val contentHeight = gameView.measuredHeight
        if (contentWidth > 0 && contentHeight > 0) {
            notifyGameViewInfo(handle, contentWidth, contentHeight)
        } else {
            // 尚未测量完成时，等布局完成后再通知
            gameView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so later layouts do not send the size again.
                    gameView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    notifyGameViewInfo(handle, gameView.measuredWidth, gameView.measuredHeight)
                }
            })
        }
    }

    /**
     * On Success the new code is pushed to the game and the saved handle gets ret_code 0; on
     * Failure it gets ret_code -1. If onExpireCode has not run, no handle is saved and no reply
     * goes out.
     */
    override fun refreshGameToken(token: GameToken) {
        if (token is GameToken.Success) {
            mSudFSTAPPDecorator.updateCode(token.code, null)
            val response = MGStateResponse()
            response.ret_code = 0
            mRefreshISudFSMStateHandle?.success(SudJsonUtils.toJson(response))
        } else if (token is GameToken.Failure) {
            val response = MGStateResponse()
            response.ret_code = -1
            mRefreshISudFSMStateHandle?.failure(SudJsonUtils.toJson(response))
        }
    }

    override fun setGameContainer(group: ViewGroup) {
        super.setGameContainer(group)
    }

    /**
     * Read later by getGameRect when the game asks for view info.
     */
    override fun setGameViewRectModel(gameViewRectModel: SeatCounters) {
        this.gameViewRectModel = gameViewRectModel
    }

    /**
     * Read by onGameMGCommonSelfClickJoinBtn; until called, interception is off and the tip is
     * empty.
     */
    override fun setMicState(mInterceptMicState: Boolean, mInterceptTips: String) {
        this.mInterceptMicState = mInterceptMicState
        this.mInterceptTips = mInterceptTips
    }
}
