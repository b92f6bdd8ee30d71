/*
 * Shows or hides a web page card in a live room, driven by a live room view model shared with an
 * enclosing fragment. Once the view exists, a coroutine collects the model's live card flow. A
 * Hidden state hides the container that holds this fragment's root and removes the web child
 * fragment. A ShowWeb state makes that container visible and adds a routed web fragment under a
 * fixed tag. The view model is found lazily on first use by walking up the parent fragments.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import app.ui.binding3.PlainLayoutBinding
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import livestate.ViewState
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import org.koin.core.annotation.KoinInternalApi
import app.res3.Ids
import router.Router
import app.fragment.getSharedSet
import app.fragment.logTag

class LiveAnniversaryFragment : Fragment() {
    /**
     * The same tag is used when adding and when removing, so removeWebFragment finds only the
     * fragment that addWebFragment put in.
     */
    private val webFragmentTag = "CommonWebFragment"

    // Looks the view model up in the parents' view model stores, creating it in the nearest live container when absent.
    private val liveRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        // These stay null, so the search never takes the qualifier branch. Creation uses this
        // fragment's default extras and passes no parameters.
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null

        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${logTag()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${logTag()}, getSharedViewModel:: currentFragment:$fragment" +
                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }

        var parentFragment: Fragment? = fragment.parentFragment
        var viewModel: ViewModel? = null
        // Each ancestor's store is checked in turn, from the direct parent outward.
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "${logTag()}, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // Every shared key is scanned without stopping early, so if one store holds
                // several LiveRoomViewModel values, the last one seen is used.
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${logTag()}, getSharedViewModel:: currentFragment:$fragment" +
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
            // If this ancestor holds no model but is a BaseLiveContainerFragment, a new one is
            // created in its store within its Koin scope. The walk still moves up one level. On
            // the next pass the value is already set, so the loop logs and breaks; if there is no
            // further parent, the loop simply ends.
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
                val message = "${logTag()}, getSharedViewModel:: currentFragment:$fragment" +
                    ", find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // This is reached when no ancestor held a model and none was a live container, so the
        // first read of liveRoomViewModel throws.
        if (viewModel == null) {
            val name = LiveRoomViewModel::class.getFullName()
            throw IllegalStateException("$fragment can not find sharedViewModel:$name")
        }
        viewModel as LiveRoomViewModel
    }

    /**
     * Inflated once and kept, so later onCreateView calls return the same root view.
     */
    private var binding: PlainLayoutBinding? = null

    private fun addWebFragment(url: String) {
        // A null host means the fragment is not attached, so no child transaction is attempted.
        if (host != null) {
            val childFragmentManager = getChildFragmentManager()
            val temp = Router.route(
                "/webview/fragment",
                "url" to url, "page_transparent" to true,
                "enable_force_close_for_transparent" to false
            )

            // The router's result is used only when it is a Fragment; any other result means
            // nothing is shown.
            if (temp is Fragment) {
                val f = childFragmentManager.beginTransaction()
                // The web page goes into Ids.fragmentContainer inside this fragment's layout.
                f.add(Ids.fragmentContainer, temp, webFragmentTag)
                f.commit()
            }
        }
    }

    private fun initView() {
        lifecycleScope.launch {
            // Collection runs while the fragment's own lifecycle is at least CREATED and is
            // cancelled when it drops below that.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                liveRoomViewModel.getLiveCardFlow().collect { event ->
                    handleViewState(event)
                }
            }
        }
    }

    private fun handleViewState(viewState: ViewState) {
        // Visibility is set on the view group holding this fragment's root, not on the root
        // itself. States other than Hidden and ShowWeb change nothing.
        when (viewState) {
            is ViewState.Hidden -> {
                (binding?.root?.parent as? ViewGroup)?.visibility = View.GONE
                removeWebFragment()
            }
            is ViewState.ShowWeb -> {
                (binding?.root?.parent as? ViewGroup)?.visibility = View.VISIBLE
                addWebFragment(viewState.url)
            }

            else -> {}
        }
    }

    private fun removeWebFragment() {
        if (host != null) {
            // Failures from the lookup or the commit are swallowed. For example, committing after
            // the state is saved throws an IllegalStateException, which is ignored here.
            try {
                getChildFragmentManager().findFragmentByTag(webFragmentTag)?.let {
                    getChildFragmentManager().beginTransaction().remove(it).commit()
                }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created only on the first call; later calls reuse it.
        if (binding == null) {
            binding = PlainLayoutBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts only after the view exists, so handleViewState can reach the root's
        // parent.
        initView()
    }
}
