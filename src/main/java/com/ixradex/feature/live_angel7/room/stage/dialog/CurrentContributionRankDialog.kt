/*
 * Shows a bottom sheet that ranks contributors by contribution, loading the data through a view
 * model that Koin resolves in a scope borrowed from or linked to the enclosing fragments. The
 * companion's show packs the room, live, mode, active and target ids into the arguments, and
 * onViewCreated passes them to loadContribution. Two coroutines collect the view model's flows:
 * the score fills the title, and each result goes to the adapter, which either replaces its rows
 * or appends to them. onStart then stretches the sheet to full screen height and pins it open.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live_angel7.room.stage.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import click.setOnClick
import component.ScopeHolder
import app.prilafen.stage.Angel7ContributionViewModel
import databinding.ContributionItemBinding
import databinding.ContributionRankBinding
import util.screenHeight
import app.image.ImageLoader
import livebase.LiveBaseModule
import app.logging.Level
import live.angel.model2.PrilaFen7ContributionBean as ContributionBean
import app.resources.ViewIds
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import app.fragment.logTag
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

/**
 * The dialog must be created through show, since every id it loads with is read back from the
 * arguments bundle that show fills.
 */
class CurrentContributionRankDialog : BottomSheetDialogFragment() {

    /**
     * The run block executes once, when the fragment instance is built, so the debug log appears
     * at construction. The view model itself is resolved only on first access. With
     * LazyThreadSafetyMode.NONE, that access must come from one thread, as the main-thread
     * lifecycle callbacks here do.
     */
    private val viewModel: Angel7ContributionViewModel by run {
        val ownerProducer: () -> Fragment = { this }
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message =
                "${logTag()}, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        lazy(LazyThreadSafetyMode.NONE) { resolveScopeViewModel(ownerProducer) }
    }

    /**
     * The binding is kept for the life of the fragment instance, so the views and their flow
     * collectors are set up only once.
     */
    private var binding: ContributionRankBinding? = null

    /**
     * Each id is reread from the arguments on every access; missing arguments give an empty string
     * or 0 rather than null.
     */
    private val targetId: String
        get() = arguments?.getString(KEY_TARGET_ID) ?: ""

    private val roomId: Long
        get() = arguments?.getLong(KEY_ROOM_ID) ?: 0

    private val liveId: Long
        get() = arguments?.getLong(KEY_LIVE_ID) ?: 0

    private val mode: Int
        get() = arguments?.getInt(KEY_MODE) ?: 0

    private val activeId: String
        get() = arguments?.getString(KEY_ACTIVE_ID) ?: ""

