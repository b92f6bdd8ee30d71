/*
 * Builds the mine tab from fragment_member_mine. onCreateView wires each entry to its click
 * handler, and onViewCreated collects the view model's flows into the text views while the view is
 * started. onResume asks for fresh data each time the tab comes back. The inflated view is kept in
 * root so flows and the public methods can reach it; once onDestroyView clears root, those updates
 * are skipped. handleMemberInfo and initMoment are public and are not called within this class.
 */
package com.ixradex.member_mine.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.member.mine.MemberMineViewModel
import app.text.StringUtils
import com.bumptech.glide.Glide
import com.ixradex.member_mine.repo.bean.MemberMineBean
import com.pelvinix.ixradex.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import router.Router

/**
 * The main screen's mine tab (written: the tab's graph entry, collector and click handlers name it, no file held
 * it): the signed-in member's card, follow counts and wallet from MemberMineViewModel, the entries to the
 * member's own pages, and the member's moments (route /moment/member_moment_list).
 */
class MemberMineFragment : Fragment() {
    val TAG: String = MemberMineFragment::class.java.simpleName
    private val viewModel: MemberMineViewModel by viewModel()
    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // root is the only way to reach the views for later updates, so it is set as soon as the
        // view exists.
        val view = inflater.inflate(R.layout.fragment_member_mine, container, false).also { root = it }
        // Each lookup uses ?., so an entry missing from the layout simply gets no handler.
        view.findViewById<View>(R.id.tv_edit)?.setOnClickListener(MemberEditClickHandler::onClick)
        view.findViewById<View>(R.id.tv_follow)?.setOnClickListener(FollowTabClickHandler::onClick)
        view.findViewById<View>(R.id.tv_gold)?.setOnClickListener(PurchaseGoldClickHandler::onClick)
        view.findViewById<View>(R.id.tv_diamond)?.setOnClickListener {
            // Launched in the view's lifecycle scope, so the exchange is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch { ExchangeDiamondCoroutine().run() }
        }
        view.findViewById<View>(R.id.tv_publish)?.setOnClickListener(PublishMomentClickHandler::onClick)
        view.findViewById<View>(R.id.tv_decoration)?.setOnClickListener(DecorationStoreClickHandler::onClick)
        view.findViewById<View>(R.id.tv_svip)?.setOnClickListener(SvipCenterClickHandler::onClick)
        view.findViewById<View>(R.id.tv_feedback)?.setOnClickListener(RouteClickHandler("/mine/feedback")::onClick)
        view.findViewById<View>(R.id.tv_settings)?.setOnClickListener(SettingClickHandler::onClick)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again from scratch
            // when the view is started again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.memberInfo.collect(MemberInfoCollector(this@MemberMineFragment)) }
                launch { viewModel.locationText.collect { text<TextView>(R.id.tv_location)?.text = it.orEmpty() } }
                launch {
                    viewModel.relation.collect {
                        // A missing relation shows 0; with follow 12 the text reads "12 " followed
                        // by the mine_follow string.
                        text<TextView>(R.id.tv_follow)?.text = "${it?.follow ?: 0} ${getString(R.string.mine_follow)}"
                        text<TextView>(R.id.tv_fans)?.text = "${it?.followed ?: 0} ${getString(R.string.mine_fans)}"
                    }
                }
                launch {
                    viewModel.stats.collect {
                        text<TextView>(R.id.tv_gold)?.text = "${it.goldCount} ${getString(R.string.mine_gold)}"
                        text<TextView>(R.id.tv_diamond)?.text = "${it.diamondCount} ${getString(R.string.mine_diamond)}"
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the card is refreshed whenever the tab
        // comes back.
        viewModel.getMyInfo("mine_tab")
    }

    override fun onDestroyView() {
        // Clearing root stops the fragment from holding a destroyed view; text() and
        // handleMemberInfo then find nothing and return.
        root = null
        super.onDestroyView()
    }

    private fun <T : View> text(id: Int): T? = root?.findViewById(id)

    /** Shows the member's card and the entries that the member's data opens. */
    fun handleMemberInfo(bean: MemberMineBean) {
        val view = root ?: return
        view.findViewById<TextView>(R.id.tv_nickname)?.text = bean.nickname.orEmpty()
        // Falls back to id when member_id is null.
        view.findViewById<TextView>(R.id.tv_member_id)?.text = "ID: ${bean.member_id ?: bean.id}"
        view.findViewById<ImageView>(R.id.iv_avatar)?.let { Glide.with(this).load(bean.avatar_url).into(it) }
        // Each entry shows only when the member's data has what it opens, such as a non-blank
        // union_detail_url; hidden entries still get their handler.
        entry(R.id.tv_union, !StringUtils.isBlankOrNull(bean.union_detail_url), UnionDetailClickHandler(bean)::onClick)
        entry(R.id.tv_invite, !StringUtils.isBlankOrNull(bean.share_invite?.h5_url), ShareInviteClickHandler(bean)::onClick)
        entry(R.id.tv_agent, bean.showProxyOperations()) {
            viewLifecycleOwner.lifecycleScope.launch { ProxyOperationJumpCoroutine(bean, this@MemberMineFragment).run() }
        }
        val vipChat = bean.vip_conversation_id
        // vipChat is read once here, and the handler gets "" if it is null, though the entry is
        // then hidden.
        entry(R.id.tv_vip_chat, !vipChat.isNullOrBlank()) { MessageDetailClickHandler(vipChat.orEmpty()).onClick(it) }
    }

    private fun entry(id: Int, shown: Boolean, onClick: (View) -> Unit) {
        val view = root?.findViewById<View>(id) ?: return
        view.visibility = if (shown) View.VISIBLE else View.GONE
        // The click is set on every call, replacing the one from the previous data.
        view.setOnClickListener(onClick)
    }

    /** Adds the member's moments below the entries, once. */
    fun initMoment(memberId: String) {
        // An empty id, or a fragment already in the container, makes this a no-op, so repeated
        // calls add the list only once.
        if (memberId.isEmpty() || childFragmentManager.findFragmentById(R.id.moment_container) != null) return
        // If the router yields no Fragment, nothing is added.
        val moments = Router.resolve("/moment/member_moment_list", "target_id" to memberId) as? Fragment ?: return
        // commitAllowingStateLoss lets this run even after the state has been saved, at the cost
        // of losing the add if that state is later restored.
        childFragmentManager.beginTransaction().add(R.id.moment_container, moments, moments.javaClass.simpleName)
            .commitAllowingStateLoss()
    }
}
