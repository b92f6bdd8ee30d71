/*
 * Shows the closed-room screen of a live room: once the view exists it moves the finish button
 * below the status bar, sets a fixed background, and shows the avatar and nickname of the
 * presenter taken from a LiveRoomViewModel shared by an ancestor fragment. The finish button
 * closes the host activity, and each view creation also posts an EventFamilyRoomClose built from
 * the roomId and mode arguments. The binding is inflated once in onCreateView and reused, and
 * every init step reads it through mBinding, so those steps only work after onCreateView. The view
 * model is looked up lazily, on first use, by walking up the parent fragments.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.obrovan.core.liveroom.event.EventFamilyRoomClose
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import databinding.IExclusiveFileAccess
import density.dp
import eventbus.EventBusHelper
import app.image.ImageLoader
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import live.repo.LiveRoomState
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import res.R
import util.ScreenUtils
import app.text.isBlankOrNull
import app.viewmodel.ViewModelUtils

class LiveRoomClosedFragment : Fragment() {
    /**
     * Null until the first onCreateView and kept afterwards; mBinding throws while it is still
     * null.
     */
    private var binding: IExclusiveFileAccess? = null

    // Searches the parent fragments for a shared LiveRoomViewModel and resolves it
    // through Koin in a BaseLiveContainerFragment when none is found there.
    private val roomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Qualifier, extras producer and parameters are fixed to null, so only the key-scan branch
        // below runs and resolveViewModel gets this fragment's default extras and no parameters.
        val fragment: Fragment = this
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${ViewModelUtils.logTag()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${ViewModelUtils.logTag()}, getSharedViewModel:: currentFragment:$fragment" +
                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // The search starts at the direct parent, so this fragment's own ViewModelStore is never
        // checked.
        var parentFragment: Fragment? = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore[qualifier.value] as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "${ViewModelUtils.logTag()}, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // The loop does not stop at the first match: if several keys in one store hold a
                // LiveRoomViewModel, the last one in key order is kept.
                val keys = ViewModelUtils.viewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore[key as String]
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${ViewModelUtils.logTag()}, getSharedViewModel:: currentFragment:$fragment" +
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
            // When this ancestor holds no match and is a BaseLiveContainerFragment, the model is
            // fetched or created through Koin in that container's scope and store. The loop still
            // climbs one more level before it breaks, so a LiveRoomViewModel in the grandparent's
            // store would replace the resolved one.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = scope,
                        parameters = parameters,
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${ViewModelUtils.logTag()}, getSharedViewModel:: currentFragment:$fragment" +
                    ", find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached, for example, when the fragment has no parent fragment, or when no ancestor held
        // a model and none was a BaseLiveContainerFragment.
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        viewModel as LiveRoomViewModel
    }
    /**
     * Computed once, on first access, which also triggers the ancestor search; the fragment must
     * be attached under its parents by then.
     */
    private val presenter by lazy { roomViewModel.onGetSelf() }
    private val mBinding: IExclusiveFileAccess get() = binding!!
    /**
     * Evaluated again on every access; a presenter with a blank or null id is swapped for
     * LiveRoomState.fallbackStream.
     */
    private val locPresenter get() = if (presenter.id.isBlankOrNull()) LiveRoomState.fallbackStream else presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initBackgroundImg() {
        mBinding.backgroundImage.setImageResource(R.drawable.live_room_closed_bg)
    }

    private fun initListener() {
        mBinding.roomClosedFinishBt.setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * A status bar height of zero or less leaves the margin from the layout. With a 72 px status
     * bar and a density where 4.dp is 12 px, topMargin becomes 84.
     */
    private fun initMarginTop() {
        val context = context ?: return
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        if (statusBarHeight > 0) {
            val finishBt = mBinding.roomClosedFinishBt
            // The cast expects the button's parent to supply MarginLayoutParams; assigning
            // layoutParams again is what applies the new margin.
            val lp = finishBt.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = statusBarHeight + 4.dp
            finishBt.layoutParams = lp
        }
    }

    private fun initMemberInfo() {
        // The URL passes through as null when there is no avatar URL, and a null nickname becomes
        // empty text.
        ImageLoader.loadUrlDrawable(
            imageView = mBinding.avatarImage,
            url = locPresenter?.avatarUrl,
            needCircle = true,
        )
        mBinding.nicknameText.text = locPresenter?.nickname.orEmpty()
    }

    private fun initView() {
        initMarginTop()
        initBackgroundImg()
        initMemberInfo()
        initListener()
        // 推送关闭房间的FamilyId
        val familyId = arguments?.getString("roomId").orEmpty()
        val mode = arguments?.getInt("mode") ?: 0
        // Posted on each onViewCreated, so recreating the view sends the event again.
        EventBusHelper.post(EventFamilyRoomClose(familyId, mode))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A later call returns the root of the binding made on the first call rather than
        // inflating a new view; attachToParent is false because the fragment manager adds the
        // returned root.
        if (binding == null) {
            binding = IExclusiveFileAccess.inflate(inflater, container, false)
        }
        return binding?.root
    }
}
