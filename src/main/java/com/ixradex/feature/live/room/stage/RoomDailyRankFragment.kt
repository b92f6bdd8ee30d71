/*
 * Shows a tappable stage entry inside a live room that opens the daily rank web page in a
 * transparent web view. The room view model is fetched lazily from the fragment's parent chain the
 * first time the click handler runs, and its current room and user fill the page arguments. The
 * layout binding is inflated once and kept, and each lifecycle override reports to the Sensors
 * Data fragment tracker after the platform call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.room.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.binding3.RelativeRootBinding
import app.fragment.getSharedSet
import app.fragment.sharedViewModelTag
import h5.H5UrlBuilder
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import router.Router
import app.typenames.nameOf
import viewext.click
import webpages.H5Pages

class RoomDailyRankFragment : Fragment() {

    // Looks the view model up in the parent fragments' stores, creating it in the first live container if none holds it.
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this@RoomDailyRankFragment
        // The qualifier, extras producer and parameters are fixed at null, so the qualifier branch
        // below is never taken and the creation extras always come from this fragment's defaults.
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras?)? = null
        val parameters: ParametersDefinition? = null
        // Debug messages are only logged when the module config has debug on and the Koin logger
        // accepts DEBUG; they do not change the lookup.
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelTag()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.nameOf()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // The walk starts at the direct parent, so this fragment's own store is never searched;
        // with no parent the loop is skipped and the error below is thrown.
        var parentFragment: Fragment? = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "${sharedViewModelTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                // Only the keys getSharedSet returns for this store are checked, and every key is
                // visited with no early exit, so if two keys hold a LiveRoomViewModel the later
                // one in iteration order wins.
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.nameOf()},parent:$parentFragment,key:$key,value:$value"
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
            // When this parent holds no shared model and is a BaseLiveContainerFragment, a new one
            // is created in its store with its Koin scope, and the walk still moves up one level.
            // On that next pass the created model is kept unless a shared key there holds another
            // one, and the loop then breaks or ends when the chain runs out.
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
                        parameters = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when no ancestor held a shared LiveRoomViewModel and none was a
        // BaseLiveContainerFragment, for example when the fragment sits directly in an activity.
        if (viewModel == null) {
            val name = LiveRoomViewModel::class.nameOf()
            throw IllegalStateException("$fragment can not find sharedViewModel:$name")
        }
        viewModel as LiveRoomViewModel
    }
    /**
     * Set in the first onCreateView and never cleared, so mBinding throws before that call and is
     * valid afterwards for the life of the instance.
     */
    private var _binding: RelativeRootBinding? = null
    private val mBinding get() = _binding!!

    private fun initView() {
        initListener()
    }

    private fun initListener(){
        // Room and user are read at tap time, so the page gets whichever room is current when
        // tapped.
        mBinding.rootLayout.click {
            val room = mRoomViewModel.currentRoom
            val h5ArgumentBean = H5ArgumentBean().apply {
                cupidId = mRoomViewModel.currentUser.id
                // With no current room the safe calls give null, and toString turns that into the
                // text "null", so room_id, live_id and mode are sent as "null" rather than left
                // out.
                room_id = room?.roomId.toString()
                live_id = room?.liveId.toString()
                mode = room?.mode.toString()
                scene_type = "live_room"
            }
            Router.enterText("/webview/transparent", "page_url" to H5UrlBuilder.build(H5Pages.dailyRankUrl(), h5ArgumentBean))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A later onCreateView on the same instance returns the kept root without inflating again,
        // so initView and its click listener run only once.
        if (_binding == null){
            _binding = RelativeRootBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    /**
     * Each tracked override calls super first and then forwards the same event to the Sensors Data
     * fragment helper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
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
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
