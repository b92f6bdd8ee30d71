/*
 * Shows a paged list of recommended members and keeps it in step with a view model, live status
 * ticks and event-bus messages. On the first onCreateView the view is inflated and bindView runs
 * once: it wires the adapter and listeners, starts the flow collectors and asks for page 1.
 * Results come back through the collected flows into addBean, which merges them into
 * mRecommendBeans. Living-status updates replace that list, and chat events patch it in place.
 * Item callbacks open live rooms, member details or conversations through the router.
 */
package com.pelvinix.ixradex.feature.home.recommend.fragments

import app.home.adapter.RecommendAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentHomeRecommendBinding
import chat.ChatModule
import chatevent.CreateChatEvent
import chatevent.SayHelloSuccessEvent
import com.pelvinix.ixradex.feature.home.recommend.bean.HomeRecommendBean
import com.pelvinix.ixradex.feature.home.recommend.bean.HomeRecommendBeanWrapper
import com.obrovan.base.analysis.event.AlsScreen
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import eventbus.EventBusHelper
import app.main.HomeRecommendFeature
import ui.stub.EmptyStub
import ui.stub.EmptyStubAlt
import kotlinx.coroutines.launch
import wrapper.ItemWrapper
import app.util.list.addAllDistinct
import app.logging2.LoggerFacade.logVerbose
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.koin.androidx.viewmodel.ext.android.viewModel
import analysis.recommend.RecommendService
import router.Router
import service.AlsService
import app.text.StringUtils
import app.events.TopicEvent
import app.home.recommend.HomeRecommendViewModel

class HomeRecommendFragment : Fragment(), AlsScreen {
    companion object {
        private val TAG: String = HomeRecommendFragment::class.java.simpleName

        private const val CATEGORY = "home"
    }

    /**
     * The view model is provided by Koin and scoped to this fragment.
     */
    private val mViewMode: HomeRecommendViewModel by viewModel()

    /**
     * The binding is kept when the view is recreated, so bindView, its collectors and the first
     * load run only on the first onCreateView of this instance.
     */
    private var mBinding: FragmentHomeRecommendBinding? = null

    /**
     * The adapter is always handed this same list instance. addBean merges pages into it, and the
     * living-status collector replaces its whole contents.
     */
    private val mRecommendBeans = ArrayList<ItemWrapper<HomeRecommendBean>>()
    /**
     * Next page to request. It advances to page + 1 only when a page arrives with items: a full
     * page 2 sets it to 3, while an empty page 3 leaves it at 3, so the next preload asks for page
     * 3 again.
     */
    private var mPage = 1

