/*
 * Builds a two-page pager with localized tab titles. Its pages are created by reflection through
 * their no-argument constructors. The binding is held only between onCreateView and onDestroyView.
 */
package com.ixradex.feature.message.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.conversation.binding.TabPagerBinding
import app.i18n.ResourceHelper
import app.res.main.MainStringIds

/**
 * The message tab (route /message/tab_conversation): the conversation list and the friends'
 * conversations as two pages; each page gets its position as "fragment_type".
 */
class TabConversationFragment : Fragment() {

    private var binding: TabPagerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = TabPagerBinding.inflate(inflater, container, false).also { binding = it }
        // A page's index here is both its tab position and its "fragment_type"; for example,
        // FriendsConversationFragment gets 1.
        val pages = listOf(ConversationFragment::class.java, FriendsConversationFragment::class.java)
        // The adapter is tied to this fragment, so its pages live in this fragment's child
        // fragment manager.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size

            // Each page class needs an accessible no-argument constructor, or newInstance throws.
            override fun createFragment(position: Int): Fragment =
                pages[position].getDeclaredConstructor().newInstance().apply {
                    arguments = bundleOf("fragment_type" to position)
                }
        }
        // The titles must stay in page order: the conversation list's first, then the friends'.
        binding.tabLayout.setupWithViewPager2(
            binding.viewPager,
            listOf(
                ResourceHelper.getStringForFragment(this, MainStringIds.chat_session_hide),
                ResourceHelper.getStringForFragment(this, MainStringIds.friends_title),
            )
        )
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the reference lets the views be freed while the fragment itself lives on, for
        // example in the back stack.
        binding = null
        super.onDestroyView()
    }
}
