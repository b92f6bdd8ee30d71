/*
 * Shows a carousel of room operation banners built from the fragment arguments and routes each tap
 * either to a deep link or to a transparent web view that carries the current room's details. Both
 * view models are lazy delegates from shareViewModel, which looks for them in the view model
 * stores of the parent fragments and can create them in a BaseLiveContainerFragment parent.
 * Because that lookup starts at parentFragment, the first property access must happen after the
 * fragment is attached inside its container. The "room_operates" argument is read the first time
 * the view is built.
 */
package com.ixradex.feature.live.room

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import banner.BannerItemData
import com.ixradex.feature.live.room.bean.RoomOperateBean
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import com.obrovan.data.live.bean.LiveRoom
import config.LogConfig
import app.ui.binding3.LiveRoomOperateBinding
import app.liveroom2.LiveRoomViewModel
import router.RouteNavigator
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import app.res3.RoomViewModel2
import router.Router
import util.DensityUtils
import app.fragment.getSharedSet
import app.fragment.getSharedTag as tag
import h5.H5UrlBuilder

class LiveRoomOperateFragment : Fragment() {
    /**
     * Resolved on first access, not at construction, so the parent chain only needs to exist by
     * the first banner tap.
     */
    private val liveRoomViewModel: LiveRoomViewModel by shareViewModel()
    private val mRoomViewModel: RoomViewModel2 by shareViewModel()

    private var operateBeans: List<RoomOperateBean>? = null
    private var mBinding: LiveRoomOperateBinding? = null
    private val liveRoom: LiveRoom?
        get() = liveRoomViewModel.roomState.value

    /**
     * A non-null list is cached after the first read; if the arguments have no list, null is not
     * cached and the arguments are read again on the next call.
     */
    private fun getOperateBeans(): List<RoomOperateBean>? {
        operateBeans?.let { return it }
        // The class-typed overload is used from API 33, and the deprecated untyped one below that.
        val operates = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelableArrayList("room_operates", RoomOperateBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList<RoomOperateBean>("room_operates")
        }
        operateBeans = operates
        return operates
    }

    private fun initRoomBannerPager() {
        // A missing list becomes an empty list, so the banner still gets data, with no items.
        val list = ArrayList<RoomOperateBean>()
        list.addAll(getOperateBeans() ?: emptyList())
        mBinding?.bannerPager?.bindLifecycle(childFragmentManager, lifecycle)
        // Null bean fields become empty strings; the boolean before 3000L is true only with two or
        // more banners, so a single banner passes false.
        mBinding?.bannerPager?.setData(
            true,
            list.map { operate ->
                BannerItemData(
                    operate.imgUrl ?: "",
                    operate.h5 ?: "",
                    operate.h5Url ?: "",
                    operate.schemaUrl ?: "",
                    operate.markTag ?: "",
                    ""
                )
            },
            DensityUtils.dp2px(4), "live_banner", 1, list.size > 1, 3000L, false)
        // A non-empty deep link wins and the H5 branch is skipped.
        mBinding?.bannerPager?.setItemClickListener { item, _ ->
            if (item.deepLink.isNotEmpty()) {
                RouteNavigator.navigate(item.deepLink)
                return@setItemClickListener
            }
            val link = item.h5Url
            val h5Bean = H5ArgumentBean()
            h5Bean.cupidId = liveRoomViewModel.cupid.id
            // String templates turn a null room into the text "null", so with no room state
            // room_id is "null" rather than absent.
            h5Bean.room_id = "${liveRoom?.roomId}"
            h5Bean.live_id = "${liveRoom?.liveId}"
            h5Bean.mode = "${liveRoom?.mode}"
            h5Bean.scene_type = "live_room"
            Router.open("/webview/transparent", "page_url" to H5UrlBuilder.build(link, h5Bean))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding outlives the view: if onCreateView runs again, the same root is returned and
        // is not inflated again.
        if (mBinding == null) {
            mBinding = LiveRoomOperateBinding.inflate(inflater, container, false)
        }
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRoomBannerPager()
    }
}

/**
 * Resolves [T] from the view model stores of the parent fragments, creating it in a
 * [BaseLiveContainerFragment] parent when none is found there.
 */
@OptIn(KoinInternalApi::class)
private inline fun <reified T : ViewModel> Fragment.shareViewModel(
    qualifier: Qualifier? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // Lazy with NONE runs this block once, on first access, without synchronisation.
    if (LogConfig.options.enabled) {
        val logger = getKoin().logger
        val message = "${tag()}, shareViewModel:: class:${T::class.simpleName}, qualifier:$qualifier" +
            ",extrasProducer:$extrasProducer,parameters:$parameters"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
        }
    }
    val fragment = this
    if (LogConfig.options.enabled) {
        val logger = fragment.getKoin().logger
        val message = "${tag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:" +
            "${T::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
        }
    }
    // The walk starts at the direct parent, never at the fragment itself, so the fragment's own
    // store is never searched.
    var parentFragment = fragment.parentFragment
    var target: ViewModel? = null
    while (parentFragment != null) {
        val viewModelStore = parentFragment.viewModelStore
        if (qualifier != null) {
            // The qualifier's value is used directly as the store key; a value of another type
            // gives null.
            target = viewModelStore[qualifier.value] as? T
            if (LogConfig.options.enabled) {
                val logger = fragment.getKoin().logger
                val message = "${tag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:" +
                    "$fragment,parent:$parentFragment, find targetViewModel:$target"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
        } else {
            // Every key in the shared set is checked; a later matching key overwrites an earlier
            // match.
            val keys = getSharedSet(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val viewModel = viewModelStore[key as String]
                    if (LogConfig.options.enabled) {
                        val logger = fragment.getKoin().logger
                        val message = "${tag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:" +
                            "${T::class.getFullName()},parent:$parentFragment,key:$key,value:$viewModel"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                    if (viewModel is T) {
                        target = viewModel
                    }
                }
            }
        }
        // A non-container parent with no match is skipped. A BaseLiveContainerFragment parent gets
        // the view model created in its store, with its Koin scope and the caller's extras, or the
        // fragment's defaults.
        if (target == null) {
            if (parentFragment is BaseLiveContainerFragment) {
                val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                val scope = parentFragment.getKoinScope()
                target = resolveViewModel(
                    T::class,
                    viewModelStore,
                    extras = extras,
                    qualifier = qualifier,
                    scope = scope,
                    parameters = parameters
                )
            }
            // Even after creating the view model, the walk moves on to the grandparent instead of
            // breaking here.
            parentFragment = parentFragment.parentFragment
            continue
        }
        if (LogConfig.options.enabled) {
            val logger = fragment.getKoin().logger
            val message = "${tag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:" +
                "$target from $parentFragment; break"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // The first parent whose store holds a matching view model ends the walk.
        break
    }
    // Fires when no ancestor held or created the view model, for example for a fragment with no
    // parent.
    if (target == null) {
        throw IllegalStateException("$fragment can not find sharedViewModel:${T::class.getFullName()}")
    }
    target as T
}
