/*
 * Shows a live-room raffle panel made of a grid of point entries and a progress bar, both fed by
 * flows from GameRaffleViewModel. The view model is resolved lazily through Koin, after the
 * fragment's scope is linked to the scopes of its enclosing fragments so their definitions can be
 * resolved too. onCreateView inflates the binding once, then sets up the collectors and click
 * listeners, and each emission redraws the grid or the progress bar. The lifecycle overrides call
 * super and then report the event to the tracking helper.
 */
package com.ixradex.feature.live.room.ui.raffle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import com.ixradex.feature.live.room.ui.raffle.dialog.GameRaffleRulesDialog
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.launch
import app.ui.adapter.RafflePointAdapter
import livebase.LiveBaseModule
import app.ui.binding3.LiveGameRaffleBinding as RecyclerProgressBinding
import ui.onViewClick
import app.fragment.logPrefix
import game.raffle.model.GameRafflePointUi
import game.raffle.model.GameRaffleProgressUi
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import router.Router
import viewmodel.GameRaffleViewModel

@OptIn(KoinInternalApi::class)
class LiveGameRaffleFragment : Fragment() {
    /**
     * Holds the inflated binding. It stays set after the first inflation, so onCreateView reuses
     * it rather than inflating again.
     */
    private var _binding: RecyclerProgressBinding? = null

