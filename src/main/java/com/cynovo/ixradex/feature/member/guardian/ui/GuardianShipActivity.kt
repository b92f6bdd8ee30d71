/*
 * Shows a member's guardian ranking: a top-three podium, a list of gift entries below it, and two
 * tabs that switch between a weekly board and a history board. In onCreate the views are wired
 * first. Then initViewModel starts three collectors on view model flows: loadState drives the
 * list, messageState drives the podium and title, and checkedWeek drives the tab styling. After
 * that, fetchRanks and setWeekChecked start the loading. Tab clicks only call the view model, and
 * the tabs are restyled when checkedWeek emits. Nothing in this class assigns memberId or
 * sourceTag; they are read only after Router.inject(this) has run.
 */
package com.cynovo.ixradex.feature.member.guardian.ui

import account2.AccountFacade
import guardian.rank.GuardianGiftAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.avatar.AvatarSetter
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ActivityGuardianShipBinding
import app.chat.event.MessagePanelContent
import eventbus.EventBusHelper
import ui.onViewClick
import i18n.formattedString
import kotlinx.coroutines.launch
import member.R
import app.member.ui.GiftListState
import app.member.ui.GuardianTopState
import app.member.ui.MemberGuardianTop3UiBean
import org.koin.androidx.viewmodel.ext.android.viewModel
import router.Router
import ui.statusbar.applyStatusBar
import app.text.StringUtils
import guardian.rank.mapper.MemberGuardianViewModel

class GuardianShipActivity : AppCompatActivity() {

    /**
     * Built lazily on first access, which happens at setContentView, so every later binding access
     * reuses this one inflated layout.
     */
    private val binding: ActivityGuardianShipBinding by lazy {
        ActivityGuardianShipBinding.inflate(layoutInflater)
    }

    private val viewModel: MemberGuardianViewModel by viewModel()
    private val adapter: GuardianGiftAdapter by lazy { GuardianGiftAdapter() }

    /**
     * Id of the member whose board is shown. It is passed to every view model call, forwarded to
     * the full list screen, and compared with AccountFacade.getToken() to decide on the bottom
     * button.
     */
    var memberId: String? = null

