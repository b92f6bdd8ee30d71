/*
 * Shows a guardian ranking for one member as a paged list, a three-slot podium and the viewer's
 * own row. onCreateView inflates the binding once and starts collectors on four flows, then
 * onViewCreated asks the view model to load with the member id and rank type read from the
 * arguments. contentState drives the loading view, the empty layout and the own row. messageState
 * fills the podium, pagingFlow feeds the list adapter, and the adapter's loadStateFlow hides the
 * loading view once rows exist.
 */
package com.cynovo.ixradex.feature.member.guardian.ui

import guardian.rank.GuardianMedalAdapter
import guardian.rank.GuardianRankAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.avatar.AvatarSetter
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.storage.AppContextHolder
import ui.onViewClick
import databinding.MemberGuardianListBinding
import util.DensityUtils
import androidx.paging.LoadState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.member.ui.GuardianRankState
import app.member.ui.GuardianTopState
import app.member.ui.MemberGuardianTop3UiBean
import app.member.ui.MemberGuardianUiBean
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.R
import router.Router
import app.i18n.ResourceHelper
import app.text.StringUtils
import guardian.rank.mapper.MemberGuardianViewModel
import util.ScreenUtils

class MemberGuardianListFragment : Fragment() {

    /**
     * Assigned only when null in onCreateView, so a recreated view reuses the same inflated
     * hierarchy and collectors; every access goes through ?. so calls made without a view do
     * nothing.
     */
    private var binding: MemberGuardianListBinding? = null

    private val viewModel: MemberGuardianViewModel by viewModel()

    /**
     * One instance both receives paging data and supplies loadStateFlow, so both collectors in
     * initViewModel observe the same list.
     */
    private val adapter by lazy { GuardianRankAdapter() }

    /**
     * Gives 0 when arguments are absent; the value is sent to rankList and also appears in the
     * wreath tags of the podium slots.
     */
    private fun getRankType() = arguments?.getInt("rank_type") ?: 0
    /**
     * Falls back to an empty id when arguments are absent or lack the key.
     */
    private fun getTargetId() = arguments?.getString("member_id") ?: ""

    private fun initView() {
        binding?.rvRankList?.adapter = adapter
    }

