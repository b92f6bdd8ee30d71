/*
 * Shows one collection's honor hall: a gallery grid, an optional one-click gift bar and the
 * current winner's avatar and name, all configured from the fragment arguments. The view model is
 * scoped to the activity. Page flows from it trigger list refreshes for this fragment's
 * collection, and its list flow feeds the adapter, the gift bar and the winner block. The binding
 * is inflated once and kept, so the click listeners and collectors are set up on the first
 * onCreateView only.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import app.effect.ui.GalleryAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.avatar.AvatarSetter
import click.setOnClick
import com.pelvinix.ixradex.feature.member.horor.bean.HonorMember
import databinding.DailyHonorHallBinding
import decoration.SpaceItemDecoration
import util.DensityUtils
import cn.CacheModule
import res.DrawableRes
import kotlinx.coroutines.launch
import member.honor.MemberHonorOneClickSend
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.i18n.ResourceHelper
import router.Router
import app.text.StringUtils
import feature.honor.MemberHonorHallViewModel
import res.StringRes

class QuadaDexHallFragment : BaseHonorHallFragment() {

    /**
     * Kept across onCreateView calls. A non-null binding means initialization already ran, and the
     * same root view is returned again.
     */
    private var binding: DailyHonorHallBinding? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so the fallback of 2 applies only when the
     * fragment has no arguments at all.
     */
    private val collectType: Int
        get() = arguments?.getInt("collect_type") ?: 2
    private val halfPage: Boolean
        get() = arguments?.getBoolean("half_page") ?: false
    private var mAdapter: GalleryAdapter? = null
    /**
     * Shared with other fragments of the same activity, which is why list updates are filtered by
     * collectId.
     */
    private val hallViewModel: MemberHonorHallViewModel by activityViewModel()
    /**
     * Null only when arguments are absent. A missing key yields 0, and that 0 is then used for
     * filtering and in the page URL.
     */
    private val collectId: Int?
        get() = arguments?.getInt("collected_id")
    private val roomId: String?
        get() = arguments?.getString("room_id")
    private val liveId: String?
        get() = arguments?.getString("live_id")

    private val source: String?
        get() = arguments?.getString("source")

    private val memberId: String?
        get() = arguments?.getString("member_id")

    private val mode: Int
        get() = arguments?.getInt("mode") ?: 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setup runs only for a fresh binding, so flows are not collected twice and listeners are
        // not re-registered.
        if (binding == null) {
            binding = DailyHonorHallBinding.inflate(inflater, container, false)
            initView()
            initViewModel()
        }
        return binding?.root
    }

    private fun initView() {
        // Item spacing is 10 dp, converted to pixels before it is passed to the decoration.
        binding?.quadaDexRecyclerView?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(10), 3))
        mAdapter = GalleryAdapter(arrayListOf(), collectType)
        binding?.quadaDexRecyclerView?.adapter = mAdapter
        binding?.quadaDexEntryIcon?.setOnClick {
            // String concatenation prints null values literally. For example, roomId "r1", liveId
            // null and mode 0 give "&room_id=r1&live_id=null&mode=0".
            val query =
                "&room_id=" + roomId + "&live_id=" + liveId + "&mode=" + mode
            Router.enterText(
                "/webview/transparent", "page_url" to CacheModule.honorPageUrl() + "?collect_id=" + collectId + query
            )
        }
    }


    private fun initViewModel() {
        lifecycleScope.launch {
            // Collectors run while the lifecycle is at least CREATED and are cancelled when it
            // falls below that.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Every page emission reloads this collection's list, using the same member
                    // and source values as the other refresh path.
                    hallViewModel.page.collect { page ->
                        hallViewModel.refreshHallList(collectId, page, memberId, source)
                    }
                }
                launch {
                    // A second trigger for the same refresh, driven by the view model's page
                    // state.
                    hallViewModel.pageStateFlow.collect { page ->
                        hallViewModel.refreshHallList(collectId, page, memberId, source)
                    }
                }
                launch {
                    hallViewModel.list.collect { list ->
                        // Only data belonging to this fragment's collection is shown
                        if (list == null || list.collectId != collectId) {
                            return@collect
                        }
                        // The adapter, gift bar and winner block are all updated from the same
                        // list snapshot.
                        mAdapter?.updateGalleries(list.galleries)
                        showOneClickSend(list.oneClickSendGifts)
                        showWinnerMember(list.winnerMember)
                    }
                }
            }
        }

    }

    private fun showOneClickSend(oneClickSend: MemberHonorOneClickSend?) {
        // The bar is hidden when the send object or its text is null.
        if (oneClickSend?.oneClickSend == null) {
            binding?.quadaDexOneClickSendLayout?.visibility = View.GONE
        } else {
            binding?.quadaDexOneClickSendLayout?.visibility = View.VISIBLE
            binding?.quadaDexOneClickSendText?.text = oneClickSend.oneClickSend
            // The listener is replaced on each update, so a click sends the gifts from the latest
            // list.
            binding?.quadaDexOneClickSendLayout?.setOnClick {
                hallViewModel.oneClickSendGift(
                    roomId, liveId, mode, memberId, source, oneClickSend.gifts
                )
            }

        }

    }

    private fun showWinnerMember(member: HonorMember?) {
        // Nothing is drawn if the view has not been created.
        val layout = binding ?: return
        // The empty state clears the avatar and wreath and disables clicks so that no stale winner
        // remains.
        if (member == null) {
            layout.quadaDexRewarderContainer.setBackgroundResource(DrawableRes.daily_honor_rewarder_empty_bg)
            layout.quadaDexRewarderAvatar.setAvatar(null, false)
            layout.quadaDexRewarderAvatar.clearWreath()
            layout.quadaDexRewarderAvatar.setWreathVisible(View.GONE)
            layout.quadaDexRewarderAvatar.setClickable(false)
            layout.quadaDexRewarderName.text =
                activity?.let { ResourceHelper.getStringForContext(it, StringRes.daily_honor_no_rewarder) }
                    ?: ""
            layout.quadaDexRewarderName.setTextColor(Color.parseColor("#815BAA"))
            return
        }
        layout.quadaDexRewarderContainer.setBackgroundResource(DrawableRes.daily_honor_rewarder_bg)
        layout.quadaDexRewarderAvatar.setAvatar(member.avatar, false)
        // The first "avatar" effect id is used, or 0 when absent. Id 12 gives
        // "avatar_gift_id_12.svga", while 0 or below gives no name.
        val avatarEffectId =
            member.effect?.get("avatar")?.firstOrNull()?.id ?: 0
        val effect = AvatarSetter.EffectRes(
            effectId = avatarEffectId,
            effectName = if (avatarEffectId > 0) "avatar_gift_id_$avatarEffectId.svga" else null,
            effectUrl = null,
            placeHolder = null,
            scene = "daily_honor_hall_fragment_winner_avatar"
        )
        layout.quadaDexRewarderAvatar.setWreath(effect)
        layout.quadaDexRewarderName.text = member.nickname ?: ""
        layout.quadaDexRewarderName.setTextColor(Color.parseColor("#FFFFFF"))
        layout.quadaDexRewarderAvatar.setOnClick {
            // Navigation happens only when the winner's id is not blank.
            if (!StringUtils.isBlankOrNull(member.id)) {
                Router.enterText("/member/member_detail", "target_id" to member.id)
            }
        }
    }

    override fun onDestroy() {
        // The binding outlives individual views, so the wreath is cleared only when the fragment
        // itself is destroyed.
        binding?.quadaDexRewarderAvatar?.clearWreath()
        super.onDestroy()
    }
}
