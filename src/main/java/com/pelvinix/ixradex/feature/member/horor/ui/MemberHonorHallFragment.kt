/*
 * Shows a member's honor hall as a gallery grid plus one-click-send, event-countdown and reward
 * panels, all fed by a view model shared with the host activity. onCreateView inflates the binding
 * once, sets up the list and the reward click, then starts collecting the view model's flows. Each
 * emission from either page flow reloads the hall list using the fragment's arguments. List
 * emissions then update the adapter and the three panels, but only when their collectId matches
 * this fragment's. Arguments are re-read from the bundle on every property access.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import decoration.SpaceItemDecoration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.effect.ui.SimpleGalleryAdapter
import cn.CacheModule
import feature.honor.MemberHonorHallViewModel
import databinding.MemberHonorHallBinding
import util.DensityUtils
import kotlinx.coroutines.launch
import member.honor.MemberHonorOneClickSend
import member.honor.MemberHonorReward
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import viewext.onClick as clicks
import router.Router

class MemberHonorHallFragment : BaseHonorHallFragment() {

    var mHallRvAdapter: SimpleGalleryAdapter? = null

    private val hallViewModel: MemberHonorHallViewModel by activityViewModel()

    private var binding: MemberHonorHallBinding? = null

    private val memberId: String? get() = arguments?.getString("member_id")

    private val liveId: String? get() = arguments?.getString("live_id")

    private val roomId: String? get() = arguments?.getString("room_id")

    private val source: String? get() = arguments?.getString("source")

    /**
     * Bundle.getInt returns 0 for a missing key, so this is null only when there are no arguments
     * at all.
     */
    private val collectId: Int? get() = arguments?.getInt("collected_id")

    /**
     * The default of 2 applies only when arguments is null; a bundle without the key yields 0.
     */
    private val collectType: Int get() = arguments?.getInt("collect_type") ?: 2

    private val mode: Int get() = arguments?.getInt("mode") ?: 0

    private val halfPage: Boolean get() = arguments?.getBoolean("half_page") ?: false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding outlives view recreation, so setup and collectors run once and later calls
        // return the same root.
        if (binding == null) {
            binding = MemberHonorHallBinding.inflate(inflater, container, false)
            initView()
            initViewModel()
        }
        return binding?.root
    }

    private fun initView() {
        // Item spacing is 10 dp converted to pixels for the current density.
        binding?.recyclerView?.addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(10), 3))
        mHallRvAdapter = SimpleGalleryAdapter(arrayListOf(), collectType)
        binding?.recyclerView?.adapter = mHallRvAdapter
        // halfPage is read at click time to pick which cached page URL opens.
        binding?.rewardLayout?.clicks {
            Router.open(
                "/webview/transparent",
                "page_url" to if (halfPage) CacheModule.halfPageUrl() else CacheModule.pageUrl()
            )
        }
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collectors run while the lifecycle is at least CREATED and are cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Both page flows reload the hall list for the emitted page
                launch {
                    hallViewModel.page.collect {
                        hallViewModel.refreshHallList(
                            collectId,
                            it,
                            memberId,
                            source
                        )
                    }
                }
                launch {
                    hallViewModel.pageStateFlow.collect {
                        hallViewModel.refreshHallList(
                            collectId,
                            it,
                            memberId,
                            source
                        )
                    }
                }
                launch {
                    hallViewModel.list.collect {
                        // A null list is skipped, so the current items and panels stay as they
                        // were.
                        if (it == null) return@collect
                        // Because the view model belongs to the activity, updates carrying a
                        // different collectId are ignored here.
                        if (it.collectId == collectId) {
                            mHallRvAdapter?.updateItems(it.galleries)
                            showOneClickSend(it.oneClickSendGifts)
                            showEventRemain(it.remainTime)
                            showReward(it.reward)
                        }
                    }
                }
            }
        }
    }

    fun showEventRemain(remainTime: CharSequence?) {
        if (remainTime == null) {
            binding?.eventRemainLayout?.isGone = true
        } else {
            binding?.eventRemainLayout?.isVisible = true
            binding?.eventRemainText?.text = remainTime
        }
    }

    fun showOneClickSend(oneClickSendGifts: MemberHonorOneClickSend?) {
        // The panel hides when either the wrapper or its text is null.
        if (oneClickSendGifts?.oneClickSend == null) {
            binding?.oneClickSendLayout?.isGone = true
        } else {
            binding?.oneClickSendLayout?.isVisible = true
            binding?.oneClickSendText?.text = oneClickSendGifts.oneClickSend
            // The listener is set again on each update, so a click sends the gifts from the latest
            // list.
            binding?.oneClickSendLayout?.clicks {
                hallViewModel.oneClickSendGift(
                    roomId,
                    liveId,
                    mode,
                    memberId,
                    source,
                    oneClickSendGifts.gifts
                )
            }
        }
    }

    fun showReward(reward: MemberHonorReward?) {
        // A missing reward or effect id becomes 0 and hides the panel. For example, an id of 7
        // shows the panel and plays effect "7".
        val effectId = reward?.rewardEffectId ?: 0
        // Any earlier effect is cleared first, both before playing a new one and before hiding.
        binding?.rewardEffectView?.clearEffect()
        if (effectId > 0) {
            binding?.rewardLayout?.isVisible = true
            binding?.rewardEffectView?.apply {
                playEffect {
                    id = effectId.toString()
                }
            }
        } else {
            binding?.rewardLayout?.isGone = true
        }
        // Texts are set even when the panel is hidden, and null values clear them.
        binding?.rewardTitleText?.text = reward?.rewardDesc
        binding?.rewardContentText?.text = reward?.rewardContent
    }

}
