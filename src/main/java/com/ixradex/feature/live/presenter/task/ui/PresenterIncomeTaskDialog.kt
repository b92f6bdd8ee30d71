/*
 * Shows a bottom-sheet list of income-task members with a guide header, a live countdown, a
 * reminder switch and paged loading. `show` packs scene, source and the relaunch flag into
 * arguments and sets both callbacks on a fresh instance. `onCreateView` inflates once, then reads
 * arguments, restores the switch, subscribes to four view-model flows, wires listeners and
 * requests the first page. The guide flow drives the header and countdown, the state flow drives
 * the list and placeholder, and the members flow feeds the first-page callback. The countdown
 * coroutine and the guide handler share `mTimerDuration`, and the switch value is persisted per
 * account token.
 */
package com.ixradex.feature.live.presenter.task.ui

import account2.AccountFacade
import task.ui.IncomeTaskAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.ixradex.feature.live.presenter.task.bean.IncomeTaskGuide
import com.ixradex.feature.live.presenter.task.bean.IncomeTaskMembersResponse
import com.ixradex.feature.live.presenter.task.event.PresenterIncomeTaskSwitchEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.uikit.view.UiKitSwitchButton
import ui.binding.ListPageBinding
import eventbus.EventBusHelper
import utils.LifecycleUtils
import live.logging.LiveLogger as LogsService
import incometask.R
import live.incometask.IncomeTaskMembersUi
import live.incometask.IncomeTaskMembersUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.richtext.HtmlRenderer
import router.Router
import koinscope.scopeViewModel
import storage.KeyValueStore
import app.text.isNullOrBlankOrNull
import income.task.viewmodel.PresenterIncomeTaskViewModel
import viewext.onClick
import toast.showToast

class PresenterIncomeTaskDialog : BottomSheetDialogFragment() {

    /**
     * Inflated only once per fragment instance; `onCreateView` reuses it when the view is created
     * again.
     */
    private var _binding: ListPageBinding? = null

    /**
     * Throws if read before `onCreateView` has inflated the binding, so every handler below must
     * run after that point.
     */
    private val mBinding get() = _binding!!

    private val mViewModel: PresenterIncomeTaskViewModel by scopeViewModel()

    /**
     * Lazy, so `scene` is compared only on first read, which is the header click; `initData` has
     * already filled `scene` by then.
     */
    private val mIsLiveRoomScene by lazy {
        // 直播间内传入
        scene == "live_room"
    }

    /**
     * Appends the account token so each account keeps its own reminder setting; the token is read
     * once, on first use.
     */
    private val mReminderSwitchPrefKey by lazy {
        "income_task_reminder_switch_" + AccountFacade.getToken()
    }

    /**
     * May be set by the caller before showing; `initData` replaces it from arguments only when it
     * is null or blank.
     */
    var scene: String? = null
    /**
     * Because this default is not blank, `initData` keeps it unless it was set to null or blank
     * before the view was created.
     */
    var source: String? = "presenter_income_task"
    /**
     * Cancelled before each restart and in `onDestroy`, so at most one loop decrements the timer.
     */
    private var mTaskCountdownJob: Job? = null
    /**
     * Remaining countdown in seconds; written on the main thread by the guide handler and
     * decremented on `Dispatchers.Default` by the countdown loop.
     */
    private var mTimerDuration: Long = 0L
    /**
     * Any nonzero value enables the header link; `initData` overwrites it from arguments, and it
     * becomes 0 when the key is absent.
     */
    var enabledRelaunch: Int = 1
    /**
     * Receives only first-page member responses, filtered in `initViewModel`.
     */
    var firstPageDataListener: ((IncomeTaskMembersResponse) -> Unit)? = null
    var onClickRedDotListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, PresenterIncomeTaskDialog::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The guard keeps `initData`/`initView` from running again, which would re-subscribe the
        // flows and reload page one.
        if (_binding == null) {
            _binding = ListPageBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return _binding?.root
    }

    override fun onDestroy() {
        mTaskCountdownJob?.cancel()
        super.onDestroy()
    }

    /**
     * Action 1 opens a chat: it creates a conversation when `chatId` is blank, otherwise it opens
     * the existing one. Any other action opens the member's detail page.
     */
    private fun handleClickItem(data: IncomeTaskMembersUi, position: Int, action: Int) {
        LogsService.get().v(TAG, "income_task -> handleClickItem :: position = $position, action = $action, conversationId = ${data.chatId}, targetId = ${data.memberId}")
        if (action == 1) {
            if (data.chatId.isNullOrBlankOrNull()) {
                mViewModel.createConversation(data.memberId, source ?: "")
            } else {
                mViewModel.openMessageDetail(data.chatId, data.memberId, source ?: "")
            }
            // Reports the cleared red dot to the view model and then to the host, before the
            // adapter resets that row at `position`.
            if (data.showRedDot) {
                mViewModel.uploadRedDot(data.memberId)
                onClickRedDotListener?.invoke()
            }

            val adapter = mBinding.recyclerView.adapter
            if (adapter is IncomeTaskAdapter) {
                adapter.resetItem(position)
            }
        } else {
            mViewModel.openMemberDetail(data.memberId)
        }
    }

