/*
 * Hosts the follow chat list fragment, fetched from the router, in its child fragment manager
 * under a fixed tag, and reports a screen name for analytics. onCreate calls Router.inject before
 * any view exists. onCreateView inflates the frame and adds the child only on the first call, then
 * tags the root with the fragment_type argument each time.
 */
package com.ixradex.feature.message.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.conversation.binding.FrameContainerBinding
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.data.message.bean.ConversationMsgExt
import res.ChatIds
import router.Router

class FriendsConversationFragment : Fragment(), AlsScreen {

    private val TAG = FriendsConversationFragment::class.java.simpleName

    /**
     * Set by FriendsConversationFragmentInjection when the resolver has a value; otherwise it
     * keeps its default.
     */
    var detailHalfScreenStyle = false
    var conversationMsgExt: ConversationMsgExt? = null

    private var _binding: FrameContainerBinding? = null

    private val mBinding get() = _binding!!

    private fun initRoomModule() {
        val fragmentManager = childFragmentManager
        // A child already added under this tag, such as one the child fragment manager restored,
        // means there is nothing to add.
        var fragment = fragmentManager.findFragmentByTag("FollowChatListFragment")
        if (fragment?.isAdded == true) {
            return
        }
        // If the route gives no Fragment, the container stays empty.
        val mFragment = Router.create("/chat/follow").navigate() as? Fragment
        if (mFragment == null) {
            return
        }
        // commit() is asynchronous, so the add runs after onCreateView has returned the inflated
        // frame.
        fragmentManager.beginTransaction().add(
            ChatIds.containerId,
            mFragment,
            "FollowChatListFragment"
        ).commit()
    }

    private fun initView() {
        initRoomModule()
    }

    override fun getScreenName(): String {
        return "好友会话页"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, FriendsConversationFragment::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept across calls, so later calls reuse the same root and skip initView.
        if (_binding == null) {
            _binding = FrameContainerBinding.inflate(inflater, container, false)
            initView()
        }
        // Null arguments fall back to 0 through the elvis operator, and a missing key gives
        // getInt's own default, which is also 0.
        _binding?.root?.tag = arguments?.getInt("fragment_type") ?: 0
        return _binding?.root
    }

}
