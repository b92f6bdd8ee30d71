package com.cynovo.ixradex.feature.member.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import Zm.FragmentChatFollowListBinding
import app.member.list.FollowFansFragmentAdapter
import com.cynovo.ixradex.data.relation.event.EvenRefreshFriendTab
import com.obrovan.base.analysis.event.AlsScreen
import eventbus.EventBusHelper
import res.Strings

/**
 * The chat's follow page (route /chat/follow, which FriendsConversationFragment adds): the members the
 * signed-in member follows and its fans, one FollowListFragment a tab (FollowFansFragmentAdapter). A
 * selected tab is told by its type (EvenRefreshFriendTab), so that list reloads and takes IM refreshes.
 */
class FollowChatListFragment : Fragment(), AlsScreen {

    private val types = listOf(FollowListFragment.ARG_KEY_FOLLOW, FollowListFragment.ARG_KEY_FANS)

    private var binding: FragmentChatFollowListBinding? = null

    override fun getScreenName(): String = "chat follow list"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = FragmentChatFollowListBinding.inflate(inflater, container, false).apply {
                vpFollow.adapter = FollowFansFragmentAdapter(this@FollowChatListFragment, types)
                stlFollow.setupWithViewPager(vpFollow, listOf(getString(Strings.followTabTitle), getString(Strings.fansTabTitle)))
                vpFollow.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) = EventBusHelper.post(EvenRefreshFriendTab(types[position]))
                })
            }
        }
        return binding?.root
    }
}