    /**
     * Cancels any running countdown first. A blank `desc` therefore hides the header and leaves no
     * countdown running. A positive `endTime` is taken as seconds remaining and restarts the loop
     * from that value.
     */
    private fun handleIncomeTaskGuideUi(guide: IncomeTaskGuide) {
        mBinding.apply {
            mTaskCountdownJob?.cancel()
            if (guide.desc.isNullOrBlankOrNull()) {
                headerImage.visibility = View.GONE
            } else {
                headerImage.visibility = View.VISIBLE
                subtitleText.text = HtmlRenderer.parseHtml(guide.desc, requireContext())
                if (guide.endTime > 0) {
                    mTimerDuration = guide.endTime
                    stateContainer.visibility = View.VISIBLE
                    setCountdownText()
                    startTaskCountdownJob()
                } else {
                    // `INVISIBLE` rather than `GONE`, so the header keeps its layout space.
                    stateContainer.visibility = View.INVISIBLE
                }
            }

            // 有跳转链接且启用二跳逻辑时才展示入口图标
            titleText.visibility = if (enabledRelaunch != 0 && !guide.h5_url.isNullOrBlankOrNull()) View.VISIBLE else View.INVISIBLE
            // Builds the link on click. With h5 url `p` and source `s` it becomes `p?source=s`. In
            // the live room it becomes `p?source=s&half=1` and opens the transparent webview. A
            // url already containing `half=1` takes the normal webview route even in the live
            // room.
            toolbarLayout.onClick {
                val h5Url = guide.h5_url
                LogsService.get().v(TAG, "income_task -> handleIncomeTaskGuideUi :::: onClick :: h5Url = $h5Url")
                if (!h5Url.isNullOrBlankOrNull() && enabledRelaunch != 0) {
                    val singleUrl = if (h5Url!!.contains("?")) {
                        "$h5Url&source=$source"
                    } else {
                        "$h5Url?source=$source"
                    }
                    var finalUrl = singleUrl
                    if (mIsLiveRoomScene && !finalUrl.contains("half=1")) {
                        // `singleUrl` always contains `?` after the source step, so this branch
                        // always yields `&half=1`.
                        val halfParam = if (finalUrl.contains("?")) {
                            "&half=1"
                        } else {
                            "?half=1"
                        }
                        finalUrl += halfParam
                        Router.navigate(
                            "/webview/transparent",
                            "page_url" to finalUrl
                        )
                    } else {
                        Router.navigate(
                            "/webview",
                            "page_url" to finalUrl,
                            "webpage_title_type" to -1
                        )
                    }
                    LogsService.get().v(TAG, "income_task -> handleIncomeTaskGuideUi :::: onClick :: final h5Url = $finalUrl")
                }
            }
        }
    }

