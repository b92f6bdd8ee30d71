/*
 * Shows a live room's top bar: the presenter's id, name, and avatar with its wreath effect, the
 * member count, and the follow, member-list, picture-in-picture, share and exit buttons. Two view
 * models feed it. The room view model is shared and is found in the view model stores of the
 * parent fragments. The top bar view model is resolved in a Koin scope that is linked to the
 * parents' scopes. onCreateView inflates the binding and, on first creation only, adds a routed
 * child button fragment. onViewCreated applies the insets, starts the flow collectors that keep
 * the views current, and wires the click listeners.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room.top

import app.core.AbTestKey
import app.core.AbTestUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.avatar.AvatarSetter
import click.SingleClickListener
import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import databinding.LiveRoomTopBinding
import utils.LifecycleUtils
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import live.repo.LiveRoomState
import app.message.MessageKeys
import pip.PipManager
import live.room.top.LiveRoomTopModule
import roomtop.R
import live.room.top.RoomTopViewModel
import router.Router
import app.text.StringUtils
import codec.StringCodec
import ext.setSingleClickListener
import vmconfig.ViewModelExtConfig
import vmlog.ScopeViewModelLog
import vmlog.SharedViewModelLog
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.logger.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class LiveRoomTopFragment: Fragment() {
    /**
     * Set in onCreateView and reused on later calls; mBinding reads it with a non-null assertion.
     */
    private var _binding: LiveRoomTopBinding? = null

    // Looks the shared view model up in the view model stores of the parent fragments
    internal val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // All three are fixed to null, so no qualifier or parameters reach Koin and the extras
        // fall back to this fragment's default creation extras.
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        // Every debug message below needs both the config flag and a logger at DEBUG level;
        // neither changes which view model is returned.
        if (ViewModelExtConfig.config.debugLogEnabled) {
            val logger = this.getKoin().logger
            val message = SharedViewModelLog.tag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                    ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        val fragment: Fragment = this
        if (ViewModelExtConfig.config.debugLogEnabled) {
            val logger = fragment.getKoin().logger
            val message = SharedViewModelLog.tag() + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ", qualifier:" + qualifier +
                    ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // Walks up from the direct parent, one level at a time, until a LiveRoomViewModel is held
        // or the chain ends.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (ViewModelExtConfig.config.debugLogEnabled) {
                    val logger = fragment.getKoin().logger
                    val message = SharedViewModelLog.tag() + ", getSharedViewModel:: by qualifier:" + qualifier +
                            ", currentFragment:" + fragment + ",parent:" + parentFragment +
                            ", find targetViewModel:" + viewModel
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // Without a qualifier, every key in the parent's store is scanned. If several keys
                // hold a LiveRoomViewModel, the one seen last is kept.
                val keys = SharedViewModelLog.keys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (ViewModelExtConfig.config.debugLogEnabled) {
                            val logger = fragment.getKoin().logger
                            val message = SharedViewModelLog.tag() + ", getSharedViewModel:: currentFragment:" +
                                    fragment + ", targetViewModel:" + LiveRoomViewModel::class.getFullName() +
                                    ",parent:" + parentFragment + ",key:" + key + ",value:" + value
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            // When no instance was found at this level and the parent is a
            // BaseLiveContainerFragment, Koin creates one in that parent's store, using the
            // parent's scope.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(LiveRoomViewModel::class, viewModelStore, null, extras, qualifier, scope, parameters)
                }
                // After a creation the walk still climbs one more level. A match there replaces
                // the created instance; otherwise the loop breaks there, or ends if there is no
                // further parent.
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (ViewModelExtConfig.config.debugLogEnabled) {
                val logger = fragment.getKoin().logger
                val message = SharedViewModelLog.tag() + ", getSharedViewModel:: currentFragment:" + fragment +
                        ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when no ancestor held an instance and none was a BaseLiveContainerFragment to
        // create one, for example when this fragment is hosted directly by an activity.
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        viewModel as LiveRoomViewModel
    }

    // Resolves the view model in the fragment scope, linked to the scopes of the parent fragments
    internal val mViewModel: RoomTopViewModel by run {
        // The run block executes while the fragment is being constructed, so this first debug log
        // fires then. Only the lazy value it returns defers the scope linking and the resolution
        // to first access.
        val qualifier: Qualifier? = null
        val ownerProducer: () -> Fragment = { this }
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (ViewModelExtConfig.config.debugLogEnabled) {
            val logger = this.getKoin().logger
            val message = ScopeViewModelLog.tag() + ", scopeViewModel:: qualifier:" + qualifier + ",ownerProducer:" +
                    ownerProducer + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // LazyThreadSafetyMode.NONE does no locking, so first access must come from one thread;
        // here that is the main thread, through the collectors in initViewModel.
        lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this
            if (ViewModelExtConfig.config.debugLogEnabled) {
                val logger = fragment.getKoin().logger
                val message = ScopeViewModelLog.tag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer +
                        ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            // The owner is this fragment, so the view model lives in this fragment's own store and
            // is cleared with it, not with a parent.
            val viewModelStore = ownerProducer().viewModelStore
            val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
            // Unlike the others, this message is gated only by the logger level, not by the config
            // flag.
            val linkLogger = fragment.getKoin().logger
            val linkMessage = ScopeViewModelLog.tag() + ", getScopeLinkParent::"
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.display(Level.DEBUG, linkMessage)
            }
            // Starts from this fragment's Koin scope and may be replaced or extended by the
            // parents' scopes below.
            var currentScope = fragment.getKoinScope()
            // Example: the current scope is root, parent A has scope SA and grandparent B has
            // scope SB. At A the current scope becomes SA; at B, SA is linked to SB unless that
            // link already exists.
            for (parentFragment in generateSequence(fragment.parentFragment) { it.parentFragment }) {
                val scope = when (parentFragment) {
                    is TD.a_2 -> parentFragment.scope
                    is KoinScopeComponent -> parentFragment.scope
                    else -> null
                }
                // Parents without a scope, and parents whose scope is the root, are passed over.
                if (scope != null && !scope.isRoot) {
                    if (currentScope.isRoot) {
                        if (ViewModelExtConfig.config.debugLogEnabled) {
                            val logger = fragment.getKoin().logger
                            val message = ScopeViewModelLog.tag() +
                                    ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                    scope
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        // A root current scope is swapped for the nearest non-root parent scope
                        // rather than linked to it.
                        currentScope = scope
                    } else {
                        try {
                            // Scopes already linked to the current scope, read by reflection
                            val declaredField = iE.a_2::class.java.getDeclaredField("linkedScopes")
                            declaredField.isAccessible = true
                            // Reads the private linkedScopes list through reflection to check
                            // whether the parent scope is already linked.
                            val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                            if (ViewModelExtConfig.config.debugLogEnabled) {
                                val logger = currentScope.getKoin().logger
                                val message = ScopeViewModelLog.tag() + ", containsScope :: currentScope:" +
                                        currentScope + ",linkScope:" + scope + ", isContains=" + isContains
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.display(Level.DEBUG, message)
                                }
                            }
                            // Skips linkTo so the same parent scope is not linked twice when the
                            // view model is resolved again.
                            if (isContains) {
                                continue
                            }
                        } catch (e: Exception) {
                            // If the reflective read fails, the error is logged at ERROR level and
                            // the code falls through to link the scope anyway.
                            val logger = currentScope.getKoin().logger
                            val message = ScopeViewModelLog.tag() + ", containsScope :: error, e=" + e
                            if (logger.isAt(Level.ERROR)) {
                                logger.display(Level.ERROR, message)
                            }
                        }
                        // Linking lets definitions from the parent's scope be resolved from
                        // currentScope.
                        currentScope.linkTo(scope)
                        if (ViewModelExtConfig.config.debugLogEnabled) {
                            val logger = fragment.getKoin().logger
                            val message = ScopeViewModelLog.tag() +
                                    ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" +
                                    currentScope + ", lastScope=" + scope
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            if (ViewModelExtConfig.config.debugLogEnabled) {
                val logger = fragment.getKoin().logger
                val message = ScopeViewModelLog.tag() + ", getScopeLinkParent:: currentFragment=" + fragment +
                        ",scope=" + currentScope
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            // Resolves with the scope built above, so RoomTopViewModel's dependencies can come
            // from any linked parent scope.
            resolveViewModel(RoomTopViewModel::class, viewModelStore, null, extras, qualifier, currentScope, parameters) as RoomTopViewModel
        }
    }

    /**
     * Throws if used before onCreateView has set the binding.
     */
    internal val mBinding: LiveRoomTopBinding get() = _binding!!

    internal fun handlePresenterInfoUi(
        id: String?,
        nickname: String?,
        avatarUrl: String?,
        index: Int?,
        effectName: String?,
        effectUrl: String?,
        defaultUrl: String?
    ){
        // A blank or null id leaves every view showing whatever it showed before.
        if(StringUtils.isBlankOrNull(id)) return

        // The id is passed through StringCodec.decode before it is displayed; a null nickname
        // shows as empty text.
        mBinding.idText.text = id?.let { StringCodec.decode(it) } ?: ""
        mBinding.nameText.text = nickname ?: ""

        mBinding.avatar.setAvatar(avatarUrl, true)
        // A null index becomes effect id 0. The other effect fields go through as they are,
        // possibly null. The scene key combines the current room type with the top-presenter
        // widget type.
        mBinding.avatar.setWreath(AvatarSetter.EffectRes(
            effectId = index ?: 0,
            effectName = effectName,
            effectUrl = effectUrl,
            placeHolder = defaultUrl,
            scene = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.TOP_PRESENTER)
        ))
    }

    private fun initListener(){
        mBinding.followBt.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                // Follow is only requested when the presenter id is known; a blank id makes the
                // click do nothing.
                if(!StringUtils.isBlankOrNull(mRoomViewModel.presenter.id)) {
                    mRoomViewModel.follow(mRoomViewModel.presenter.id)
                }
            }

        })

        mBinding.memberCountBt.setOnClickListener(object : SingleClickListener(){
            override fun onSingleClick(v: View) {
                // Only the presenter can open the members dialog. The button is also only made
                // visible for the presenter in initViewModel.
                if (!mRoomViewModel.isCurrentUserPresenter()) {
                    return
                }

                showMembersDialog()
            }

        })

        mBinding.roomTopPipBt.setSingleClickListener {
            // Picture-in-picture opens only when face check is required. If the floating window's
            // mic is off, finishPip runs first, before showPip.
            if (mRoomViewModel.isFaceCheckRequired()) {
                if (mRoomViewModel.isFloatWindowMicOff()) {
                    mRoomViewModel.finishPip()
                }
                PipManager.showPip(activity)
            }
        }

        mBinding.exitBt.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                mRoomViewModel.handleExitAction()
            }
        })

        // The share button is visible only for users in group "2" of the LIVE_BACKTRACK test. The
        // listener below is attached either way.
        if (AbTestUtils.isInGroup(AbTestKey.LIVE_BACKTRACK, "2")) {
            mBinding.roomTopShareBt.visibility = View.VISIBLE
        } else {
            mBinding.roomTopShareBt.visibility = View.GONE
        }
        mBinding.roomTopShareBt.setSingleClickListener {
            // The room fields go through string templates, so a null current room sends the text
            // "null" for the room id, live id and mode.
            val currentRoom = mRoomViewModel.getCurrentRoom()

            Router.navigate(
                "/live/live_room_share",
                "share_room_id" to "${currentRoom?.roomId}",
                "share_live_id" to "${currentRoom?.liveId}",
                "share_mode" to "${currentRoom?.mode}",
                "host_avatar" to mRoomViewModel.presenter.avatarUrl,
                "host_nickname" to mRoomViewModel.presenter.nickname
            )
        }
    }

    private fun initModules(){
        // The route may return no fragment, or something that is not a Fragment; in either case no
        // button is added.
        val individualBtn = Router.find("/live/live_single_team/btn") as? Fragment
        if(individualBtn != null){
            childFragmentManager.beginTransaction()
                .add(R.id.singleTeamBtnContainer, individualBtn, "live_single_team_btn").commit()
        }
    }

    private fun initView(){
        // Pads only the top edge by the system bar height and returns the insets unconsumed, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, systemBarInsets.top, 0, 0)
            insets
        }

        // Collectors are started before the listeners are attached; both need mBinding, so both
        // run after the view exists.
        initViewModel()
        initListener()
    }

    private fun initViewModel(){
        // Four child coroutines collect concurrently under the fragment's lifecycleScope, and each
        // updates its own views on every emission.
        lifecycleScope.launch {
            launch {
                mRoomViewModel.presenterInfoFlow().collect {
                    handlePresenterInfoUi(
                        id = it.id,
                        nickname = it.nickname,
                        avatarUrl = it.avatarUrl,
                        index = it.index,
                        effectName = it.avatarRingEffectName,
                        effectUrl = it.avatarRingEffectUrl,
                        defaultUrl = it.avatarRingDefaultUrl
                    )
                    // The member count button is made visible here only, once the presenter info
                    // has a non-blank id and the current user is the presenter. Nothing here hides
                    // it again.
                    if(!StringUtils.isBlankOrNull(it.id)){
                        if(mRoomViewModel.isCurrentUserPresenter()){
                            mBinding.memberCountBt.visibility = View.VISIBLE
                        }
                    }
                }
            }

            launch {
                // Shows the latest count from the scoped top bar view model as plain text.
                mViewModel.memberCount.collect {
                    mBinding.memberCountBt.text = it.toString()
                }
            }

            launch {
                mRoomViewModel.avatarDecorateFlow().collect {
                    updatePresenterAvatarDecorate(it)
                }
            }

            launch {
                // Every mic user change recomputes the exit and picture-in-picture buttons. The
                // presenter always sees exit without picture-in-picture. Other users see exactly
                // one of the two, depending on face check mode.
                mRoomViewModel.micUsers.collect {
                    if(mRoomViewModel.isCurrentUserPresenter()) {
                        mBinding.exitBt.visibility = View.VISIBLE
                        mBinding.roomTopPipBt.visibility = View.GONE
                    } else {
                        val isFaceCheckingMode = mRoomViewModel.isFaceCheckRequired()
                        mBinding.exitBt.visibility = if (isFaceCheckingMode) View.GONE else View.VISIBLE
                        mBinding.roomTopPipBt.visibility = if (isFaceCheckingMode) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    private fun showMembersDialog(){
        // Returns without showing anything unless the fragment's lifecycle is active and it is
        // attached, since the dialog needs childFragmentManager.
        if (!LifecycleUtils.isActive(this) || !isAdded) return

        val currentRoom = mRoomViewModel.getCurrentRoom()
        (Router.navigate(
            "/live/live_room_members_dialog",
            "mode" to (currentRoom?.mode ?: 0)
        ) as? DialogFragment).let {
            // A null mode becomes 0. If the route does not return a DialogFragment, nothing is
            // shown.
            it?.show(childFragmentManager, "LiveRoomMembersDialog")
        }
    }

    /**
     * 更新主播头像装饰信息
     */
    internal fun updatePresenterAvatarDecorate(list: List<AvatarDecorateUpdate>) {
        // Only the first entry whose member id matches the current presenter is applied; entries
        // for other members are ignored.
        list.find { it.memberId == mRoomViewModel.presenter.id }?.apply {
            LiveRoomTopModule.logger.d(
                LiveRoomTopFragment::class.java.simpleName,
                "id = ${effectId} ,name = ${effectName} ,url = ${effectUrl} " +
                        "place = ${effectDefaultUrl}",
            )

            // Unlike handlePresenterInfoUi, the missing effect fields are replaced with 0 or empty
            // strings before the wreath is set.
            mBinding.avatar.setWreath(
                AvatarSetter.EffectRes(
                    effectId = effectId ?: 0,
                    effectName = effectName ?: "",
                    effectUrl = effectUrl ?: "",
                    placeHolder = effectDefaultUrl ?: "",
                    scene = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.TOP_PRESENTER)
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses an existing binding when the view is created again, rather than inflating a new
        // one.
        if(_binding == null){
            _binding = LiveRoomTopBinding.inflate(inflater, container, false)
        }

        // On recreation the child fragment manager restores the button fragment itself, so adding
        // it again would create a duplicate.
        if(savedInstanceState == null){
            initModules()
        }
        return _binding?.root
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // Each lifecycle override calls super first and then reports the event to
        // FragmentTrackHelper.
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
        // The views are set up before the view-created tracking event is sent.
        initView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