    /**
     * When not blank, the bottom button is shown, and this value becomes the extra of the
     * MessagePanelContent it posts.
     */
    var sourceTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with removeContext in onDestroy, so the context registered here is released when
        // the screen goes away.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        applyStatusBar(false)
        setContentView(binding.root)
        // Runs before setupViews and setWeekChecked, because both read memberId and sourceTag.
        Router.inject(this)
        // The root is padded by the system bar insets so that the content is not drawn under the
        // status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyWindowInsets(v, insets)
        }

        // The order matters: the adapter is attached before any collector can call submitList, and
        // the collectors are running before fetchRanks and setWeekChecked make the view model
        // emit.
        setupRankList()
        setupViews()
        initViewModel()
        fetchRanks()
        // 默认导航到本周榜单
        viewModel.setWeekChecked(memberId, WEEK_STATE)
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    /**
     * The insets are returned unconsumed, so child views still receive them after the root has
     * been padded.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
        return insets
    }

    private fun setupRankList() {
        binding.rankList.apply {
            setAdapter(this@GuardianShipActivity.adapter)
            // Without an item animator, replacing the list after a tab switch swaps rows
            // immediately instead of animating each change.
            itemAnimator = null
        }
    }

    private fun setupViews() {
        binding.apply {
            closeButton.setOnClickListener {
                finish()
            }
            // firstTab maps to HISTORY_STATE (0) and secondTab to WEEK_STATE (1); the checkedWeek
            // collector applies the highlight when the value comes back.
            firstTab.setOnClickListener {
                viewModel.setWeekChecked(memberId, HISTORY_STATE)
            }
            secondTab.setOnClickListener {
                viewModel.setWeekChecked(memberId, WEEK_STATE)
            }
            // Sends the current checkedWeek value to the full list screen, so the tab open here
            // (for example 1 for the week board) is the one it opens with.
            tvSeeAll.onViewClick {
                val intent = Intent(this@GuardianShipActivity, GuardianListActivity::class.java)
                intent.putExtra("member_id", memberId)
                intent.putExtra("checked_type", viewModel.checkedWeek.value)
                startActivity(intent)
            }
            // The arrow delegates to tvSeeAll, so both views share one navigation handler.
            ivArrowEnd.onViewClick {
                tvSeeAll.performClick()
            }
            // Opens the ranking rules page in the in-app web view, with title type -1.
            guardianTip.onViewClick {
                Router.navigate("/webview", "page_url" to "https://h5.example/webview/page/view/guardian_ranking_rules/index.html", "webpage_title_type" to -1)
            }

            // 有来源标记且榜单用户不是自己时显示底部按钮
            if (!StringUtils.isBlankOrNull(sourceTag) && (this@GuardianShipActivity.memberId != AccountFacade.getToken())) {
                // Shown only when sourceTag is non-blank and memberId differs from
                // AccountFacade.getToken(); in every other case the button is GONE.
                viewBottomButton.visibility = View.VISIBLE
                // This screen closes first, and then memberId and sourceTag are posted as a
                // MessagePanelContent event for a subscriber elsewhere.
                viewBottomButton.onViewClick {
                    finish()
                    EventBusHelper.post(MessagePanelContent().also {
                        it.title = this@GuardianShipActivity.memberId
                        it.extra = sourceTag
                    })
                }
            } else {
                viewBottomButton.visibility = View.GONE
            }
        }
    }

    /**
     * The three child coroutines run under repeatOnLifecycle(CREATED). They keep collecting while
     * the activity is stopped in the background and are cancelled only when it is destroyed.
     */
    private fun initViewModel() {
        with(viewModel) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    launch {
                        loadState.collect {
                            // Empty changes nothing, so the views keep whatever the previous state
                            // set.
                            if (it is GiftListState.Empty) {
                                return@collect
                            }
                            // While loading, the list and the footer are hidden behind the loading
                            // layout.
                            if (it is GiftListState.Loading) {
                                binding.loadingLayout.visibility = View.VISIBLE
                                binding.rankList.visibility = View.GONE
                                binding.footerText.visibility = View.GONE
                            } else if (it is GiftListState.Loaded) {
                                binding.loadingLayout.visibility = View.GONE
                                binding.rankList.visibility = View.VISIBLE
                                adapter.submitList(it.list)
                                binding.footerText.text = formattedString(R.string.rank_footer_slogan, 10)
                                binding.footerText.visibility = if (it.hasMore) View.VISIBLE else View.GONE
                            }
                        }
                    }
                    launch {
                        // Empty starts the loading animation. Every other state sets the title,
                        // stops the animation and passes null to each unused podium slot. For
                        // example, WithTop2 arriving after WithTop3 resets the third slot to its
                        // placeholder.
                        messageState.collect {
                            when (it) {
                                is GuardianTopState.Empty -> {
                                    binding.loadingView.start()
                                }

                                is GuardianTopState.WithTop1 -> {
                                    binding.titleText.text = it.title
                                    binding.loadingView.stop()
                                    renderFirst(it.top1)
                                    renderSecond(null)
                                    renderThird(null)
                                }

                                is GuardianTopState.WithTop2 -> {
                                    binding.titleText.text = it.title
                                    binding.loadingView.stop()
                                    renderFirst(it.top1)
                                    renderSecond(it.top2)
                                    renderThird(null)
                                }

                                is GuardianTopState.WithTop3 -> {
                                    binding.titleText.text = it.title
                                    binding.loadingView.stop()
                                    renderFirst(it.top1)
                                    renderSecond(it.top2)
                                    renderThird(it.top3)
                                }

                                is GuardianTopState.TitleOnly -> {
                                    binding.titleText.text = it.title
                                    binding.loadingView.stop()
                                    renderFirst(null)
                                    renderSecond(null)
                                    renderThird(null)
                                }
                            }
                        }
                    }
                    launch {
                        checkedWeek.collect {
                            // -1 means no tab has been chosen yet, so it is skipped. 0 highlights
                            // firstTab, and any other value, including 1, highlights secondTab.
                            if (it == NULL_STATE) {
                                return@collect
                            }
                            if (it == HISTORY_STATE) {
                                binding.firstTab.setBackgroundResource(R.drawable.v7_guardian_tab_checked)
                                binding.firstTab.setTextColor(resources.getColor(R.color.c_FF5A34))
                                binding.secondTab.setBackgroundResource(R.drawable.v7_guardian_tab_normal)
                                binding.secondTab.setTextColor(Color.parseColor("#73FFFFFF"))

                            } else {
                                binding.firstTab.setBackgroundResource(R.drawable.v7_guardian_tab_normal)
                                binding.firstTab.setTextColor(Color.parseColor("#73FFFFFF"))
                                binding.secondTab.setBackgroundResource(R.drawable.v7_guardian_tab_checked)
                                binding.secondTab.setTextColor(resources.getColor(R.color.c_FF5A34))
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the first podium slot. A null item resets the slot to a placeholder icon, hides the
     * info block, shows the empty marker and clears both the effect and the wreath. A non-null
     * item shows name, score and avatar, with score defaulting to "0" when memberScore is null.
     */
    @SuppressLint("SetTextI18n")
    fun renderFirst(item: MemberGuardianTop3UiBean?) {
        binding.avatarFirst.let {
            if (item == null) {
                it.avatarImage.setImageResource(R.drawable.icon_guardian_first)
                binding.firstInfo.visibility = View.INVISIBLE
                binding.firstEffect.clearEffect()
                binding.firstEmpty.visibility = View.VISIBLE
                it.clearWreath()
            } else {
                binding.firstEmpty.visibility = View.INVISIBLE
                binding.firstInfo.visibility = View.VISIBLE
                binding.firstName.text = item.memberName
                binding.firstScore.text = item.memberScore ?: "0"
                it.setAvatar(item.memberAvatar)
                // A wreath is set only for an effect id above 0, and the file name is built from
                // that id; for example, id 12 gives avatar_gift_id_12.svga. Zero or negative ids
                // clear any wreath left by a previous render.
                if (item.memberAvatarEffectId > 0) {
                    val res = AvatarSetter.EffectRes(item.memberAvatarEffectId,"avatar_gift_id_${item.memberAvatarEffectId}.svga", null, null, "guardian_rank_list")
                    it.setWreath(res)
                } else {
                    it.clearWreath()
                }
                // The guard effect and text appear only for a guardEffectId above 0. Otherwise the
                // text is emptied and any running effect is cleared, so nothing stale remains from
                // an earlier state.
                if (item.guardEffectId > 0) {
                    binding.firstEffect.playEffect { effectId = item.guardEffectId.toString() }
                    binding.firstGuardContent.text = item.guardContent
                    binding.firstGuardContent.isSelected = true
                } else {
                    binding.firstGuardContent.text = ""
                    binding.firstEffect.clearEffect()
                }
                // The click handler is set again on every non-null render, so it always opens the
                // detail page of the member currently in this slot.
                it.onViewClick {
                    Router.navigate("/member/member_detail",
                        "target_id" to item.memberId
                    )
                }
            }
        }
    }

    /**
     * Same steps as renderFirst, applied to the second podium slot's views.
     */
    @SuppressLint("SetTextI18n")
    fun renderSecond(item: MemberGuardianTop3UiBean?) {
        binding.avatarSecond.let {
            if (item == null) {
                it.avatarImage.setImageResource(R.drawable.icon_guardian_second)
                binding.secondInfo.visibility = View.INVISIBLE
                binding.secondEffect.clearEffect()
                binding.secondEmpty.visibility = View.VISIBLE
                it.clearWreath()
            } else {
                binding.secondEmpty.visibility = View.INVISIBLE
                binding.secondInfo.visibility = View.VISIBLE
                binding.secondName.text = item.memberName
                binding.secondScore.text = item.memberScore ?: "0"
                it.setAvatar(item.memberAvatar)
                if (item.memberAvatarEffectId > 0) {
                    val res = AvatarSetter.EffectRes(item.memberAvatarEffectId,"avatar_gift_id_${item.memberAvatarEffectId}.svga", null, null, "guardian_rank_list")
                    it.setWreath(res)
                } else {
                    it.clearWreath()
                }
                if (item.guardEffectId > 0) {
                    binding.secondEffect.playEffect { effectId = item.guardEffectId.toString() }
                    binding.secondGuardContent.text = item.guardContent
                    binding.secondGuardContent.isSelected = true
                } else {
                    binding.secondGuardContent.text = ""
                    binding.secondEffect.clearEffect()
                }
                it.onViewClick {
                    Router.navigate("/member/member_detail",
                        "target_id" to item.memberId
                    )
                }
            }
        }
    }

    /**
     * Same steps as renderFirst, applied to the third podium slot's views. Its placeholder
     * resource is icon_guardian_second.
     */
    @SuppressLint("SetTextI18n")
    fun renderThird(item: MemberGuardianTop3UiBean?) {
        binding.avatarThird.let {
            if (item == null) {
                it.avatarImage.setImageResource(R.drawable.icon_guardian_second)
                binding.thirdInfo.visibility = View.INVISIBLE
                binding.thirdEffect.clearEffect()
                binding.thirdEmpty.visibility = View.VISIBLE
                it.clearWreath()
            } else {
                binding.thirdEmpty.visibility = View.INVISIBLE
                binding.thirdInfo.visibility = View.VISIBLE
                binding.thirdName.text = item.memberName
                binding.thirdScore.text = item.memberScore ?: "0"
                it.setAvatar(item.memberAvatar)
                if (item.memberAvatarEffectId > 0) {
                    val res = AvatarSetter.EffectRes(item.memberAvatarEffectId,"avatar_gift_id_${item.memberAvatarEffectId}.svga", null, null, "guardian_rank_list")
                    it.setWreath(res)
                } else {
                    it.clearWreath()
                }
                if (item.guardEffectId > 0) {
                    binding.thirdEffect.playEffect { effectId = item.guardEffectId.toString() }
                    binding.thirdGuardContent.text = item.guardContent
                    binding.thirdGuardContent.isSelected = true
                } else {
                    binding.thirdGuardContent.text = ""
                    binding.thirdEffect.clearEffect()
                }
                it.onViewClick {
                    Router.navigate("/member/member_detail",
                        "target_id" to item.memberId
                    )
                }
            }
        }
    }

    /**
     * Only asks the view model to load data for memberId. Results arrive through the flows
     * collected in initViewModel, never as a return value.
     */
    fun fetchRanks() {
        viewModel.giftReceived(memberId)
    }

    companion object {
        /**
         * These values match what the checkedWeek collector compares against: 1 for the week
         * board, 0 for history, and -1 for no selection yet.
         */
        private const val WEEK_STATE = 1

        private const val HISTORY_STATE = 0

        private const val NULL_STATE = -1
    }
}