    /**
     * Flow emissions can arrive after the fragment is gone; these guards stop `mBinding` and the
     * adapter from being touched then.
     */
    private fun handleIncomeTaskUi(state: IncomeTaskMembersUiState) {
        if (!LifecycleUtils.isAlive(this)) {
            return
        }

        if (!isAdded) {
            return
        }

        mBinding.apply {
            // `EmptyState` only hides the loader and does not finish the refresh. Content, Loading
            // and Error states all end the request first.
            when (state) {
                is IncomeTaskMembersUiState.EmptyState ->
                    loadingView.hide()

                is IncomeTaskMembersUiState.ContentState -> {
                    handleRequestEnd()
                    placeholderView.visibility = View.GONE
                    initRecyclerView(state.list, hasMore = state.hasMore)
                }

                is IncomeTaskMembersUiState.LoadingState -> {
                    // Loading and Error are handled identically: the adapter list is cleared with
                    // `hasMore` true and a placeholder of type 0 with no title is shown.
                    handleRequestEnd()
                    with(recyclerView.adapter as? IncomeTaskAdapter) {
                        this?.updateItems(null, true)
                    }
                    placeholderView.setPlaceholderType(0)
                    placeholderView.setPlaceholderTitle(null)
                    placeholderView.visibility = View.VISIBLE
                }

                is IncomeTaskMembersUiState.ErrorUiState -> {
                    handleRequestEnd()
                    with(recyclerView.adapter as? IncomeTaskAdapter) {
                        this?.updateItems(null, true)
                    }
                    placeholderView.setPlaceholderType(0)
                    placeholderView.setPlaceholderTitle(null)
                    placeholderView.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }

    /**
     * Called for every state except `EmptyState`, so the pull-to-refresh indicator and loader stop
     * once a result arrives.
     */
    private fun handleRequestEnd() {
        mBinding.apply {
            loadingView.stop()
            refreshLayout.finishRefresh()
        }
    }

    private fun initData() {
        arguments?.let {
            // Only blank fields are filled, so values set directly on the instance before showing
            // win over arguments.
            if (scene.isNullOrBlankOrNull()) {
                scene = it.getString(BUNDLE_KEY_SCENE)
            }
            if (source.isNullOrBlankOrNull()) {
                source = it.getString(BUNDLE_KEY_SOURCE, "")
            }
            // 是否启用二跳逻辑
            enabledRelaunch = it.getInt(BUNDLE_KEY_ENABLE_RELAUNCH)
        }
        LogsService.get().v(TAG, "income_task -> initData :: scene = $scene, source = $source ,enabledRelaunch :: $enabledRelaunch")
    }

    private fun initListener() {
        mBinding.apply {
            // Taps on the backdrop or `statusText` close the dialog. The empty listeners on
            // `stateLayout`, `iconImage` and `footerLayout` consume taps, so touches inside the
            // sheet never reach `rootLayout`.
            rootLayout.setOnClickListener {
                dismissAllowingStateLoss()
            }

            statusText.setOnClickListener {
                dismissAllowingStateLoss()
            }

            stateLayout.setOnClickListener {
                // 捕获事件不做下沉
            }

            iconImage.setOnClickListener {
                // 捕获事件不做下沉
            }

            // The first lambda refreshes from page one (`true`); the second loads the next page.
            refreshLayout.setRefreshListeners({
                mViewModel.loadPresenterIncomeTask(true)
            }, {
                mViewModel.loadPresenterIncomeTask()
            })

            footerLayout.setOnClickListener {
                // 捕获事件不做下沉
            }

            // Each toggle persists the value, posts the switch event, runs the footer's empty
            // click listener and updates the footer's content description, in that order.
            switchButton.setOnStateChangedListener(object : UiKitSwitchButton.OnStateChangedListener {
                override fun onToggleOff(button: UiKitSwitchButton?) {
                    setReminderSwitch(false)
                    footerLayout.performClick()
                    setReminderSwitchContentDescription(false)
                }

                override fun onToggleOn(button: UiKitSwitchButton?) {
                    setReminderSwitch(true)
                    footerLayout.performClick()
                    setReminderSwitchContentDescription(true)
                }

            })
        }
    }

    /**
     * The first call creates the adapter from `list` and ignores `hasMore`. Later calls pass
     * `list` and `hasMore` to `updateItems` on the existing adapter.
     */
    private fun initRecyclerView(list: List<IncomeTaskMembersUi>, hasMore: Boolean = false) {
        mBinding.apply {
            if (recyclerView.adapter == null) {
                recyclerView.adapter = IncomeTaskAdapter(list.toMutableList()) { data, position, action ->
                    handleClickItem(data, position, action)
                }
            } else {
                (recyclerView.adapter as? IncomeTaskAdapter)?.updateItems(list, hasMore)
            }
        }
    }

    private fun initReminderSwitch() {
        // Defaults to on when no value has been stored for this account.
        KeyValueStore.get().getBoolean(mReminderSwitchPrefKey, true).apply {
            mBinding.switchButton.setOpened(this)
            setReminderSwitchContentDescription(this)
        }
    }

    private fun initView() {
        // The switch is restored before its listener is attached, and the flows are subscribed
        // before the first load is requested.
        initReminderSwitch()
        initViewModel()
        initListener()
        mViewModel.loadPresenterIncomeTask(true)
    }

    override fun onStart() {
        super.onStart()
        // Forces the sheet container to full height. The `post` waits for layout so
        // `measuredHeight` is set; peek height then equals the content height, and the sheet
        // cannot be dragged away.
        dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        view?.post {
            val bottomSheet = (view?.parent as? View)
            val behavior = (bottomSheet?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>

            behavior?.isHideable = false
            behavior?.peekHeight = view?.measuredHeight ?: 0
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun initViewModel() {
        // Each flow gets its own child coroutine because `collect` suspends until cancelled;
        // collection pauses while the lifecycle is below CREATED.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.observeGuide().collect { guide ->
                    guide?.let { handleIncomeTaskGuideUi(it) }
                }
            }

            launch {
                mViewModel.observeTaskState().collect { state ->
                    handleIncomeTaskUi(state)
                }
            }

            launch {
                // `pair.second == 1` marks the first page; only that response reaches
                // `firstPageDataListener`.
                mViewModel.observeMembers().collect { pair ->
                    if (pair.second == 1) {
                        firstPageDataListener?.invoke(pair.first)
                    }
                }
            }

            launch {
                mViewModel.observeMessage().collect { message ->
                    showToast(message)
                }
            }
        }
    }

    /**
     * Persists under the per-account key and posts `PresenterIncomeTaskSwitchEvent` so other
     * listeners see the new value.
     */
    private fun setReminderSwitch(isOpen: Boolean) {
        mBinding.switchButton.setOpened(isOpen)
        KeyValueStore.get().putBoolean(mReminderSwitchPrefKey, isOpen)
        EventBusHelper.post(PresenterIncomeTaskSwitchEvent(isOpen))
    }

    private fun setReminderSwitchContentDescription(isOpen: Boolean) {
        // An opened switch maps to `…/off/…` and a closed one to `…/on/…`.
        mBinding.footerLayout.contentDescription = if (isOpen) {
            "income_task_reminder_switch/off/${TAG}"
        } else {
            "income_task_reminder_switch/on/${TAG}"
        }
    }

    /**
     * Splits `mTimerDuration` seconds into days, hours, minutes and seconds. For 90061 it shows "1
     * day 01:01:01", for 3725 it shows "1:02:05", and for 125 it shows "2:05". Zero or negative
     * shows "0:00".
     */
    private fun setCountdownText() {
        mBinding.countText.text = if (mTimerDuration <= 0L) {
            "0:00"
        } else {
            val sixty = 60L
            val temp = mTimerDuration / sixty / sixty
            val day = temp / 24
            val hour = (mTimerDuration - day * 24 * sixty * sixty) / sixty / sixty
            val minute = (mTimerDuration - day * 24 * sixty * sixty - hour * sixty * sixty) / sixty
            val secondPile = mTimerDuration - day * 24 * sixty * sixty - hour * sixty * sixty - minute * sixty
            var timerText = ""
            if (day > 0) {
                timerText += if (day == 1L) {
                    "$day day "
                } else {
                    "$day days "
                }
                timerText += if (hour < 10) {
                    "0$hour"
                } else {
                    hour
                }
                timerText += ":"
                timerText += if (minute < 10) {
                    "0$minute"
                } else {
                    minute
                }
                timerText += ":"
            } else {
                if (hour > 0) {
                    timerText = "$hour:"
                }
                timerText += if (hour > 0 && minute < 10) "0" else ""
                timerText += minute
                timerText += ":"
            }
            timerText += if (secondPile < 10) {
                "0$secondPile"
            } else {
                secondPile
            }
            timerText
        }
    }

    /**
     * Does nothing when no time remains. Each second, the loop waits, decrements off the main
     * thread, then redraws on Main. Cancellation at `delay` ends it without reloading. Reaching
     * zero reloads page one, whose guide can start a new countdown.
     */
    private fun startTaskCountdownJob() {
        mTaskCountdownJob?.cancel()
        if (mTimerDuration <= 0L) return
        mTaskCountdownJob = lifecycleScope.launch(Dispatchers.Default) {
            while (mTimerDuration > 0L) {
                delay(1000L)

                mTimerDuration -= 1L

                withContext(Dispatchers.Main) {
                    setCountdownText()
                }
            }

            // 倒计时结束后重新加载任务
            mViewModel.loadPresenterIncomeTask(true)

            mTaskCountdownJob?.cancel()
        }
    }

    companion object {
        private const val BUNDLE_KEY_SCENE = "scene"
        private const val BUNDLE_KEY_SOURCE = "source"
        private const val BUNDLE_KEY_ENABLE_RELAUNCH = "enable_relaunch" // 是否启用二跳逻辑
        private val TAG: String = PresenterIncomeTaskDialog::class.java.simpleName

        /**
         * Nothing happens when `manager` is null or a fragment with `TAG` is already added, so
         * repeated calls open at most one dialog. A null `scene` is stored as an empty string.
         */
        fun show(
            manager: FragmentManager?,
            enableRelaunch: Int,
            scene: String?,
            source: String,
            firstPageDataListener: ((IncomeTaskMembersResponse) -> Unit)?,
            onClickRedDotListener: (() -> Unit)?
        ) {
            LogsService.get().i(TAG, "income_task -> show :: scene = $scene, source = $source")
            manager?.apply {
                val targetFragment = findFragmentByTag(TAG)
                if (targetFragment == null || !targetFragment.isAdded) {
                    val dialog = PresenterIncomeTaskDialog()
                    val bundle = Bundle()
                    bundle.putString(BUNDLE_KEY_SCENE, scene ?: "")
                    bundle.putString(BUNDLE_KEY_SOURCE, source)
                    bundle.putInt(BUNDLE_KEY_ENABLE_RELAUNCH, enableRelaunch)
                    dialog.arguments = bundle
                    dialog.firstPageDataListener = firstPageDataListener
                    dialog.onClickRedDotListener = onClickRedDotListener
                    dialog.show(this, TAG)
                }
            }
        }
    }
}