    /**
     * Picks the Koin scope the view model is resolved in, then builds the view model in the given
     * owner's ViewModelStore with that scope.
     */
    private fun resolveScopeViewModel(ownerProducer: () -> Fragment): Angel7ContributionViewModel {
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message =
                "${logTag()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        val viewModelStore = ownerProducer().viewModelStore
        val extras = defaultViewModelCreationExtras
        val linkLogger = getKoin().logger
        val linkMessage = "${logTag()}, getScopeLinkParent::"
        if (linkLogger.isAt(Level.DEBUG)) {
            linkLogger.display(Level.DEBUG, linkMessage)
        }
        // Link this fragment's scope to the scopes of its parent fragments.
        var scope: Scope = getKoinScope()
        // Walks the ancestors from the nearest parent outward, ending when parentFragment is null.
        for (parent in generateSequence(parentFragment) { it.parentFragment }) {
            val parentScope: Scope? = when (parent) {
                is ScopeHolder -> parent.scope
                is AndroidScopeComponent -> parent.scope
                else -> null
            }
            // Parents without a scope, or whose scope is the root, are skipped.
            if (parentScope == null || parentScope.isRoot) continue
            if (scope.isRoot) {
                if (LiveBaseModule.config.debug) {
                    val logger = getKoin().logger
                    val message =
                        "${logTag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$parentScope"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
                // The first non-root ancestor scope replaces a root starting scope. For example,
                // if this fragment's scope is root and the parents are A with scope SA, then B
                // with scope SB, scope becomes SA here, and SA is then linked to SB in the next
                // pass.
                scope = parentScope
            } else {
                try {
                    // The scope keeps its linked scopes in the private field "e".
                    val linkedField = Scope::class.java.getDeclaredField("e")
                    linkedField.isAccessible = true
                    val linkedScopes = linkedField.get(scope) as ArrayList<*>
                    val isContains = linkedScopes.contains(parentScope)
                    if (LiveBaseModule.config.debug) {
                        val logger = scope.getKoin().logger
                        val message =
                            "${logTag()}, containsScope :: currentScope:$scope,linkScope:$parentScope, isContains=$isContains"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                    // A parent scope that is already linked is not linked again, so repeated
                    // resolution does not add duplicate links.
                    if (isContains) continue
                } catch (e: Exception) {
                    // If the reflective lookup fails, the error is only logged and control falls
                    // through to linkTo, so the link is made without the duplicate check.
                    val logger = scope.getKoin().logger
                    val message = "${logTag()}, containsScope :: error, e=$e"
                    if (logger.isAt(Level.ERROR)) {
                        logger.display(Level.ERROR, message)
                    }
                }
                // When scope was taken from an ancestor, this changes that ancestor's scope
                // object, not a private copy.
                scope.linkTo(parentScope)
                if (LiveBaseModule.config.debug) {
                    val logger = getKoin().logger
                    val message =
                        "${logTag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$scope, lastScope=$parentScope"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message = "${logTag()}, getScopeLinkParent:: currentFragment=$this,scope=$scope"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // The view model is keyed by its class in the owner's store with no qualifier, so later
        // accesses from the same owner get the same instance.
        return resolveViewModel(
            Angel7ContributionViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = scope,
            parameters = null
        )
    }

    companion object {
        private const val KEY_ACTIVE_ID = "key_active_id"
        private const val KEY_LIVE_ID = "key_live_id"
        private const val KEY_MODE = "key_mode"
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_TARGET_ID = "key_target_id"

        fun show(
            fragmentManager: FragmentManager?,
            roomId: Long,
            liveId: Long,
            mode: Int,
            activeId: String,
            targetId: String
        ): DialogFragment? {
            // Returns null, and shows nothing, when there is no fragment manager or when its state is saved.
            fragmentManager ?: let { return null }
            // show commits a fragment transaction, and committing after the state is saved throws
            // IllegalStateException, so the call returns early instead.
            if (fragmentManager.isStateSaved) {
                return null
            }
            val dialog = CurrentContributionRankDialog()
            val bundle = Bundle()
            bundle.putLong(KEY_LIVE_ID, liveId)
            bundle.putLong(KEY_ROOM_ID, roomId)
            bundle.putInt(KEY_MODE, mode)
            bundle.putString(KEY_ACTIVE_ID, activeId)
            bundle.putString(KEY_TARGET_ID, targetId)
            dialog.arguments = bundle
            // Every instance uses the same fixed tag, so a second call adds a second dialog rather
            // than replacing the first.
            dialog.show(fragmentManager, "CurrentContributionRankDialog")
            return dialog
        }
    }

    private fun initView() {
        binding?.closeButton?.setOnClick {
            dismiss()
        }
        // A fresh adapter starts empty; rows appear only when resultFlow emits.
        binding?.rankList?.adapter = ContributionRankAdapter()
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // The collectors run while the fragment is at least CREATED, restarting if it drops
            // below and returns. They are started from onCreateView, so they run once per
            // instance.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.scoreFlow.collect {
                        // Null scores are ignored, so the title stays in its layout state until
                        // the first non-null value, then shows that value's string form.
                        if (it == null) return@collect
                        binding?.title?.isVisible = true
                        binding?.title?.setText("$it")
                    }
                }
                launch {
                    // If the adapter has not been set, the safe cast yields null and the result is
                    // dropped.
                    viewModel.resultFlow.collect {
                        val data = it.items
                        val hasMore = it.hasMore
                        (binding?.rankList?.adapter as? ContributionRankAdapter)
                            ?.submitRanks(data, hasMore)
                    }
                }
            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On a later onCreateView the stored binding's root is returned again, and no second set
        // of collectors is started.
        if (binding == null) {
            binding = ContributionRankBinding.inflate(inflater, container, false)
            initView()
            initViewModel()
        }
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Any exception from the layout changes is swallowed by runCatching, leaving the sheet
        // with its default sizing.
        runCatching {
            (dialog as? BottomSheetDialog)?.findViewById<View>(ViewIds.bottomSheet)?.let {
                it.layoutParams?.height = screenHeight()
            }
            // Posting defers the work until after layout, so measuredHeight holds the content's
            // real height.
            view?.post {
                val parent = view?.parent as? View
                val params = parent?.layoutParams as? CoordinatorLayout.LayoutParams
                val behavior = params?.behavior as? BottomSheetBehavior<*>
                behavior?.isHideable = false
                // Peek height equals the measured content height, and with isHideable false the
                // sheet opens fully and cannot be dragged away. If the view is gone, the value
                // falls back to 0.
                behavior?.peekHeight = view?.measuredHeight ?: 0
                parent?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so the request is sent again whenever the view is recreated.
        viewModel.loadContribution(targetId, roomId, liveId, mode, activeId)
    }

    /**
     * Holds the ranked rows in the order received, and the rank shown comes from list position
     * rather than from the data.
     */
    class ContributionRankAdapter : RecyclerView.Adapter<ContributionViewHolder>() {

        val items = ArrayList<ContributionBean>()
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ContributionViewHolder {
            return ContributionViewHolder(
                ContributionItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(
            holder: ContributionViewHolder,
            position: Int
        ) {
            val binding = holder.binding
            // The displayed rank is one-based: position 0 shows 1, position 9 shows 10.
            binding.rank.text = (position + 1).toString()
            val data = items[position]
            ImageLoader.loadUrlDrawableWithDefaults(binding.avatar, data.avatar)
            binding.nickname.text = data.nickname
            binding.contribution.text = data.contribution
        }

        fun submitRanks(data: List<ContributionBean>, hasMore: Boolean) {
            // An empty list changes nothing, even when hasMore would otherwise clear the rows.
            if (data.isEmpty()) return
            // When hasMore is true the whole list is replaced with data and redrawn. When it is
            // false, data is appended after the existing rows.
            if (hasMore) {
                items.clear()
                items.addAll(data)
                notifyDataSetChanged()
            } else {
                val size = itemCount
                items.addAll(data)
                // The insert range starts at the old size. With 20 rows and 10 new ones, positions
                // 20 to 29 are reported as inserted, and rows 0 to 19 keep their rank numbers.
                notifyItemRangeInserted(size, data.size)
            }
        }
    }

    /**
     * Keeps the item binding so onBindViewHolder can fill the rank, avatar, nickname and
     * contribution views directly.
     */
    class ContributionViewHolder(binding: ContributionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: ContributionItemBinding = binding
            get() = field
    }
}
