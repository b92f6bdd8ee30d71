/*
 * Builds the live tab screen and adds a routed open-live button as a child fragment. It also sets
 * up a one-page ViewPager2 with its tab strip and wires search and ranking buttons to router
 * destinations. The root applies system bar insets as padding. A cached flag decides whether the
 * ranking button is shown. All view work runs from onViewCreated through the binding, which is
 * non-null only until onDestroyView.
 */
package com.ixradex.feature.live.roomlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.i18n.ResourceHelper
import storage.KeyValueStore
import app.live.recommend.AppStrings
import recommend.LiveIds
import recommend.TabLiveAdapter
import router.Router
import tabbinding.FragmentTabLiveBinding
import viewclick.setClickListener
import webpage.WebPageUrls

class TabLiveFragment : Fragment() {

    private var _binding: FragmentTabLiveBinding? = null
    /**
     * The !! throws if it is read before onCreateView or after onDestroyView.
     */
    private val mBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTabLiveBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        initTopPadding()
        addOpenLiveButtonFragment()
        initFragments()
        initListener()
        initRankBtn()
    }

    private fun initTopPadding() {
        // 左、上、右按系统栏留白，底部不留
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { v, insets ->
            val systemInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Zero bottom padding lets content reach the bottom edge while staying clear of the
            // top and side bars.
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, 0)
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    private fun addOpenLiveButtonFragment() {
        val f = childFragmentManager.findFragmentByTag("OpenLiveButtonFragment")
        // A missing tag or a fragment that is not added both pass, so recreating the view does not
        // stack a second button fragment.
        if (f?.isAdded != true) {
            // If the router returns null or a non-Fragment, the cast gives null and no button is
            // added.
            val fragment = Router.getFragment("/home/open_live_button_fragment") as? Fragment

            if (fragment != null) {
                childFragmentManager.beginTransaction()
                    .add(
                        LiveIds.containerId,
                        fragment,
                        "OpenLiveButtonFragment"
                    ).commit()
            }
        }
    }

    private fun initFragments() {
        mBinding.viewPager.adapter = TabLiveAdapter(this@TabLiveFragment)

        // setup UiKitViewPager2TabLayout.
        mBinding.viewPager.offscreenPageLimit = 1
        // A single title means the tab strip has exactly one tab.
        val liveTabTitles = listOf(
            ResourceHelper.getStringForFragment(this, AppStrings.liveTabTitle)
        )
        mBinding.liveTabLayout.bindViewPager(mBinding.viewPager, liveTabTitles)
        // Tab text scales between 16 when unselected and 18 at most.
        mBinding.liveTabLayout.setTextSizes(BASE_SIZE, MAX_SIZE)
    }

    private fun initListener() {
        mBinding.liveTabSearchBt.setClickListener {
            Router.navigate(
                "/member/search",
                "from" to "live_tab",
            )
        }
        mBinding.liveTabRankingBt.setClickListener {
            // The URL is read on each tap, not cached when the view is built.
            val url = WebPageUrls.instance.currentUrl()
            Router.navigate(
                "/webview",
                "page_url" to url,
                "webpage_title_type" to -1,
                "is_translucent" to true,
            )
        }
    }

    /**
     * 根据缓存配置控制是否显示排行榜入口
     */
    private fun initRankBtn() {
        val isShowRank: Boolean =
            KeyValueStore.instance().getBoolean("key_show_rank_entrance", false)
        mBinding.liveTabRankingBt.visibility = if (isShowRank) View.VISIBLE else View.GONE
    }

    companion object {
        /** 直播tab能滑动到的最大缩放值 */
        private const val MAX_SIZE = 18F
        /** 直播tab未选中时的最小缩放值 */
        private const val BASE_SIZE = 16F
    }
}
