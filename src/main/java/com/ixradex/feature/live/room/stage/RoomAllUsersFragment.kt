/*
 * Lists the users in a live room in a paged RecyclerView and lets the viewer mute, remove or
 * invite a member to a seat. The room-wide LiveRoomViewModel is looked up in parent fragments'
 * view model stores, while RoomAllUsersViewModel is resolved from a Koin scope linked to the
 * parents' scopes; both are lazy, so they are resolved on first use. onCreateView inflates the
 * binding once and then wires the view models, adapter and refresh layout, in that order. Flows
 * from both view models drive list loading, paging, guest-slot flags, the empty view and toasts,
 * all sharing the page counter mPage.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.room.stage

import app.room.member.MemberListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import binding.RoomAllUsersBinding
import org.koin.ext.getFullName
import com.ixradex.feature.live.room.stage.bean.MemberInfoBean
import com.ixradex.feature.live.room.stage.event.KickOutMemberRefreshEvent
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.liveroom.repo.bean.InviteConfig
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.data.live.bean.LiveRoom
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import eventbus.EventBusHelper
import utils.LifecycleUtils
import org.koin.core.component.KoinScopeComponent
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import org.koin.core.qualifier.Qualifier
import app.live.room2.isRelationRoom
import app.resources.ResourceIds
import live.room.stage.RoomAllUsersViewModel
import org.koin.android.scope.AndroidScopeComponent as ScopeComponent
import scopedebug.ScopeDebug
import vmlog.ScopeViewModelLog
import vmlog.SharedViewModelLog
import org.koin.core.scope.Scope
import app.i18n.ResourceHelper
import app.text.StringUtils
import toast.ToastHelper
import org.koin.androidx.viewmodel.resolveViewModel

class RoomAllUsersFragment : Fragment() , AlsScreen{
    /**
     * Resolved on first access with no locking, so it must be read from the main thread; it throws
     * IllegalStateException when no ancestor fragment provides or creates the room view model.
     */
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findSharedRoomViewModel(null, null)
    }

    /**
     * Null until initRecyclerView runs, which is why flow collectors and callbacks reach it with
     * safe calls.
     */
    private var mAdapter: MemberListAdapter? = null

    /**
     * The owner producer returns this fragment, so the view model lives in this fragment's own
     * store even though its dependencies come from the linked parent scopes.
     */
    private val mViewModel: RoomAllUsersViewModel by scopedRoomAllUsersViewModel(null, { this }, null)
    /**
     * Next page to request, starting at 1; the members collector advances it and refresh or avatar
     * updates reset it.
     */
    private var mPage = 1
    private var mMicId: String? = null
    private var _binding: RoomAllUsersBinding? = null;
    /**
     * Throws NullPointerException if read before onCreateView has inflated the binding.
     */
    private val mBinding: RoomAllUsersBinding
        get() {
            return _binding!!
        }

    // Searches the parent fragments' stores for the room view model; a live container parent creates it when missing.
    private fun findSharedRoomViewModel(
        qualifier: Qualifier?,
        extrasProducer: (() -> CreationExtras)?
    ): LiveRoomViewModel {
        if (ScopeDebug.config().isEnabled()) {
            val logger = this.getKoin().logger
            val message = "${SharedViewModelLog.tag()}, shareViewModel:: class:${LiveRoomViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        val fragment: Fragment = this
        if (ScopeDebug.config().isEnabled()) {
            val logger = fragment.getKoin().logger
            val message = "${SharedViewModelLog.tag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        // Walks up one ancestor per pass until a store yields the view model or the chain ends.
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore[qualifier.value] as? LiveRoomViewModel
                if (ScopeDebug.config().isEnabled()) {
                    val logger = fragment.getKoin().logger
                    val message = "${SharedViewModelLog.tag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                val keys = SharedViewModelLog.keys(viewModelStore)
                if (keys != null) {
                    // Every key is checked and nothing breaks out early, so when several entries
                    // hold a LiveRoomViewModel the last one visited wins.
                    for (key in keys) {
                        val value = viewModelStore[key as String]
                        if (ScopeDebug.config().isEnabled()) {
                            val logger = fragment.getKoin().logger
                            val message = "${SharedViewModelLog.tag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()},parent:$parentFragment,key:$key,value:$value"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            if (viewModel == null) {
                // Only a BaseLiveContainerFragment ancestor may create the view model, in its own
                // store and Koin scope; other ancestors are just skipped.
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val parentScope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parentScope,
                        parameters = null
                    )
                }
                // The walk still moves one level up after a creation; without a qualifier the
                // created instance stays in viewModel, so the next pass reaches the break.
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (ScopeDebug.config().isEnabled()) {
                val logger = fragment.getKoin().logger
                val message = "${SharedViewModelLog.tag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        return viewModel as LiveRoomViewModel
    }

    private fun scopedRoomAllUsersViewModel(
        qualifier: Qualifier?,
        ownerProducer: () -> ViewModelStoreOwner,
        extrasProducer: (() -> CreationExtras)?
    ): Lazy<RoomAllUsersViewModel> {
        if (ScopeDebug.config().isEnabled()) {
            val logger = this.getKoin().logger
            val message = "${ScopeViewModelLog.tag()}, scopeViewModel:: qualifier:$qualifier,ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Only the debug log runs when the delegate is built during property initialisation; scope
        // linking and resolution wait for first access.
        return lazy(LazyThreadSafetyMode.NONE) {
            createScopedRoomAllUsersViewModel(qualifier, ownerProducer, extrasProducer)
        }
    }

    // Links this fragment's scope to the scopes of its parent fragments before resolving the view model.
    private fun createScopedRoomAllUsersViewModel(
        qualifier: Qualifier?,
        ownerProducer: () -> ViewModelStoreOwner,
        extrasProducer: (() -> CreationExtras)?
    ): RoomAllUsersViewModel {
        val fragment: Fragment = this
        if (ScopeDebug.config().isEnabled()) {
            val logger = fragment.getKoin().logger
            val message = "${ScopeViewModelLog.tag()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        val viewModelStore = ownerProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val linkLogger = fragment.getKoin().logger
        val linkMessage = "${ScopeViewModelLog.tag()}, getScopeLinkParent::"
        if (linkLogger.isAt(Level.DEBUG)) {
            linkLogger.log(Level.DEBUG, linkMessage)
        }
        var currentScope = fragment.getKoinScope()
        // Walks every ancestor from the nearest outwards, collecting Koin scopes from either
        // scope-component interface.
        for (parentFragment in generateSequence(fragment.parentFragment) { it.parentFragment }) {
            val scope = when (parentFragment) {
                is ScopeComponent -> parentFragment.scope
                is KoinScopeComponent -> parentFragment.scope
                else -> null
            }
            if (scope != null && !scope.isRoot) {
                // While this fragment only has the root scope, the nearest non-root ancestor scope
                // takes its place, so later ancestors get linked into that scope. Example: root
                // scope here, parent scope A, grandparent scope B gives currentScope A, then A is
                // linked to B.
                if (currentScope.isRoot) {
                    if (ScopeDebug.config().isEnabled()) {
                        val logger = fragment.getKoin().logger
                        val message = "${ScopeViewModelLog.tag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, message)
                        }
                    }
                    currentScope = scope
                } else {
                    try {
                        // The scope keeps its linked scopes in the private list field "e".
                        val declaredField = Scope::class.java.getDeclaredField("e")
                        declaredField.isAccessible = true
                        val contains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                        if (ScopeDebug.config().isEnabled()) {
                            val logger = currentScope.getKoin().logger
                            val message = "${ScopeViewModelLog.tag()}, containsScope :: currentScope:$currentScope,linkScope:$scope, isContains=$contains"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        // Skips a scope that is already linked so repeated resolutions do not add
                        // it again.
                        if (contains) {
                            continue
                        }
                    } catch (e: Exception) {
                        // If the lookup fails it is logged and the code falls through to link the
                        // scope anyway.
                        val logger = currentScope.getKoin().logger
                        val message = "${ScopeViewModelLog.tag()}, containsScope :: error, e=$e"
                        if (logger.isAt(Level.ERROR)) {
                            logger.log(Level.ERROR, message)
                        }
                    }
                    currentScope.linkTo(scope)
                    if (ScopeDebug.config().isEnabled()) {
                        val logger = fragment.getKoin().logger
                        val message = "${ScopeViewModelLog.tag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, message)
                        }
                    }
                }
            }
        }
        if (ScopeDebug.config().isEnabled()) {
            val logger = fragment.getKoin().logger
            val message = "${ScopeViewModelLog.tag()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Resolves against the scope chosen above, which is the root scope when no ancestor has a
        // non-root scope.
        return resolveViewModel(
            RoomAllUsersViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = currentScope,
            parameters = null
        )
    }

    /**
     * type 1 mutes the member, type 2 removes them from the room and type 3 invites them to a
     * seat; other values do nothing.
     */
    private fun handleClickItem(memberInfo: MemberInfoBean, position: Int, type: Int) {
        // Every branch needs the member id, so a blank id only shows a toast.
        if (StringUtils.isBlankOrNull(memberInfo.id)) {
            ToastHelper.showToast(ResourceIds.member_id_empty)
            return
        }
        // Without a current room the ids and mode fall back to 0 and imRoomId stays null, and the
        // requests are still sent with these values.
        val roomId = mRoomViewModel.currentRoom?.roomId ?: 0L
        val liveId = mRoomViewModel.currentRoom?.liveId ?: 0L
        val mode = mRoomViewModel.currentRoom?.mode ?: 0
        val imRoomId = mRoomViewModel.currentRoom?.imRoomId

        when (type) {
            1 -> {
                mViewModel.gag(roomId, liveId, mode, memberInfo.id!!)
            }

            2 -> {
                // The callback drops the clicked row only when position is still inside the list,
                // so a list that changed in the meantime is left alone.
                mViewModel.kickOut(roomId, liveId, imRoomId, memberInfo.id!!) {
                    mAdapter?.mList?.also {
                        if (position >= 0 && position < it.size) {
                            it.removeAt(position)
                            // A full refresh keeps the positions of later rows in step after the
                            // removal.
                            mAdapter?.notifyDataSetChanged()
                            setEmptyViewVisibility(it.isEmpty())
                        }
                    }
                    //踢人
                    EventBusHelper.post(
                        KickOutMemberRefreshEvent(
                            roomId,
                            liveId,
                            memberInfo.id
                        )
                    )
                }
            }

            3 -> {//麦上邀请用户
                // A member who already holds a seat is not invited again, and their row's invite
                // flag is cleared.
                if (mRoomViewModel.isUserOnMicSeat(memberInfo.id)) {
                    ToastHelper.showToast(
                        activity?.let {
                            ResourceHelper.getStringForContext(
                                context = it,
                                ResourceIds.member_already_on_seat
                            )
                        }
                    )
                    memberInfo.invite_status = 0
                    mAdapter?.notifyItemChanged(position)
                    return
                }

                // In a relation room, seat 2 is chosen while no male user is set and the mic id is
                // blank or "2", otherwise seat 3; in other rooms sex 0 picks seat 2 and any other
                // value seat 3. Example: relation room, maleUser null, mMicId "5" gives seat 3.
                val seatNo = if (mRoomViewModel.currentRoom?.isRelationRoom() == true){
                    if (mRoomViewModel.maleUser == null && (StringUtils.isBlankOrNull(mMicId) || mMicId == "2")){
                        2
                    }else{
                        3
                    }
                }else{
                    if (memberInfo.sex == 0) 2 else 3
                }
                mRoomViewModel.inviteSeatFromRoom(memberInfo.id!!, seatNo, "video")
                // Marks the row as invited right after sending the request; the result of the
                // request is not awaited here.
                memberInfo.invite_status = 1
                mAdapter?.notifyItemChanged(position)
            }
        }
    }


    private fun initData() {
        // An existing mic id is kept; only a blank one is taken from the arguments.
        if (StringUtils.isBlankOrNull(mMicId)) {
            mMicId = arguments?.getString("mic_id")
        }
    }

    private fun initListener() {
        // Refresh starts again from page 1, while load-more asks for whatever page mPage has
        // reached; both do nothing without a current room.
        mBinding.refreshLayout.setRefreshAndLoadMoreListener(
            refreshListener = {
                mRoomViewModel.currentRoom?.also {
                    mPage = 1
                    mViewModel.loadMembersList(it.roomId, it.liveId, it.mode, mPage)
                }
            }, loadMoreListener = {
                mRoomViewModel.currentRoom?.also {
                    mViewModel.loadMembersList(it.roomId, it.liveId, it.mode, mPage)
                }
            }
        )
        mBinding.refreshLayout.setRefreshEnable(false)
    }

    private fun initRecyclerView() {
        val recyclerView = mBinding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The guest-empty flags are a snapshot taken now; the guest-state and seat-swap collectors
        // update them later.
        mAdapter = MemberListAdapter(
            requireContext(),
            isMaleGuestEmpty = mRoomViewModel.maleUser == null,
            isFemaleGuestEmpty = mRoomViewModel.hostMember == null,
            onItemClick = ::handleClickItem
        )
        recyclerView.adapter = mAdapter
    }

    private fun initView() {
        // The view models and flow collectors are set up before the adapter exists; the collectors
        // use safe calls on mAdapter.
        initViewModel()
        initRecyclerView()
        initListener()
    }

    /**
     * Ensures the first non-null room emission loads page 1 only once; later room updates do not
     * reload.
     */
    private var mInitedList = false

    private fun initViewModel() {
        // Every collector runs in the fragment's lifecycleScope, so they stop when the fragment is
        // destroyed, not when its view is.
        lifecycleScope.launch {

            launch {
                mRoomViewModel.roomLiveData.collect {
                    if (it != null){
                        if (!mInitedList) {
                            mInitedList = true
                            mViewModel.loadMembersList(it.roomId, it.liveId,it.mode, mPage,)
                        }
                    }
                }
            }

            launch {
                mRoomViewModel.guestState.collect {
                    mAdapter?.let { adapter ->
                        adapter.setGuestIsEmpty(it.second == null, mRoomViewModel.hostMember == null)
                    }
                }
            }

            launch {
                mRoomViewModel.seatSwapEvent.collect {
                    mAdapter?.let { adapter ->
                        adapter.setGuestIsEmpty(mRoomViewModel.maleUser == null, it.second == null)
                    }
                }
            }

            launch {
                mRoomViewModel.avatarUpdates.collect {
                    // Reloads from page 1, reading ids from roomState rather than currentRoom,
                    // with 0 used when no room state is present.
                    mPage = 1
                    mViewModel.loadMembersList(
                        mRoomViewModel.roomState.value?.roomId ?: 0L,
                        mRoomViewModel.roomState.value?.liveId ?: 0L,
                        mRoomViewModel.roomState.value?.mode ?: 0,
                        mPage
                    )
                }
            }

            launch {
                mViewModel.members.collect {
                    // Page 1 results replace the list and later pages add to it, so mPage must
                    // still hold the requested page when results arrive.
                    mAdapter?.updateMembers(it, mPage == 1)
                    // Only an empty first page shows the empty view; an empty later page leaves
                    // the current list visible.
                    setEmptyViewVisibility(mPage == 1 && it.isNullOrEmpty())
                    if (!it.isNullOrEmpty()) {
                        // Advances only after a non-empty page. Example: page 1 returns items, so
                        // mPage becomes 2 and the next load-more requests page 2; an empty page 2
                        // keeps it at 2.
                        mPage += 1
                    }
                }
            }

            launch {
                mViewModel.loaded.collect {
                    // Runs on each loaded emission so that both the refresh and load-more
                    // indicators stop.
                    mBinding.refreshLayout.finishRefreshAndLoadMore()
                }
            }

            launch {
                mViewModel.message.collect { msg ->
                    showToast(msg)
                }
            }
        }

    }

    private fun setEmptyViewVisibility(isEmpty: Boolean) {
        mBinding.apply {
            // Shows either the list or the placeholder, never both.
            if (isEmpty) {
                refreshLayout.isVisible = false
                emptyView.apply {
                    setPlaceholderType(0)
                    setPlaceholderTitle(
                        ResourceHelper.getStringForFragment(this@RoomAllUsersFragment, ResourceIds.no_online_members)
                    )
                    isVisible = true

                }
            } else {
                refreshLayout.isVisible = true
                emptyView.isVisible = false
            }
        }
    }

    private fun showToast(msgId: Int) {
        // Drops the message if the fragment is no longer alive or attached, since the string is
        // looked up through the fragment.
        if (!LifecycleUtils.isAlive(this) || !isAdded) {
            return
        }
        ToastHelper.showToast(ResourceHelper.getStringForFragment(this, msgId))
    }

    override fun getScreenName(): String {
        return "直播间在线用户"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding survives view recreation, so inflation and initialisation run only once per
        // fragment instance, and later calls return the same root view.
        if (_binding == null) {
            _binding = RoomAllUsersBinding.inflate(inflater, container, false)
            // With no arguments, or no fragment_type entry, the root tag is 0.
            _binding?.root?.tag = arguments?.getInt("fragment_type") ?: 0
            initData();
            initView()
        }
        return _binding?.root
    }
}
