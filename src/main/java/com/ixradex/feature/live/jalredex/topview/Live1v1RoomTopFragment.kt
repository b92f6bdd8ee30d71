/*
 * Shows the header of a one-on-one live room: the target member's nickname, remark and round
 * avatar. Tapping the header opens that member's detail page, and the overflow icon offers a
 * report action. The member id comes from the arguments set by newInstance. onCreateView inflates
 * the binding and runs the init steps once, then reuses the view. The room view model is found
 * lazily by walking up the parent fragments, and each room emission refreshes the member info
 * after a short pause while the fragment is started.
 */
package com.ixradex.feature.live.jalredex.topview

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.uikit.popupmenu.PopupMenuModel
import app.ui.binding4.StateLinearBinding
import app.i18n.getStringForFragment
import app.image.ImageLoader
import codec.StringCodec.decode
import ui.onViewClick
import livebase.logger as LOGGER
import livebase.R
import app.liveroom2.LiveRoomViewModel
import popup.PopupWindowFactory
import router.Router
import density.dp
import utils.LifecycleUtils
import livebase.LiveBaseModule
import app.fragment.sharedViewModelTag as sharedViewModelLogPrefix
import app.fragment.viewModelKeys
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

class Live1v1RoomTopFragment : Fragment() {

    /**
     * Kept across view recreation and never cleared here, so later onCreateView calls return the
     * same root.
     */
    private var _binding: StateLinearBinding? = null

    /**
     * Throws IllegalStateException if read before onCreateView has inflated the binding.
     */
    private val mBinding: StateLinearBinding get() = checkNotNull(_binding)

    // Looks up the room view model shared by a parent fragment, creating it in the
    // nearest BaseLiveContainerFragment when no parent holds one yet
    @OptIn(KoinInternalApi::class)
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelLogPrefix()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelLogPrefix()}, getSharedViewModel:: currentFragment:$fragment" +
                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // Starts from the direct parent and moves upward; this fragment's own store is never
        // checked.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore[qualifier.value] as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "${sharedViewModelLogPrefix()}, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // With no qualifier, every key of the parent's store is read, and the last
                // LiveRoomViewModel seen wins because later matches overwrite earlier ones.
                val keys = viewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore[key as String]
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${sharedViewModelLogPrefix()}, getSharedViewModel:: currentFragment:$fragment" +
                                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                                ",parent:$parentFragment,key:$key,value:$value"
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
            // Nothing found in this parent: create the model here if this parent is a live
            // container, then move up one level either way.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    // Koin builds the model into the container's store using the container's
                    // scope. viewModel stays set as the loop moves up, so the next parent either
                    // replaces it with one it holds or the loop breaks; with no next parent the
                    // loop simply ends.
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = scope,
                        parameters = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${sharedViewModelLogPrefix()}, getSharedViewModel:: currentFragment:$fragment" +
                    ", find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when no parent holds the model and no BaseLiveContainerFragment sits above, so
        // reading mRoomViewModel fails loudly instead of yielding null.
        if (viewModel == null) {
            throw IllegalStateException(
                "$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}"
            )
        }
        // The loop only keeps a LiveRoomViewModel, either found by type check or resolved for that
        // class, so this cast holds.
        viewModel as LiveRoomViewModel
    }

    /**
     * Member shown in this header, read in initData; null when the argument is missing.
     */
    private var mTargetMemberId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Init runs only on the first call, so listeners and the collector are not registered
        // twice when the view is recreated.
        if (_binding == null) {
            _binding = StateLinearBinding.inflate(inflater, container, false)
            // Runs first because it sets mTargetMemberId, which the later clicks and refreshes
            // read.
            initData()
            initView()
            initViewModel()
            initListener()
        }
        return _binding?.root
    }

    private fun initView() {
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Keep the content below the system bars
            v.setPadding(0, systemBars.top, 0, 0)
            insets
        }
    }

    private fun initListener() {
        // Opens the detail page of the target member, tagging the source as this 1v1 room.
        onViewClick(mBinding.stateLayout) {
            Router.open(
                "/member/member_detail",
                "target_id" to mTargetMemberId,
                "source" to "1v1_room"
            )
        }
        // The x offset moves the popup left by dp(100F) less the icon width. For example, if
        // dp(100F) gives 300 and the icon is 60 wide, xOff is -240. yOff lifts it by 6dp.
        mBinding.icon1.setOnClickListener {
            // 弹出更多按钮
            openPopupMenu(it, -dp(100F) + (mBinding.icon1?.width ?: 0), -dp(6f))
        }
    }

    // 打开更多按钮
    private fun openPopupMenu(view: View, xOff: Int, yOff: Int) {

        // Returns early once the fragment is dead or detached, since requireContext below throws
        // when not added.
        if (!LifecycleUtils.isAlive(this) || !isAdded) return

        // A single item with id 1, which the click handler matches by itemId.
        val models = arrayListOf(
            PopupMenuModel(1, getStringForFragment(this, R.string.report), "举报"),
        )
        PopupWindowFactory.createMenuPopup(requireContext(), models, dp(126f), { position, it ->

            when (it?.itemId) {
                // Report passes the current room's liveId as scene_id, or an empty string when
                // there is no room, plus the room mode or 0.
                1 -> {
                    // 视为对ta举报
                    val liveId =
                        mRoomViewModel.currentRoom?.liveId?.toString().orEmpty()
                    Router.create("/member/report")
                        .param("target_id", mTargetMemberId)
                        .param("source", "live_room")
                        .param("scene_id", liveId)
                        .param("mode", mRoomViewModel.currentRoom?.mode ?: 0)
                        .open()
                }
            }
        }).showAsDropDown(view, xOff, yOff)
    }

    private fun initViewModel() {
        // launchWhenStarted suspends the collection while the fragment is below STARTED, so header
        // updates run only while started.
        this.lifecycleScope.launchWhenStarted {
            launch {
                mRoomViewModel.roomLiveData.collect {
                    // Waits 200 ms after each room emission before reading members. collect
                    // handles emissions one at a time, so a burst of updates queues refreshes
                    // rather than overlapping them.
                    delay(200)
                    setTargetsInfo()
                }
            }
        }

    }

    private fun initData() {
        mTargetMemberId = arguments?.getString("arg_member_id")
        LOGGER.debug(
            TAG, "initData: mTargetMemberId = $mTargetMemberId"
        )
    }

    fun setTargetsInfo() {
        // Looks the member up in the room; when none matches, the header keeps its previous text
        // and avatar.
        mRoomViewModel.findMemberByUserId(mTargetMemberId)?.let {
            // The nickname is decoded before display, while the remark is shown as stored.
            mBinding.text1.text = decode(it.member.nickname)
            mBinding.text2.text = it.member.remark
            ImageLoader.loadUrlDrawable(mBinding.icon2, it.member.avatar, needCircle = true)
        }
    }

    companion object {
        const val TAG = "Live1v1RoomTopFragment"

        /**
         * Stores the id under the same key initData reads, so fragments built here show that
         * member.
         */
        fun newInstance(memberId: String?): Live1v1RoomTopFragment {
            val bundle = Bundle()
            bundle.putString("arg_member_id", memberId)
            return Live1v1RoomTopFragment().apply { arguments = bundle }
        }
    }

}
