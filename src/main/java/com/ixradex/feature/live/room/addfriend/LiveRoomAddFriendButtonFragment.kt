/*
 * Shows an add-friend button inside a fragment and opens a confirmation dialog whenever the check
 * behind that button returns a state. onCreateView builds the binding once and then runs three
 * steps in order. First it reads the ids from arguments. Next it picks a button layout by scene
 * and wires the button's click to the view model's addFriendCheck. Last it collects
 * checkResultsFlow, passing each non-null result to showAddFriendDialog, which copies this
 * fragment's ids into the state and routes to the dialog.
 */
package com.ixradex.feature.live.room.addfriend

import account2.AccountFacade
import addfriend.AddFriendLog
import addfriend.LiveAddFriendViewModel
import addfriend.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import viewext.onClick
import databinding.FriendType
import friend.live.LiveAddFriendState
import friend.live.getDialogRoute
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import router.Router
import storage.KeyValueStore
import utils.LifecycleUtils

class LiveRoomAddFriendButtonFragment : Fragment() {

    /**
     * Stays null until onCreateView inflates it, so reading mBinding before then throws.
     */
    private var _binding: FriendType? = null
    private val mBinding: FriendType
        get() = _binding!!

    companion object {
        private const val ARG_SCENE = "arg_scene"
        private const val ARG_TARGET_ID = "arg_target_id"
        private const val ARG_LIVE_ID = "arg_live_id"
        private const val ARG_ROOM_ID = "arg_room_id"
        private const val ARG_MODE = "arg_mode"
        private const val ARG_CHAT_ID = "arg_chat_id"

        private const val ARG_ADD_FRIEND_SOURCE = "arg_add_friend_source"

        const val TAG = "LiveRoomAddFriendButtonFragment"
    }

    /**
     * These fields are public so the injection class can assign them, but initData later reassigns
     * all six from arguments, replacing any earlier values.
     */
    var mAddFriendScene: String? = null
    var mAddFriendTargetId: String? = null
    var mLiveId: Long? = null
    var mRoomId: Long? = null
    var mMode: Int? = null
    var mChatId: String? = null

    /**
     * Only initView sets these, and only for a known scene. For any other scene they stay null, so
     * the click sends an empty scene type and the dialog state gets a null source.
     */
    private var mSceneType: String? = null
    private var mSource: String? = null

    /**
     * Read on first use; an absent key or a missing arguments bundle gives an empty string.
     */
    private val addFriendSource: String by lazy {
        arguments?.getString(ARG_ADD_FRIEND_SOURCE) ?: ""
    }


    internal val mLiveAddFriendViewModel by viewModel<LiveAddFriendViewModel>()

    private fun initData() {
        mAddFriendScene = arguments?.getString(ARG_SCENE)
        mAddFriendTargetId = arguments?.getString(ARG_TARGET_ID)
        // Bundle.getLong and getInt return 0 when the key is absent, so these ids are null only
        // when there is no arguments bundle at all.
        mLiveId = arguments?.getLong(ARG_LIVE_ID)
        mRoomId = arguments?.getLong(ARG_ROOM_ID)
        mMode = arguments?.getInt(ARG_MODE)
        mChatId = arguments?.getString(ARG_CHAT_ID)
        AddFriendLog.logger.logDebug(
            TAG,
            "initData :: " +
                    "mAddFriendScene = ${mAddFriendScene}, " +
                    "mAddFriendTargetId = ${mAddFriendTargetId}, " +
                    "mLiveId = ${mLiveId}, " +
                    "mRoomId = ${mRoomId}, " +
                    "mMode = ${mMode}, " +
                    "mChatId = ${mChatId}"
        )
    }

    private fun initModel() {
        // The collector runs in lifecycleScope, so it is cancelled when the fragment is destroyed.
        lifecycleScope.launchWhenCreated {
            launch {
                mLiveAddFriendViewModel.checkResultsFlow
                    .collect {
                        // Null emissions are skipped.
                        it?.let {
                            showAddFriendDialog(it)
                            // Only for the free live-card scene, the value 3 is stored under a key
                            // built from the current account token, after the dialog is requested.
                            if (mAddFriendScene == "live_card_free_add_friend") {
                                KeyValueStore.getInstance().put("showAddFriendFollow_${AccountFacade.token}", 3)
                            }
                        }
                    }
            }
        }
    }

    private fun initView() {
        val stub = mBinding.buttonStub
        // For example, "video_stage" inflates the video-stage layout and sends sceneType
        // "live_room"; "chat" is the only scene that sends "conversation".
        when (mAddFriendScene) {
            "chat"-> {
                stub.layoutResource = R.layout.add_friend_button_chat
                mSceneType = "conversation"
                mSource = "conversation"
            }

            "live_card"-> {
                stub.layoutResource = R.layout.add_friend_button_live_card
                mSceneType = "live_room"
                mSource = "live_room"
            }

            "video_stage" -> {
                stub.layoutResource = R.layout.add_friend_button_video_stage
                mSceneType = "live_room"
                mSource = "live_room"
            }

            "live_card_free_add_friend" -> {
                stub.layoutResource = R.layout.add_friend_button_live_card_free
                mSceneType = "live_room"
                mSource = "live_room"
            }
        }
        // findViewById returns null when the inflated layout has no add_friend_button, and then no
        // click handler is attached.
        val button = stub.inflate().findViewById<View>(R.id.add_friend_button)
        button?.onClick {
            // A missing target id or scene type becomes an empty string, while a null live or room
            // id is sent as the text that toString gives for null.
            mLiveAddFriendViewModel.addFriendCheck(
                targetId = mAddFriendTargetId ?: "",
                sceneType = mSceneType ?: "",
                liveId = mLiveId.toString(),
                roomId = mRoomId.toString(),
                mode = mMode,
                conversationId = mChatId
            )
        }
    }

    internal fun showAddFriendDialog(state: LiveAddFriendState) {
        // Results arrive asynchronously, so the fragment must still be alive and attached before
        // childFragmentManager is used.
        if (LifecycleUtils.isAlive(this) && isAdded) {
            AddFriendLog.logger.logDebug(
                "AddFriendConfirmDialogFragment",
                "initData :: mAddFriendData = $state"
            )
            // The route's state is overwritten with this fragment's ids, and sourceId carries the
            // chat id. Nothing is shown when navigate returns null or something other than a
            // DialogFragment.
            Router.navigate(state.getDialogRoute(),
                    "add_friend_data" to state.copy(
                        targetId = mAddFriendTargetId ?: "",
                        source = mSource,
                        sourceTitle = mLiveId.toString(),
                        sourceSubtitle = mRoomId.toString(),
                        sourceCount = mMode,
                        sourceId = mChatId
                    ),
                    "add_friend_source" to addFriendSource
                )?.let {
                    (it as? DialogFragment)?.show(childFragmentManager, "AddFriendConfirmDialogFragment")
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This guard keeps a fragment whose view is requested again from inflating a second time
        // and from starting a second collector on the same flow.
        if (_binding == null) {
            _binding = FriendType.inflate(inflater, container, false)
            initData()
            initView()
            initModel()
        }
        return _binding?.root
    }

}
