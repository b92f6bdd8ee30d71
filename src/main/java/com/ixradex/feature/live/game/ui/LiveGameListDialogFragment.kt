/*
 * Shows a bottom-sheet dialog that lists games for a live room or a one-to-one chat, and sends
 * each tapped game to a launcher chosen by its source string. show packs the ids and flags into
 * the argument Bundle, and lazy properties read them back. onCreateView inflates the binding once
 * and calls initView. initView fetches the list through LiveGameApi, fills a four-column grid and
 * starts resource downloads for cached games. The adapter's points-mall callback sets
 * mClickedPointsMall, and onResume checks it to refetch when the user comes back. onStart makes
 * the sheet wrap its content and fixes its peek height after layout.
 */
package com.ixradex.feature.live.game.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.ixradex.feature.live.game.bean.LiveGameInfoBean
import databinding.LiveGameListBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment
import com.obrovan.core.webview.WebTransparentDialogFragment
import live.game.download.LiveGameDownloadManager
import live.game.item.LiveGameItem
import app.i18n.ResourceHelper
import app.logging2.AppLogger
import livegame.LiveGameApi
import livegame.LiveGameIds
import livegame.LiveGameStrings
import livegame.LiveGameStyles
import adapter.LiveGameAdapter
import app.storage.AppContextHolder
import toast.ToastHelper
import router.Router

class LiveGameListDialogFragment : BaseBottomDialogFragment() {

    companion object {
        private const val TAG = "LiveGameListDialogFragment"
        private const val ROOM_ID = "room_id"
        private const val LIVE_ID = "live_id"
        private const val LIVE_MODE = "live_mode"
        private const val ON_GAME = "on_game"
        private const val TARGET_ID = "target_id"
        private const val CONVERSATION_ID = "conversation_id"
        private const val PLAY_GAME_SOURCE = "play_game_source"
        private const val GAME_LIST = "game_list"

        fun show(
            roomId: Long,
            liveId: Long,
            liveMode: Int,
            isOnGame: Boolean,
            manager: FragmentManager?,
            targetId: String? = null,
            conversationId: String? = null,
            playGameSource: String? = null,
        ) {
            // Nothing is shown when manager is null or its state is already saved, because
            // DialogFragment.show commits a transaction and a commit after onSaveInstanceState
            // throws IllegalStateException.
            if (manager != null && !manager.isStateSaved) {
                val dialog = LiveGameListDialogFragment()
                dialog.arguments = Bundle().apply {
                    putLong(ROOM_ID, roomId)
                    putLong(LIVE_ID, liveId)
                    putInt(LIVE_MODE, liveMode)
                    putBoolean(ON_GAME, isOnGame)
                    // Optional strings are stored only when non-null, so the matching lazy getters
                    // return null for absent keys.
                    if (targetId != null) {
                        putString(TARGET_ID, targetId)
                    }
                    if (conversationId != null) {
                        putString(CONVERSATION_ID, conversationId)
                    }
                    if (playGameSource != null) {
                        putString(PLAY_GAME_SOURCE, playGameSource)
                    }
                }
                dialog.show(manager, TAG)
            }
        }
    }