    /**
     * Collectors run under the fragment's own lifecycle, not the view's, restarting whenever it
     * reaches CREATED; each flow gets its own child launch so one suspended collector does not
     * block the others.
     */
    private fun initViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.contentState.collect { state ->
                        if (state is GuardianRankState.Empty) {
                            binding?.loadingView?.show()
                        } else if (state is GuardianRankState.WithGuardian) {
                            binding?.loadingView?.hide()
                            setMineRank(state.guardian)
                            binding?.layoutRankContent?.visibility = View.VISIBLE
                            binding?.layoutEmpty?.visibility = View.INVISIBLE
                        } else if (state is GuardianRankState.Loaded) {
                            setMineRank(state.self)
                            binding?.layoutRankContent?.visibility = View.GONE
                            binding?.layoutEmpty?.visibility = View.VISIBLE
                            binding?.tvEmptyDesc?.text =
                                ResourceHelper.getFormattedStringForFragment(
                                    this@MemberGuardianListFragment,
                                    R.string.level_desc,
                                    100,
                                )
                            binding?.tvEmptyDesc?.visibility = if (state.hasMore) View.VISIBLE else View.GONE
                        }
                    }
                }
                launch {
                    // collectLatest cancels handling of an older PagingData when a newer one
                    // arrives; submitData with the lifecycle returns immediately instead of
                    // suspending.
                    viewModel.pagingFlow.collectLatest {
                        adapter.submitData(lifecycle, it)
                    }
                }
                launch {
                    // Every non-Empty state rebinds all three slots, passing null for slots beyond
                    // the state's count so they revert to placeholders; for example WithTop2 fills
                    // slots one and two and resets slot three. Empty changes nothing.
                    viewModel.messageState.collect { state ->
                        when (state) {
                            is GuardianTopState.Empty -> {
                            }

                            is GuardianTopState.TitleOnly -> {
                                bindRankTop1(null)
                                bindRankTop2(null)
                                bindRankTop3(null)
                            }

                            is GuardianTopState.WithTop1 -> {
                                bindRankTop1(state.top1)
                                bindRankTop2(null)
                                bindRankTop3(null)
                            }

                            is GuardianTopState.WithTop2 -> {
                                bindRankTop1(state.top1)
                                bindRankTop2(state.top2)
                                bindRankTop3(null)
                            }

                            is GuardianTopState.WithTop3 -> {
                                bindRankTop1(state.top1)
                                bindRankTop2(state.top2)
                                bindRankTop3(state.top3)
                            }
                        }
                    }
                }
                launch {
                    adapter.loadStateFlow.collect {
                        // Only the refresh state matters here; append and prepend states are
                        // ignored.
                        val refreshState = it.refresh
                        // Hide the loading view once the list has finished loading and shows items
                        if (refreshState is LoadState.NotLoading && adapter.itemCount > 0) {
                            binding?.loadingView?.hide()
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载排行列表
     */
    private fun loadRankList() {
        // Results arrive through the flows collected in initViewModel, which onCreateView has
        // already started before onViewCreated calls this.
        viewModel.rankList(getTargetId(), getRankType())
    }

    /**
     * 排行中我的信息
     * @param mine MemberGuardianUiBean?
     */
    private fun setMineRank(mine: MemberGuardianUiBean?) {
        // A null bean hides the own row and skips all binding below.
        if (mine == null) {
            binding?.layoutMine?.visibility = View.GONE
            return
        } else {
            binding?.layoutMine?.visibility = View.VISIBLE
        }
        val age = mine.age
        val gender = mine.sex
        binding?.tvMineAge?.text = age.toString()
        // Sex 0 selects the primary icon and background; any other value, including unknown ones,
        // gets the secondary pair.
        if (gender == 0) {
            binding?.ivMineGender?.setImageResource(R.drawable.ic_gender_primary)
            binding?.viewMineGenderBackground?.setBackgroundResource(R.drawable.bg_gender_primary)
        } else {
            binding?.ivMineGender?.setImageResource(R.drawable.ic_gender_secondary)
            binding?.viewMineGenderBackground?.setBackgroundResource(R.drawable.shape_stroke_solid_dd2620_corner_10)
        }
        // Drops medals whose extra map has type "guard_type"; medals with null extra are kept, and
        // a null medals list stays null for the adapter.
        val medals = mine.medals?.filter {
            it.extra?.get("type") != "guard_type"
        }

        // A new layout manager and adapter are created on every call rather than updating the
        // existing adapter.
        binding?.rvMineMedals?.layoutManager =
            LinearLayoutManager(AppContextHolder.getContext(), LinearLayoutManager.HORIZONTAL, false)
        binding?.rvMineMedals?.adapter = GuardianMedalAdapter(medals)

        with(binding) {
            this?.layoutMine?.visibility = View.VISIBLE
            this?.tvMineName?.text = mine.memberName
            this?.avatarMine?.setAvatar(mine.memberAvatar)
            // The effect id is always passed, but the asset name exists only for positive ids,
            // e.g. id 12 gives "avatar_gift_id_12.svga" and 0 gives null.
            this?.avatarMine?.setWreath(
                AvatarSetter.EffectRes(
                    mine.memberAvatarEffectId,
                    if (mine.memberAvatarEffectId > 0) "avatar_gift_id_${mine.memberAvatarEffectId}.svga" else null,
                    null,
                    null,
                    "member_guardian_gift_list",
                ),
            )
            this?.tvMineRank?.text = mine.rank
            // A missing score is shown as "0".
            this?.tvMineScore?.text = mine.memberScore ?: "0"
            // The tap-to-profile handler is attached only when memberId has visible text.
            if (!StringUtils.isBlankOrNull(mine.memberId)) {
                this?.layoutMine?.onViewClick {
                    Router.navigate("/member/member_detail", "target_id" to mine.memberId)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindRankTop1(top1: MemberGuardianTop3UiBean?) {
        // Without an inflated view nothing is bound, including the slot sizing below.
        val itemBinding = binding ?: return
        itemBinding.viewFirstBackground.run {
            val params = itemBinding.viewFirstBackground.layoutParams as ConstraintLayout.LayoutParams
            // The three slot widths plus their margins (2+2, 15+2, 2+15 dp) add up to the full
            // screen width, since the margins total 38 dp; with a 1080 px screen and dp2px(38) of
            // 114 px each slot is 322 px wide.
            params.width = (ScreenUtils.screenWidth - DensityUtils.dp2px(38)) / 3
            params.marginStart = DensityUtils.dp2px(2)
            params.marginEnd = DensityUtils.dp2px(2)
            layoutParams = params
        }
        // The second slot takes the 15 dp start margin and the third the 15 dp end margin, so the
        // outer slots sit 15 dp from the screen edges; this sizing runs only here, so it happens
        // once for each non-Empty podium state.
        itemBinding.viewSecondBackground.run {
            val params = itemBinding.viewSecondBackground.layoutParams as ConstraintLayout.LayoutParams
            params.width = (ScreenUtils.screenWidth - DensityUtils.dp2px(38)) / 3
            params.marginStart = DensityUtils.dp2px(15)
            params.marginEnd = DensityUtils.dp2px(2)
            layoutParams = params
        }
        itemBinding.viewThirdBackground.run {
            val params = itemBinding.viewThirdBackground.layoutParams as ConstraintLayout.LayoutParams
            params.width = (ScreenUtils.screenWidth - DensityUtils.dp2px(38)) / 3
            params.marginStart = DensityUtils.dp2px(2)
            params.marginEnd = DensityUtils.dp2px(15)
            layoutParams = params
        }
        with(itemBinding.avatarFirst) {
            // For a null top1 the slot shows the top-one placeholder avatar, hides the info, stops
            // the effect, shows the empty marker and clears the wreath; the return leaves
            // bindRankTop1 entirely because run and with are inline.
            val memberInfo = top1 ?: run {
                avatarImage.setImageResource(R.drawable.default_avatar_top1)
                itemBinding.layoutFirstInfo.visibility = View.INVISIBLE
                itemBinding.effectFirst.stopEffect()
                itemBinding.viewFirstEmpty.visibility = View.VISIBLE
                this.clearWreath()
                return
            }
            itemBinding.viewFirstEmpty.visibility = View.INVISIBLE
            itemBinding.layoutFirstInfo.visibility = View.VISIBLE
            itemBinding.tvFirstName.text = memberInfo.memberName
            itemBinding.tvFirstScore.text = memberInfo.memberScore ?: "0"

            this.setAvatar(memberInfo.memberAvatar)
            // Wreath is applied only for a positive effect id, tagged with the current rank type;
            // otherwise any earlier wreath is cleared so a reused view does not keep it.
            if (memberInfo.memberAvatarEffectId > 0) {
                this.setWreath(
                    AvatarSetter.EffectRes(
                        memberInfo.memberAvatarEffectId,
                        "avatar_gift_id_${memberInfo.memberAvatarEffectId}.svga",
                        null,
                        null,
                        "guardian_rank_list_${getRankType()}",
                    ),
                )
            } else {
                this.clearWreath()
            }

            // A positive guard effect id starts the effect with the id as a string and shows the
            // guard text; setting isSelected lets a marquee-ellipsized TextView scroll. Otherwise
            // text and effect are cleared.
            if (memberInfo.guardEffectId > 0) {
                itemBinding.effectFirst.playEffect {
                    this.effectId = memberInfo.guardEffectId.toString()
                }
                itemBinding.tvFirstGuard.text = memberInfo.guardContent
                itemBinding.tvFirstGuard.isSelected = true
            } else {
                itemBinding.tvFirstGuard.text = ""
                itemBinding.effectFirst.stopEffect()
            }

            // Rebinding replaces the click handler, so a tap always opens the profile of the
            // member bound most recently.
            itemBinding.avatarFirst.onViewClick {
                Router.navigate("/member/member_detail", "target_id" to memberInfo.memberId)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindRankTop2(top2: MemberGuardianTop3UiBean?) {
        // Mirrors bindRankTop1 for the second slot, but uses the generic placeholder avatar and
        // does no sizing.
        val itemBinding = binding ?: return
        with(itemBinding.avatarSecond) {
            val memberInfo = top2 ?: run {
                avatarImage.setImageResource(R.drawable.default_avatar)
                itemBinding.layoutSecondInfo.visibility = View.INVISIBLE
                itemBinding.effectSecond.stopEffect()
                itemBinding.viewSecondEmpty.visibility = View.VISIBLE
                this.clearWreath()
                return
            }
            itemBinding.viewSecondEmpty.visibility = View.INVISIBLE
            itemBinding.layoutSecondInfo.visibility = View.VISIBLE
            itemBinding.tvSecondName.text = memberInfo.memberName
            itemBinding.tvSecondScore.text = memberInfo.memberScore ?: "0"
            this.setAvatar(memberInfo.memberAvatar)
            if (memberInfo.memberAvatarEffectId > 0) {
                this.setWreath(
                    AvatarSetter.EffectRes(
                        memberInfo.memberAvatarEffectId,
                        "avatar_gift_id_${memberInfo.memberAvatarEffectId}.svga",
                        null,
                        null,
                        "guardian_rank_list_${getRankType()}",
                    ),
                )
            } else {
                this.clearWreath()
            }
            if (memberInfo.guardEffectId > 0) {
                itemBinding.effectSecond.playEffect {
                    this.effectId = memberInfo.guardEffectId.toString()
                }
                itemBinding.tvSecondGuard.text = memberInfo.guardContent
                itemBinding.tvSecondGuard.isSelected = true
            } else {
                itemBinding.tvSecondGuard.text = ""
                itemBinding.effectSecond.stopEffect()
            }
            // The handler is replaced on each bind so it targets the current second-place member.
            this.onViewClick {
                Router.navigate("/member/member_detail", "target_id" to memberInfo.memberId)
            }
        }
    }

    /**
     * Same flow as bindRankTop2 for the third slot, with the third-slot views and effect.
     */
    @SuppressLint("SetTextI18n")
    private fun bindRankTop3(top3: MemberGuardianTop3UiBean?) {
        val itemBinding = binding ?: return
        with(itemBinding.avatarThird) {
            val memberInfo = top3 ?: run {
                avatarImage.setImageResource(R.drawable.default_avatar)
                itemBinding.layoutThirdInfo.visibility = View.INVISIBLE
                itemBinding.effectThird.stopEffect()
                itemBinding.viewThirdEmpty.visibility = View.VISIBLE
                this.clearWreath()
                return
            }
            itemBinding.viewThirdEmpty.visibility = View.INVISIBLE
            itemBinding.layoutThirdInfo.visibility = View.VISIBLE
            itemBinding.tvThirdName.text = memberInfo.memberName
            itemBinding.tvThirdScore.text = memberInfo.memberScore ?: "0"
            this.setAvatar(memberInfo.memberAvatar)
            if (memberInfo.memberAvatarEffectId > 0) {
                this.setWreath(
                    AvatarSetter.EffectRes(
                        memberInfo.memberAvatarEffectId,
                        "avatar_gift_id_${memberInfo.memberAvatarEffectId}.svga",
                        null,
                        null,
                        "guardian_rank_list_${getRankType()}",
                    ),
                )
            } else {
                this.clearWreath()
            }
            if (memberInfo.guardEffectId > 0) {
                itemBinding.effectThird.playEffect {
                    this.effectId = memberInfo.guardEffectId.toString()
                }
                itemBinding.tvThirdGuard.text = memberInfo.guardContent
                itemBinding.tvThirdGuard.isSelected = true
            } else {
                itemBinding.tvThirdGuard.text = ""
                itemBinding.effectThird.stopEffect()
            }
            // Replaced on each bind so it targets the current third-place member.
            this.onViewClick {
                Router.navigate("/member/member_detail", "target_id" to memberInfo.memberId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The null check keeps initView and initViewModel from running twice, which would add a
        // second set of flow collectors.
        if (binding == null) {
            binding = MemberGuardianListBinding.inflate(inflater, container, false)
            initView()
            initViewModel()
        }
        return binding?.root
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // The lifecycle overrides below call super first and then forward the same event to the
        // analytics tracker.
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view requests the ranking again through the
        // view model.
        loadRankList()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Only forwards the visibility hint to the tracker; ranking loading does not depend on it.
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