    /**
     * Throws if read before onCreateView has inflated the binding, so read it only from code that
     * runs after inflation.
     */
    private val mBinding get() = _binding!!
    /**
     * The run block runs once when the fragment is constructed, logs the request in debug builds
     * and returns a lazy delegate. The actual lookup waits until mViewModel is first read, which
     * happens inside the collectors started by initViewModel.
     */
    private val mViewModel: GameRaffleViewModel by run {
        val fragment: Fragment = this
        val qualifier: Qualifier? = null
        val ownerProducer: () -> Fragment = { fragment }
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${logPrefix()}, scopeViewModel:: qualifier:$qualifier,ownerProducer:$ownerProducer" +
                    ",extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // NONE mode does no locking, so the first read must come from a single thread.
        lazy(LazyThreadSafetyMode.NONE) {
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${logPrefix()}, getScopeViewModel:: ownerProducer:$ownerProducer" +
                        ",extrasProducer:$extrasProducer,parameters:$parameters"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            // ownerProducer returns this fragment, so the view model is stored in this fragment's
            // own ViewModelStore and shares its lifetime.
            val viewModelStore = ownerProducer().viewModelStore
            val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
            val linkLogger = fragment.getKoin().logger
            val linkMessage = "${logPrefix()}, getScopeLinkParent::"
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.display(Level.DEBUG, linkMessage)
            }
            // Link the fragment's scope to the scopes of its parent fragments so their definitions can be resolved
            var currentScope: Scope = fragment.getKoinScope()
            // Walks up the parentFragment chain, nearest parent first, and stops at the first
            // null. For a chain child, then A, then B, all with non-root scopes, the child's scope
            // is linked to A's scope and then to B's.
            for (parentFragment in generateSequence(fragment.parentFragment) { it.parentFragment }) {
                val scope: Scope? = when (parentFragment) {
                    is AndroidScopeComponent -> parentFragment.scope
                    is KoinScopeComponent -> parentFragment.scope
                    else -> null
                }
                // Parents that are not Koin scope components, and parents whose scope is the root
                // scope, are skipped.
                if (scope != null && !scope.isRoot) {
                    // If the fragment's own scope is the root scope, the first non-root parent
                    // scope replaces it. Later parents are then linked to that parent scope
                    // instead.
                    if (currentScope.isRoot) {
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${logPrefix()}, getScopeLinkParent:: findPrentScope currentScope is root ," +
                                    "set current lastScope ,currentScope=$scope"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        currentScope = scope
                    } else {
                        try {
                            // The linked scopes list is read through its field name in the packaged build
                            val declaredField = Scope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            // Checks whether scope is already among currentScope's links, so
                            // repeated lookups do not link the same parent twice.
                            val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                            if (LiveBaseModule.config.debug) {
                                val logger = currentScope.getKoin().logger
                                val message = "${logPrefix()}, containsScope :: currentScope:$currentScope" +
                                        ",linkScope:$scope, isContains=$isContains"
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.display(Level.DEBUG, message)
                                }
                            }
                            if (isContains) {
                                // Moves on to the next parent and skips linkTo.
                                continue
                            }
                        } catch (e: Exception) {
                            val logger = currentScope.getKoin().logger
                            val message = "${logPrefix()}, containsScope :: error, e=$e"
                            if (logger.isAt(Level.ERROR)) {
                                logger.display(Level.ERROR, message)
                            }
                        }
                        currentScope.linkTo(scope)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${logPrefix()}, getScopeLinkParent:: findPrentScope link lastScope ," +
                                    "currentScope=$currentScope, lastScope=$scope"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${logPrefix()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            // Resolves from currentScope. This is either the fragment's own scope with its parents
            // linked, or the first non-root parent scope when the fragment's own scope is the root
            // scope.
            resolveViewModel(
                GameRaffleViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = qualifier,
                scope = currentScope,
                parameters = parameters
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and wiring happen only on the first call. A later call returns the same root
        // and adds no second set of collectors or listeners.
        if (_binding == null) {
            _binding = RecyclerProgressBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initListener() {
        mBinding.let {
            it.gameRaffleTitleIv.onViewClick {
                // The rules dialog goes through childFragmentManager, so it belongs to this
                // fragment.
                GameRaffleRulesDialog.show(childFragmentManager)
            }
            // This listener only reports the click to the tracking helper.
            it.contentLayout.setOnClickListener { view -> SensorsDataAutoTrackHelper.trackViewOnClick(view) }
        }
    }

    private fun initViewModel() {
        // Both collectors run while the lifecycle is at least STARTED and are suspended when it
        // drops below that. Each flow is collected in its own child coroutine, so one flow does
        // not block the other.
        lifecycleScope.launchWhenStarted {
            launch { mViewModel.rafflePointUi.collect { handleRafflePointUi(it) } }
            launch { mViewModel.raffleProgressUi.collect { handleRaffleProgressUi(it) } }
        }
    }

    /**
     * Each tracked override below calls super first and then forwards the event to the tracking
     * helper.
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

    private fun handleRafflePointUi(pointList: List<GameRafflePointUi>?) {
        mBinding.apply {
            if (!pointList.isNullOrEmpty()) {
                footerLayout.visibility = View.VISIBLE
                recyclerView.let {
                    (it.layoutManager as GridLayoutManager).apply {
                        val spanCount = (it.layoutManager as GridLayoutManager).spanCount
                        // The column count is set to the number of entries, so every entry sits in
                        // one row. For example, 4 entries on a 3-span grid set the span to 4. The
                        // list is non-empty here, so the span is never set to 0.
                        if (spanCount != pointList.size) {
                            this.spanCount = pointList.size
                        }
                    }

                    // A new adapter is built for each non-empty emission. Clicking an entry with a
                    // non-null user id opens the member detail route with that id as target_id.
                    it.adapter = RafflePointAdapter(pointList.toMutableList()) { userId ->
                        userId?.let {
                            Router.enterText(
                                "/member/member_detail",
                                "target_id" to userId
                            )
                        }
                    }

                }
            } else {
                (recyclerView.adapter as? RafflePointAdapter)?.setItems(pointList)
                // For a null or empty list, the existing adapter, if there is one, receives that
                // list and the footer is hidden.
                footerLayout.visibility = View.GONE
            }
        }
    }

    private fun handleRaffleProgressUi(raffleProgressUi: GameRaffleProgressUi?) {
        mBinding.progressBar.apply {
            // A null value resets the bar to 0 out of 100.
            if (raffleProgressUi == null) {
                max = 100
                progress = 0
            } else {
                // max changes only for a positive value that differs from the current max, so 0 or
                // a negative value keeps the previous max. For example, with max 100, maxProgress
                // 0 and progress 30, the bar shows 30 out of 100.
                if (raffleProgressUi.maxProgress > 0 && raffleProgressUi.maxProgress != max) {
                    max = raffleProgressUi.maxProgress
                }
                progress = raffleProgressUi.progress
            }

        }
    }
}