    /**
     * Built on first access in bindView. If the fragment has no activity, string concatenation of
     * the null name gives a tag like "null/HomeRecommendFragment".
     */
    private val mAdapter: RecommendAdapter by lazy {
        RecommendAdapter(activity?.javaClass?.simpleName + "/" + TAG).apply {
            setOnSayHiClick(::sayHi)
            setOnChatClick(::sendMessage)
            setOnItemClick(::enterLiving)
            setOnDetailClick(::enterUserInfo)
            setOnGuideClick(::skipEditPersonalIntroduce)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logVerbose(TAG, "onCreateView:: ")
        if (mBinding == null) {
            mBinding = FragmentHomeRecommendBinding.inflate(inflater, container, false)
            bindView()
        }
        // This registration is paired with the unregister in onDestroyView, so event handlers only
        // run while a view exists.
        EventBusHelper.register(this)
        return mBinding?.root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * A null wrapper is ignored. Page 1 clears the list before merging, so a refresh replaces the
     * old items instead of appending to them.
     */
    private fun addBean(wrapper: HomeRecommendBeanWrapper?) {
        if (wrapper == null) return
        val page =wrapper.page
        if (page == 1) {
            mRecommendBeans.clear()
        }
        val list = wrapper.list
        if (!list.isNullOrEmpty()) {
            mPage = page + 1
        }
        // Two items count as the same member only when the first has a non-blank id equal to the
        // second's. Items with blank or missing ids never match each other.
        mRecommendBeans.addAllDistinct(list) { first, second ->
            !StringUtils.isBlankOrNull(first.data.member?.id) && first.data.member?.id == second.data.member?.id
        }
        mAdapter.submitList(mRecommendBeans)
        // INVISIBLE keeps the list's layout space while the empty group is shown in its place.
        if (mRecommendBeans.isEmpty()) {
            mBinding?.recyclerView?.visibility = View.INVISIBLE
            mBinding?.emptyGroup?.visibility = View.VISIBLE
        } else {
            mBinding?.recyclerView?.visibility = View.VISIBLE
            mBinding?.emptyGroup?.visibility = View.INVISIBLE
        }
    }

    /**
     * Listeners and collectors are set up before the first request, which asks for page 1 with the
     * loading view shown.
     */
    private fun bindView() {
        mBinding?.run {
            val context = recyclerView.context
            recyclerView.run {
                adapter = mAdapter
                itemAnimator = null
                layoutManager = LinearLayoutManager(context)
            }
            initViewListener(this)
            initViewModel()
            mPage = 1
            getRecommendList(mPage, true)
        }
    }

    /**
     * Nullable live-status fields are passed through as they are, while a missing member id or
     * recomId becomes an empty string.
     */
    private fun enterLiving(bean: HomeRecommendBean, position: Int) {
        mAdapter.buildRoute(position, "/live/join_live_room")
            .withParam("room_id", bean.liveStatus?.roomId)
            .withParam("live_id", bean.liveStatus?.liveId)
            .withParam("mode", bean.liveStatus?.mode)
            .withParam("source", "home")
            .withParam("is_high_priority_member", bean.is_high_priority_member)
            .withParam("follow_who", bean.member?.id ?: "")
            .withParam("sensors_prop.recom_id", bean.recomId ?: "")
            .navigate()
    }

    private fun enterUserInfo(bean: HomeRecommendBean, position: Int) {
        mAdapter.buildRoute(position, "/member/member_detail")
            .withParam("target_id", bean.member?.id)
            .withParam("member_detail", bean.member)
            .withParam("source","home")
            .navigate()
    }

    /**
     * showLoading is true only for the initial load. Pull-to-refresh and preload pass false, so
     * only the refresh header shows for those.
     */
    private fun getRecommendList(page: Int, showLoading: Boolean) {
        mViewMode.loadRecommendList(page, CATEGORY, showLoading)
    }

    private fun hideLoading() {
        mBinding?.loadingView?.hide()
    }

    private fun initViewListener(binding: FragmentHomeRecommendBinding) {
        binding.run {
            // Resetting to page 1 makes addBean clear the old items when the response arrives.
            refreshLayout.setOnRefreshListener {
                mPage = 1;
                getRecommendList(mPage, false)
            }
            // Requests the current mPage. Because mPage only moves when a page with items arrives,
            // triggers fired before a response re-request the same page.
            recyclerView.setPreLoadListener {
                getRecommendList(mPage, false)
            }
            // Every scroll state change is forwarded through the router as a navigation with the
            // new state.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    Router.build("/home/footprint").withParam("scrollState", newState)
                        .navigate()
                }
            })
            // Maps the exposed items to their recomIds, which may include nulls, and reports them
            // as one "user_exposure" event holding a JSON array.
            recyclerView.setOnExposeListener{
                val recomIds = it.map {
                    it.recomId
                }
                HomeRecommendFeature.recommendRoute.logDebug(
                    TAG,
                    "onExposeListener :: recomIds = $recomIds"
                )
                AlsService.getService(RecommendService::class.java)?.track(
                    TopicEvent("user_exposure").apply {
                        putArray("recom_id", JSONArray(recomIds))
                    }
                )
            }
        }
    }

    private fun initViewModel() {
        // The list and loading collectors run while the fragment is at least CREATED. The tick and
        // living-status collectors run only while it is RESUMED and are cancelled on pause.
        lifecycleScope.launch {
            launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    launch {
                        mViewMode.getRecommendListState().collect { listData ->
                            stopRefreshLayout()
                            addBean(listData)
                            // Exposure is checked again after the list changes, so newly visible
                            // items get reported.
                            mBinding?.recyclerView?.checkExpose()
                        }
                    }
                    launch {
                        mViewMode.getLoadingState().collect {
                            if (it) {
                                showLoading()
                            } else {
                                hideLoading()
                            }
                        }
                    }
                }
            }
            launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    launch {
                        mViewMode.getTickState().collect{
                            // Each tick sends the visible range and a snapshot copy of the list to
                            // the view model. Later edits to mRecommendBeans therefore do not
                            // change what it is working on.
                            val layoutManager =  mBinding?.recyclerView?.layoutManager
                            if(layoutManager is LinearLayoutManager){
                                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                                val data = ArrayList(mRecommendBeans)
                                mViewMode.refreshLivingStatus(data, firstVisibleItemPosition, lastVisibleItemPosition)
                            }
                        }
                    }
                    launch {
                        mViewMode.getLivingStatusState().collect {
                            // The living-status result replaces the whole list, not just the
                            // visible range.
                            mRecommendBeans.clear()
                            mRecommendBeans.addAll(it.list)
                            mAdapter.submitList(mRecommendBeans)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the conversation screen flagged to sync and create the chat with the target member.
     */
    private fun jump2Conversation(position: Int, conversationId: String?, targetId: String) {
        mAdapter.buildRoute(position, "/message/message_detail")
            .withParam("key_sync", true)
            .withParam("key_conversation_id", conversationId)
            .withParam("key_create_chat", true)
            .withParam("key_target_id", targetId)
            .withParam("key_source", "home")
            .navigate()
    }

    /**
     * First opens the request-edit-info route with a dialog, then sends the hello. The
     * conversation screen opens only when the result is non-null with a non-empty conversationId.
     */
    private fun sayHi(bean: HomeRecommendBean, position: Int) {
        mAdapter.buildRoute(position, "/member/request_edit_info")
            .withParam("source", "home_hi")
            .withParam("show_dialog", true)
            .navigate()

        ChatModule.chatRepository()?.run {
            // the two timestamps and the count keep their default values
            sayHello(bean.member?.id ?: "", "home") {
                if (it == null || it.conversationId.isEmpty()) return@sayHello
                jump2Conversation(position, bean.conversationId, bean.member?.id ?: "")
            }
        }
    }

    /**
     * Unlike sayHi, this opens the conversation right away without waiting for any result.
     */
    private fun sendMessage(bean: HomeRecommendBean, position: Int) {
        mAdapter.buildRoute(position, "/member/request_edit_info")
            .withParam("source", "home_hi")
            .navigate()
        jump2Conversation(position, bean.conversationId, bean.member?.id ?: "")
    }

    private fun showLoading() {
        mBinding?.loadingView?.show()
    }

    private fun skipEditPersonalIntroduce() {
        Router.build("/feature/member/edit_intro").navigate()
    }

    private fun stopRefreshLayout() {
        mBinding?.refreshLayout?.finishRefresh()
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // Stopping here and restarting in onResume pairs the view model's refresh ticks with the
        // RESUMED collectors above.
        mViewMode.stopLivingStatusRefresh()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        logVerbose(TAG, "onResume:: ")
        mViewMode.startLivingStatusRefresh()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun getScreenName(): String {
        return "推荐列表页"
    }

    /**
     * Finds the first item whose member id matches the event target and stores the new
     * conversation id on it. It then rebinds only that row with the "payloads_say_hi" payload.
     * When nothing matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeOnCreateChatEvent(event: CreateChatEvent) {
        val index = mRecommendBeans.indexOfFirst {
            it.data.member?.id == event.targetId
        }
        if (index >= 0) {
            mRecommendBeans[index].data.conversationId = event.conversationId
            mAdapter.notifyItemChanged(index, "payloads_say_hi")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeOnSayHelloSuccessEvent(event: SayHelloSuccessEvent) {
        // Events without a conversation id are ignored. Otherwise this works the same way as the
        // CreateChatEvent handler.
        if (event.conversationId == null) return
        val index = mRecommendBeans.indexOfFirst {
            it.data.member?.id == event.targetId
        }
        if (index >= 0) {
            mRecommendBeans[index].data.conversationId = event.conversationId
            mAdapter.notifyItemChanged(index, "payloads_say_hi")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpload(event: EmptyStub) {
        // Refreshes only when the fragment is marked visible to the user, so hidden pages do not
        // reload.
        if (userVisibleHint) {
            mBinding?.refreshLayout?.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabHomeDoubleClickEvent(event: EmptyStubAlt) {
        // While the fragment is visible, this jumps back to the top if the first row is not fully
        // shown and then triggers a refresh either way.
        if (!userVisibleHint) return
        mBinding?.let {
            it.refreshLayout?.run {
                (it.recyclerView?.layoutManager as? LinearLayoutManager)?.let { llm ->
                    if (llm.findFirstCompletelyVisibleItemPosition() != 0) {
                        mBinding?.recyclerView?.scrollToPosition(0)
                    }
                }
                autoRefresh()
            }
        }
    }
}
