/*
 * Shows a bottom-sheet dialog that ranks settlement entries for a live room. The companion's show
 * stores the live id, room id, mode and active id as arguments. onCreate hands these to the view
 * model's settleInfo, and onViewCreated then collects the settle state while the view is started,
 * installing a fresh SettlementAdapter for each Loaded state. The view model is resolved lazily
 * from a Koin scope that is linked to scopes found on the parent fragment chain. onStart wraps the
 * sheet to its content and sets its peek height to that content so it cannot be dragged away.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live_angel7.room.stage.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.android.scope.AndroidScopeComponent as AndroidScopeOwner
import debug.LogSwitch
import org.koin.android.ext.android.getKoin
import di.scopeOf
import org.koin.core.scope.Scope
import app.image.ImageLoader.loadUrlDrawable
import app.logging.Level
import app.fragment.logPrefix
import component.ScopeHolder
import settlebinding.SettlementBinding
import settlebinding.SettlementItemBinding
import live.angel.model2.PrilaFen7SettleBean
import live.angel.model2.UiState
import res.Drawables
import app.prilafen.stage.SettleViewModel
import click.setOnClick
import app.resources.ViewIds
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class CurrentSettlementDialog : BottomSheetDialogFragment() {

    companion object {
        private const val KEY_LIVE_ID = "key_live_id"
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_MODE = "key_mode"
        private const val KEY_ACTIVE_ID = "key_active_id"

        // 固定颜色值
        private val COLOR_TOP_1 = Color.parseColor("#AC4E11")
        private val COLOR_TOP_2 = Color.parseColor("#FF527D8E")
        private val COLOR_TOP_3 = Color.parseColor("#FF862927")
        private val COLOR_TOP_OTHER = Color.parseColor("#CC000000")

        /**
         * Builds a new dialog whose arguments carry the four values read back by the getters
         * below, then shows it under a fixed tag; the returned fragment is the one just shown.
         */
        fun show(
            fm: FragmentManager?,
            roomId: Long,
            liveId: Long,
            mode: Int,
            activeId: String
        ): DialogFragment? {
            if (fm == null) return null
            // Like a null manager, a saved manager state skips showing and returns null, so callers
            // must handle null.
            if (fm.isStateSaved) return null
            return CurrentSettlementDialog().apply {
                arguments = Bundle().apply {
                    putLong(KEY_LIVE_ID, liveId)
                    putLong(KEY_ROOM_ID, roomId)
                    putInt(KEY_MODE, mode)
                    putString(KEY_ACTIVE_ID, activeId)
                }
            }.also {
                it.show(fm, "CurrentSettlementDialog")
            }
        }
    }

    /**
     * The run block executes when the fragment object is constructed, so its first log happens at
     * construction, while the lazy body runs on the first read of viewModel, which is in onCreate;
     * NONE means no locking, relying on that first read coming from one thread.
     */
    private val viewModel: SettleViewModel by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val extrasProducer: (() -> CreationExtras)? = null
        if (LogSwitch.instance.current().isOn()) {
            val logger = getKoin().logger
            val message = logPrefix() + ", scopeViewModel:: qualifier:null,ownerProducer:" + ownerProducer +
                ",extrasProducer:" + extrasProducer + ",parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        lazy(LazyThreadSafetyMode.NONE) {
            if (LogSwitch.instance.current().isOn()) {
                val logger = getKoin().logger
                val message = logPrefix() + ", getScopeViewModel:: ownerProducer:" + ownerProducer +
                    ",extrasProducer:" + extrasProducer + ",parameters:null"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            // The owner is this dialog, so the view model lives in the dialog's own store; with no
            // extras producer the fragment's default creation extras are used.
            val viewModelStore = ownerProducer().viewModelStore
            val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
            val linkLogger = getKoin().logger
            val linkMessage = logPrefix() + ", getScopeLinkParent::"
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.display(Level.DEBUG, linkMessage)
            }
            // 沿父 Fragment 链查找作用域并链接到当前作用域
            var currentScope: Scope = scopeOf(this)
            for (parent in generateSequence(parentFragment) { it.parentFragment }) {
                val scope = when (parent) {
                    is AndroidScopeOwner -> parent.scope
                    is ScopeHolder -> parent.scope
                    else -> null
                }
                // Parents that hold no scope, or only the root scope, are skipped and do not stop
                // the walk.
                if (scope != null && !scope.isRoot) {
                    if (currentScope.isRoot) {
                        if (LogSwitch.instance.current().isOn()) {
                            val logger = getKoin().logger
                            val message = logPrefix() +
                                ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                scope
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        currentScope = scope
                    } else {
                        // Reads Scope's private field "e" as an ArrayList of linked scopes, so a
                        // scope already in that list is skipped instead of linked twice.
                        try {
                            // 通过反射读取当前作用域已链接的作用域列表
                            val declaredField = Scope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val contains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                            if (LogSwitch.instance.current().isOn()) {
                                val logger = currentScope.getKoin().logger
                                val message = logPrefix() + ", containsScope :: currentScope:" + currentScope +
                                    ",linkScope:" + scope + ", isContains=" + contains
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.display(Level.DEBUG, message)
                                }
                            }
                            if (contains) {
                                continue
                            }
                        } catch (e: Exception) {
                            val logger = currentScope.getKoin().logger
                            val message = logPrefix() + ", containsScope :: error, e=" + e
                            if (logger.isAt(Level.ERROR)) {
                                logger.display(Level.ERROR, message)
                            }
                        }
                        currentScope.linkTo(scope)
                        if (LogSwitch.instance.current().isOn()) {
                            val logger = getKoin().logger
                            val message = logPrefix() +
                                ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" +
                                currentScope + ", lastScope=" + scope
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            if (LogSwitch.instance.current().isOn()) {
                val logger = getKoin().logger
                val message = logPrefix() + ", getScopeLinkParent:: currentFragment=" + this +
                    ",scope=" + currentScope
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            // The scope passed here may be a parent's scope rather than this dialog's, when the
            // dialog's own scope was root.
            resolveViewModel(
                SettleViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = null,
                scope = currentScope,
                parameters = null
            )
        }
    }

    /**
     * Each getter rereads the arguments on every access; absent arguments or keys give 0, or an
     * empty string for the active id.
     */
    private val liveId: Long
        get() = arguments?.getLong(KEY_LIVE_ID) ?: 0L

    private val roomId: Long
        get() = arguments?.getLong(KEY_ROOM_ID) ?: 0L

    private val mode: Int
        get() = arguments?.getInt(KEY_MODE) ?: 0

    private val activeId: String
        get() = arguments?.getString(KEY_ACTIVE_ID) ?: ""

    /**
     * Set in onCreateView and cleared in onDestroyView; all uses go through safe calls, so work
     * after the view is gone does nothing.
     */
    private var binding: SettlementBinding? = null

    /**
     * Holds a fixed list; new data is shown by replacing the whole adapter, not by updating this
     * one.
     */
    class SettlementAdapter(private val items: List<PrilaFen7SettleBean>) :
        RecyclerView.Adapter<SettlementViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SettlementViewHolder {
            val b = SettlementItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return SettlementViewHolder(b)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: SettlementViewHolder, position: Int) {
            val b = holder.binding
            val item = items[position]

            // 背景图
            if (item.bgUrl.isNullOrEmpty()) {
                b.bgImage.setImageResource(Drawables.settle_bg_default)
            } else {
                loadUrlDrawable(b.bgImage, item.bgUrl)
            }

            // MVP 图标 + 主持天使图标
            if (item.mvpIcon.isNullOrEmpty()) {
                // INVISIBLE rather than GONE keeps the icon's space, so rows with and without an
                // icon keep the same layout.
                b.mvpIconView.visibility = View.INVISIBLE
            } else {
                b.mvpIconView.visibility = View.VISIBLE
                loadUrlDrawable(b.mvpIconView, item.mvpIcon)
            }

            if (item.hostAngelIcon.isNullOrEmpty()) {
                b.hostAngelIconView.visibility = View.INVISIBLE
            } else {
                loadUrlDrawable(b.hostAngelIconView, item.hostAngelIcon)
                b.hostAngelIconView.visibility = View.VISIBLE
            }

            // 排行
            b.rankText.text = "${holder.bindingAdapterPosition + 1}"
            b.hostNicknameText.text = item.hostNickname
            b.hostScoreText.text = item.hostScore
            // 头像
            loadUrlDrawable(b.hostAvatarView, item.hostAvatar)

            // 名次特殊处理：颜色 + rankIcon
            when (position) {
                0 -> {
                    b.rankIconView.setImageResource(Drawables.settle_rank_1)
                    b.rankIconView.visibility = View.VISIBLE
                    b.rankText.setTextColor(COLOR_TOP_1)
                }
                1 -> {
                    b.rankIconView.setImageResource(Drawables.settle_rank_2)
                    b.rankIconView.visibility = View.VISIBLE
                    b.rankText.setTextColor(COLOR_TOP_2)
                }
                2 -> {
                    b.rankIconView.setImageResource(Drawables.settle_rank_3)
                    b.rankIconView.visibility = View.VISIBLE
                    b.rankText.setTextColor(COLOR_TOP_3)
                }
                else -> {
                    b.rankIconView.visibility = View.INVISIBLE
                    b.rankText.setTextColor(COLOR_TOP_OTHER)
                }
            }

            // MVP 布局
            if (item.mvpMemberId.isNullOrEmpty()) {
                b.mvpLayout.visibility = View.INVISIBLE
            } else {
                b.mvpLayout.visibility = View.VISIBLE
                b.mvpNicknameText.text = item.mvpNickname
                // 头像
                loadUrlDrawable(b.mvpAvatarView, item.mvpAvatar)
                b.mvpScoreText.text = item.mvpScore
            }
        }
    }

    class SettlementViewHolder(val binding: SettlementItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Runs once per fragment creation, before any view exists; this first read of viewModel
         * also performs the scope linking, and results reach the UI only through the state
         * collected in initViewModel.
         */
        viewModel.settleInfo(liveId, roomId, mode, activeId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettlementBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Any exception while adjusting the sheet is swallowed, leaving the default bottom-sheet
        // sizing in place.
        runCatching {
            (dialog as? BottomSheetDialog)?.findViewById<View>(ViewIds.designBottomSheet)
                ?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Posting defers until after layout so measuredHeight is known; the peek height then
            // equals the content height, so the whole content shows when opened, or 0 if the view
            // is already gone.
            view?.post {
                val parent = view?.parent as? View
                val behavior = (parent?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
                (behavior as? BottomSheetBehavior<*>)?.apply {
                    isHideable = false
                    peekHeight = this@CurrentSettlementDialog.view?.measuredHeight ?: 0
                }
                // Clears the sheet container's background so only the inflated layout draws behind
                // the content.
                parent?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
    }

    private fun initView() {
        // The close icon and close text both dismiss the dialog.
        binding?.closeIcon?.setOnClick {
            dismiss()
        }
        binding?.closeText?.setOnClick {
            dismiss()
        }
    }

    private fun initViewModel() {
        // Collection is tied to the view lifecycle: it is cancelled when the view stops and
        // restarted from the flow when it starts again, so it never touches a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.getSettleState().collect { state ->
                        when (state) {
                            is UiState.Empty -> {
                                // 空数据不处理
                            }

                            is UiState.Loaded -> {
                                // An Empty state leaves whatever adapter is already installed
                                // untouched; only Loaded replaces it.
                                binding?.settlementList?.adapter = SettlementAdapter(state.items)
                            }
                        }
                    }
                }
            }
        }
    }
}