    init {
        // The style is set at construction because setStyle has no effect once the dialog has been
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, LiveGameStyles.bottomSheetTheme)
    }

    /**
     * mBinding asserts non-null, so it may only be used after onCreateView has inflated _binding.
     */
    private var _binding: LiveGameListBinding? = null
    private val mBinding: LiveGameListBinding
        get() = _binding!!

    /**
     * 跳转积分商城标识
     */
    var mClickedPointsMall = false

    /**
     * Holds the result of the latest fetch, including null, and is overwritten by every fetch.
     */
    private var gameList: List<LiveGameItem>? = null

    /**
     * Each value is read from arguments once, on first access. Missing arguments give 0, false or
     * null, and the value then stays fixed for the fragment's life.
     */
    private val roomId: Long by lazy { arguments?.getLong(ROOM_ID) ?: 0L }
    private val liveId: Long by lazy { arguments?.getLong(LIVE_ID) ?: 0L }
    private val liveMode: Int by lazy { arguments?.getInt(LIVE_MODE) ?: 0 }
    private val onGame: Boolean by lazy { arguments?.getBoolean(ON_GAME) ?: false }
    private val mTargetId: String? by lazy { arguments?.getString(TARGET_ID) }
    private val mConversationId: String? by lazy { arguments?.getString(CONVERSATION_ID) }
    private val mPlaySource: String? by lazy { arguments?.getString(PLAY_GAME_SOURCE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, LiveGameListDialogFragment::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initView run only while _binding is null, so a recreated view reuses the
        // same binding and does not fetch again.
        if (_binding == null) {
            _binding = LiveGameListBinding.inflate(inflater, container, false)
            initView()
            initListener()
        }
        return _binding?.root
    }

    override fun onResume() {
        super.onResume()
        AppLogger.getInstance().verbose(TAG, "onResume :: mClickedPointsMall = $mClickedPointsMall")
        // The flag is cleared before fetching, so later resumes do not fetch again. A non-empty
        // result calls initView, which fetches and rebuilds the grid. An empty result leaves the
        // current grid in place.
        if (mClickedPointsMall) {
            mClickedPointsMall = false
            LiveGameApi.instance.provider().getLiveGames(roomId, liveId, liveMode, mTargetId, mConversationId, mPlaySource) {
                gameList = it
                if (!it.isNullOrEmpty()) {
                    initView()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The sheet container is set to wrap content, so the dialog is only as tall as the list.
        val parentLayout = dialog?.window?.findViewById<FrameLayout>(LiveGameIds.bottomSheet)
        parentLayout?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val contentView: View? = view
        // Posting defers the work until after layout, so measuredHeight is real. With isHideable
        // false the sheet cannot be swiped away. A peekHeight equal to the content height, for
        // example 900 px for a 900 px view, means the sheet opens fully expanded. The transparent
        // parent lets the layout's own background show.
        contentView?.post {
            val parent = view?.parent as? View
            val behavior = (parent?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
            if (behavior is BottomSheetBehavior<*>) {
                behavior.isHideable = false
                behavior.peekHeight = view?.measuredHeight ?: 0
            }
            parent?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun initListener() {
        mBinding.close.setOnClickListener {
            // dismissAllowingStateLoss does not throw if state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    private fun initView() {
        // A null or empty list dismisses the dialog. Otherwise the click handler, adapter and grid
        // are built from the fetched list.
        LiveGameApi.instance.provider().getLiveGames(roomId, liveId, liveMode, mTargetId, mConversationId, mPlaySource) { fetchedList ->
            gameList = fetchedList
            if (!fetchedList.isNullOrEmpty()) {
                val onGameItemClick: (LiveGameInfoBean) -> Unit = { liveGameInfoBean ->
                    AppLogger.getInstance().info(TAG, "liveGameInfoBean :: $liveGameInfoBean")
                    val source = liveGameInfoBean.source
                    when (source) {
                        "rock_paper_scissors" -> {
                            // 剪刀石头布
                            // 存在直播间页面时只提示,不打开游戏
                            if (Router.findPrimary("/live/get_live_room_activity") != null) {
                                // If the live room page can be found, only a toast is shown and no
                                // game opens.
                                ToastHelper.show(ResourceHelper.getString(this, LiveGameStrings.rockPaperScissorsBusy))
                            } else {
                                // 单聊-剪刀石头布
                                val fragment = Router.build("/message/finger_guessing_game_fragment",
                                    "chat_id" to mConversationId,
                                    "target_id" to mTargetId,
                                    "source" to mPlaySource
                                ) as? DialogFragment
                                // The game is shown on parentFragmentManager so it outlives this
                                // dialog, which is dismissed right after. If the route does not
                                // yield a DialogFragment, nothing is shown.
                                fragment?.show(parentFragmentManager, "TalreTorGameFragment")
                            }
                            // Both branches end by closing the list.
                            dismissAllowingStateLoss()
                        }
                        "baishun_leisure", "sud" -> {
                            // 百顺休闲、sud 游戏
                            if (!onGame) {
                                // onGame comes from the arguments, so this check uses the state
                                // captured when the dialog was opened.
                                LiveGameApi.instance.provider().openLiveGame(roomId, liveId, liveMode, liveGameInfoBean.gameType)
                            } else {
                                ToastHelper.show(ResourceHelper.getString(this, LiveGameStrings.alreadyInGame))
                            }
                            dismissAllowingStateLoss()
                        }
                        "midway" -> {
                            // This branch leaves the list open and shows the fragment only while
                            // the parent's state is not saved.
                            if (!parentFragmentManager.isStateSaved) {
                                // A room instance needs both ids to be positive. For example,
                                // roomId 5 with liveId 0 takes the conversation branch. A null
                                // gameId is passed as "".
                                val midWayFragment = if (roomId > 0 && liveId > 0) {
                                    LiveGameMidWayFragment.newRoomInstance(liveGameInfoBean.gameId ?: "", liveGameInfoBean.h5Url, roomId, liveMode, mTargetId)
                                } else {
                                    LiveGameMidWayFragment.newConversationInstance(liveGameInfoBean.gameId ?: "", liveGameInfoBean.h5Url, mConversationId)
                                }
                                midWayFragment.show(parentFragmentManager, "LiveGameMidWayFragment")
                            }
                        }
                        "penguin" -> {
                            val penguinUrl = liveGameInfoBean.penguinUrl
                            // The query is joined with & when the URL already has one, and with ?
                            // when it does not. For example, a?b=1 becomes
                            // a?b=1&conversation_id=…, and a becomes a?conversation_id=….
                            val url = if (penguinUrl != null && penguinUrl.contains("?")) {
                                "$penguinUrl&conversation_id=$mConversationId&target_id=$mTargetId"
                            } else {
                                "$penguinUrl?conversation_id=$mConversationId&target_id=$mTargetId"
                            }
                            WebTransparentDialogFragment.show(url, true, parentFragmentManager)
                            dismissAllowingStateLoss()
                        }
                        "h5_game" -> {
                            // This is shown on childFragmentManager, so it belongs to this dialog,
                            // which stays open. Unlike the fallback branch, it passes the item's
                            // h5Url.
                            LiveGameWebDialogFragment.show(roomId, liveGameInfoBean.gameId ?: "", childFragmentManager, liveMode, mTargetId, source, liveGameInfoBean.h5Url)
                        }
                        "confession" -> {
                            // 表白互动游戏
                            Router.build("/game/game_click_confession",
                                "conversation_id" to mConversationId,
                                "target_id" to mTargetId,
                                "confession_url" to liveGameInfoBean.confessionUrl)
                            // After the confession route is built, the list is closed.
                            dismissAllowingStateLoss()
                        }
                        else -> {
                            // Any other source opens the web dialog with a null URL.
                            LiveGameWebDialogFragment.show(roomId, liveGameInfoBean.gameId ?: "", childFragmentManager, liveMode, mTargetId, source, null)
                        }
                    }
                }
                // This callback only records the click. The refetch happens in onResume when the
                // fragment resumes.
                val onGameItemPointsMall: () -> Unit = {
                    mClickedPointsMall = true
                }
                val liveGameAdapter = LiveGameAdapter(fetchedList, onGameItemClick, onGameItemPointsMall)
                mBinding.gameRecyclerView.adapter = liveGameAdapter
                // There are four columns, and each position's width comes from the adapter. A
                // position whose spanSize is 4 takes a full row, and one whose spanSize is 1 takes
                // a single cell.
                val gridLayoutManager = GridLayoutManager(AppContextHolder.getContext(), 4)
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return liveGameAdapter.spanSize(position)
                    }
                }
                mBinding.gameRecyclerView.layoutManager = gridLayoutManager
                // Downloads start only after the grid is set up, and only when the cached games
                // list is non-null and non-empty.
                LiveGameApi.instance.provider().getCachedGames()?.games?.let { if (it.isNotEmpty()) {
                    LiveGameDownloadManager.downloadRes(it)
                } }
            } else {
                // A null or empty first load closes the dialog, so it never stays open with an
                // empty grid.
                dismissAllowingStateLoss()
            }
        }
    }
}
