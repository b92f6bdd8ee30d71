/*
 * Shows a live room's presenter task panel and keeps it in step with the task view model.
 * onCreateView inflates the binding once, and initViewModel then starts the collectors: the task
 * is requested again each time the fragment reaches RESUMED, and every emitted MatchMakerState
 * goes through handleTaskUiState, which cancels the running timer and picks one of four layouts.
 * The new-style layout fills a ViewPager2 whose pages auto-advance while the fragment is started;
 * onStart, onStop and page changes start, pause and restart that job. The same layout runs a
 * once-a-second elapsed timer from the task's start time and posts exit-dialog text on the event
 * bus before and at the arrival time.
 */
package com.ixradex.feature.live.presenter.task.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import app.i18n.ResourceHelper
import app.matchmaker.MatchMakerState
import koinscope.scopeViewModel
import app.text.StringUtils
import app.liveroom2.LiveRoomViewModel
import app.liveroom2.RoomFaceStatusViewModel
import income.task.viewmodel.LivePresenterTaskViewModel
import livebase.LiveBaseModule
import ui.binding.FeatureLayoutBinding
import eventbus.EventBusHelper
import com.bumptech.glide.Glide
import com.obrovan.core.liveroom.event.EventPresenterExitDialogContent
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import task.ui.PresenterTaskAdapter
import scroll.AutoScroller
import viewext.click

class LivePresenterTaskMakerFragment : Fragment() {

    /**
     * Kept for the fragment's whole life and not cleared when the view is destroyed, so a
     * recreated view reuses the first inflated root. It is null only before the first
     * onCreateView.
     */
    private var binding: FeatureLayoutBinding? = null
    
    internal val TAG = LivePresenterTaskMakerFragment::class.java.simpleName

    internal val liveRoomViewModel by activityViewModel<LiveRoomViewModel>()

    /**
     * Scoped to this fragment through ownerProducer, while the room and face-status view models
     * are shared with the activity.
     */
    internal val taskViewModel by scopeViewModel<LivePresenterTaskViewModel>(ownerProducer = { this })

    //观众端状态感知
    private val mFaceStatusViewModel by activityViewModel<RoomFaceStatusViewModel>()

    //已发送到达时间事件
    private val mPostedArrivalTimeEvent = AtomicBoolean(false)

    // 计时任务
    private var mTaskTimingJob: Job? = null
    /**
     * Created together with the adapter on the first non-empty task list and kept after that. The
     * value 250 is passed to AutoScroller as a Long.
     */
    private var mSlowScrollHelper: AutoScroller? = null
    /**
     * Pager auto-play loop. When it is null or inactive, startAutoIfNeeded may launch a new one.
     */
    private var mTaskAutoPlayJob: Job? = null

    /**
     * Any page selection, whether by the user or by the auto-play loop, cancels the loop and
     * launches it again, so the next advance waits a full three seconds from the page now shown.
     */
    private val mTaskOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            restartAuto()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated and the collectors wired only once. A later onCreateView after
        // the view was destroyed returns the same root and does not launch more collectors.
        if (binding == null) {
            binding = FeatureLayoutBinding.inflate(inflater, container, false)
            initViewModel()
        }
        return binding?.root
    }

    /**
     * Runs once, from the first onCreateView. It starts its flows on lifecycleScope, which lasts
     * until onDestroy.
     */
    private fun initViewModel() {
        // Each room the page enters loads that room's task entry.
        lifecycleScope.launch { LiveRoomCollectCoroutine(this@LivePresenterTaskMakerFragment)() }
        // A chat's task refresh message asks for the room's tasks again.
        ChatterTaskRefreshLauncher(this)(lifecycleScope)
        // The request runs each time the lifecycle reaches RESUMED, with the chatter task forced,
        // so coming back from a pause asks for the task again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                taskViewModel.getLivePresenterTask(
                    isPresenter = liveRoomViewModel.isCurrentUserPresenter(),
                    isForceChatterTask = true
                )
            }
        }
        lifecycleScope.launch {
            // Collection runs while the fragment is at least CREATED, so states keep arriving
            // while it is stopped. handleTaskUiState can suspend on a delay, and the next state
            // waits until that handler returns.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                taskViewModel.task.collect { state ->
                    handleTaskUiState(state)
                }
            }
        }

    }

    /**
     * Blocks an IO thread on Glide's submit().get(), then hands back the drawable, or null on any
     * exception. In both outcomes onResult runs on the main thread.
     */
    private fun getImageDrawable(url: String, onResult: (Drawable?) -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val drawable = Glide.with(this@LivePresenterTaskMakerFragment).asDrawable().load(url).submit().get()
                withContext(Dispatchers.Main) {
                    onResult(drawable)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onResult(null)
                }
            }
        }
    }
    
    /**
     * The timer is cancelled first, so every new state stops the count. Only the new-style branch
     * can start it again.
     */
    private suspend fun handleTaskUiState(state: MatchMakerState) {
        mTaskTimingJob?.cancel()
        when (state) {
            is MatchMakerState.Hide -> {
                binding?.root?.visibility = View.VISIBLE
            }
            is MatchMakerState.Student -> {
                handleStudentUi(state)
            }
            is MatchMakerState.MatchMakerSelf -> {
                handleMatchMakerSelfUi(state)
            }
            is MatchMakerState.MatchMakerSelfNew -> {
                handleMatchMakerSelfNewUi(state)
            }
            is MatchMakerState.MatchMakerGuest -> {
                handleMatchMakerGuestUi(state)
            }
        }
    }
    
    /**
     * Shows the panel layout with a fixed empty-state cover. The parent click opens state.url only
     * when it is non-empty.
     */
    private fun handleStudentUi(state: MatchMakerState.Student) {
        binding?.let { viewBinding ->
            viewBinding.root.isVisible = true
            viewBinding.panelLayout.isVisible = true
            viewBinding.bodyLayout.isVisible = false
            viewBinding.actionLayout.isVisible = false
            viewBinding.coverImage.setImageResource(com.pelvinix.ixradex.R.drawable.feature_v_bg_live_presenter_task_empty_female)
            viewBinding.nameText.text = state.label
            viewBinding.dividerView.apply {
                // The params must be assigned back for the change to apply. The percent is a
                // fraction of the constrained width, so 0.25 draws a quarter of it.
                val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintPercentWidth = state.percent
                this.layoutParams = layoutParams
            }
            (viewBinding.root.parent as? View)?.click {
                if (!state.url.isNullOrEmpty()) {
                    //点击跳转
                    LiveBaseModule.liveHttpRouter.push(requireActivity(), state.url)
                }
            }
        }
    }
    
    /**
     * Body layout fed by up to two pairs. The first pair gives the count text and an HTML hint;
     * the second gives a tag and an HTML subtitle. A missing pair yields nulls, and each HTML line
     * is hidden when its second value is blank or null.
     */
    private fun handleMatchMakerSelfUi(state: MatchMakerState.MatchMakerSelf) {
        binding?.let { viewBinding ->
            viewBinding.root.isVisible = true
            viewBinding.panelLayout.isVisible = false
            viewBinding.actionLayout.isVisible = false
            viewBinding.bodyLayout.isVisible = true
            viewBinding.badgeImage.setImageResource(com.pelvinix.ixradex.R.drawable.feature_v_ic_live_app_task_01)
            val countPair = state.pairs.getOrNull(0)
            viewBinding.countText.text = countPair?.first
            // A new empty image map is made on each call, so images in the HTML are fetched again
            // for every state.
            showHtmlImage(countPair?.second, viewBinding.hintText, mutableMapOf())
            viewBinding.hintText.isGone = StringUtils.isBlankOrNull(countPair?.second)
            val tagPair = state.pairs.getOrNull(1)
            viewBinding.tagText.text = tagPair?.first
            showHtmlImage(tagPair?.second, viewBinding.subtitleText, mutableMapOf())
            viewBinding.subtitleText.isGone = StringUtils.isBlankOrNull(tagPair?.second)
            (viewBinding.root.parent as? View)?.click {
                if (!state.url.isNullOrEmpty()) {
                    //点击跳转
                    LiveBaseModule.liveHttpRouter.push(requireActivity(), state.url)
                }
            }
        }
    }
    
    /**
     * Suspends, because it may wait before revealing the timer area. The collector in
     * initViewModel waits for it to finish.
     */
    private suspend fun handleMatchMakerSelfNewUi(state: MatchMakerState.MatchMakerSelfNew) {
        //新版任务面板
        binding?.let { viewBinding ->
            viewBinding.root.isVisible = true
            viewBinding.panelLayout.isVisible = false
            viewBinding.bodyLayout.isVisible = false
            viewBinding.actionLayout.isVisible = true
            viewBinding.badgeImage.setImageResource(com.pelvinix.ixradex.R.drawable.feature_v_ic_live_app_task_01)

            val taskDetail = state.taskDetail
            //多任务用viewpager滚动
            if (viewBinding.pager.adapter == null && !taskDetail.isNullOrEmpty()) {
                viewBinding.pager.adapter = PresenterTaskAdapter(taskDetail.toMutableList())
                //滑动降低灵敏度自动滚动支持
                mSlowScrollHelper = AutoScroller(viewBinding.pager, 250.0.toLong())
            } else {
                (viewBinding.pager.adapter as? PresenterTaskAdapter)?.updateTasks(taskDetail)
            }
            // Registered each time a new-style state is shown, and unregistered in onDestroy.
            viewBinding.pager.registerOnPageChangeCallback(mTaskOnPageChangeCallback)

            (viewBinding.root.parent as? View)?.click {
                if (!state.url.isNullOrEmpty()) {
                    //点击跳转
                    LiveBaseModule.liveHttpRouter.push(requireActivity(), state.url)
                }

                // Posts the face-report dialog text on click only while the posted flag is false.
                // arrivalTime is counted in seconds and shown in whole minutes, so 1800 gives 30
                // and 90 gives 1.
                if (state.isEnableFaceReport && !mPostedArrivalTimeEvent.get()) {
                    //启用了观众端状态感知业务，发送离开时间会有ui变化
                    val title =
                        activity?.let { context -> ResourceHelper.getStringForContext(context, com.pelvinix.ixradex.R.string.feature_v_face_dialog_title) }
                    val subTitle = activity?.let { context ->
                        ResourceHelper.getFormattedStringForContext(
                            context,
                            com.pelvinix.ixradex.R.string.feature_v_face_dialog_sub_title,
                            state.arrivalTime / 60
                        )
                    }

                    EventBusHelper.post(EventPresenterExitDialogContent(title, subTitle))
                }
            }

            // Elapsed seconds since the start, compared against currentTimeMillis / 1000, so
            // startTime is in epoch seconds. A start of zero or below means no time has elapsed.
            var timeDiff = if (state.startTime <= 0)
                0L
            else
                System.currentTimeMillis() / 1000 - state.startTime

            // 延迟展示计时区域，开始时间晚于当前时间时延迟更久
            val delayTime = if (timeDiff < 0) (1000 + abs(timeDiff * 1000)) else 1000L
            if (timeDiff < 0) {
                timeDiff = 0
            }
            // The wait happens only while the info area is hidden, so only the first reveal is
            // delayed. Later states go straight on to the timer.
            if (!viewBinding.infoLayout.isVisible) {
                delay(delayTime)
                viewBinding.infoLayout.isVisible = true
            }

            // With face report on, the timer is never started and the dialog text is posted
            // instead. Otherwise the timer starts when no job exists or the job was cancelled,
            // which the cancel in handleTaskUiState has just ensured for any earlier job.
            if (state.isEnableFaceReport) {
                //启用了观众端状态感知业务，不展示计时，只弹窗
                if (!mPostedArrivalTimeEvent.get()) {
                    val title = activity?.let { context ->
                        ResourceHelper.getStringForContext(context, com.pelvinix.ixradex.R.string.feature_v_face_dialog_title)
                    }
                    val subTitle = activity?.let { context ->
                        ResourceHelper.getFormattedStringForContext(
                            context,
                            com.pelvinix.ixradex.R.string.feature_v_face_dialog_sub_title,
                            state.arrivalTime / 60
                        )
                    }
                    EventBusHelper.post(EventPresenterExitDialogContent(title, subTitle))
                }
            } else if (mTaskTimingJob == null || mTaskTimingJob?.isCancelled == true) {
                //普通的任务倒计时
                startTaskTimingJob(timeDiff, state.arrivalTime)
            }
        }
    }
    
    /**
     * Same panel as the student view but with the task icon as the cover. Its parent click
     * listener does nothing.
     */
    private fun handleMatchMakerGuestUi(state: MatchMakerState.MatchMakerGuest) {
        binding?.let { viewBinding ->
            viewBinding.root.isVisible = true
            viewBinding.panelLayout.isVisible = true
            viewBinding.bodyLayout.isVisible = false
            viewBinding.actionLayout.isVisible = false
            viewBinding.coverImage.setImageResource(com.pelvinix.ixradex.R.drawable.feature_v_ic_live_app_task_01)
            viewBinding.nameText.text = state.label
            viewBinding.dividerView.apply {
                val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintPercentWidth = state.percent
                this.layoutParams = layoutParams
            }
            (viewBinding.root.parent as? View)?.click {

            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Passes the room id as a string together with whether the current user is the presenter.
     */
    internal fun loadPresenterTaskEntry(liveRoomId: Long) {
        taskViewModel.getLivePresenterTask(
            liveRoomViewModel.isCurrentUserPresenter(),
            liveRoomId.toString()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Resumes pager auto-play when the fragment starts. onStop cancels it, so no page turns while
     * the fragment is stopped.
     */
    override fun onStart() {
        super.onStart()
        startAutoIfNeeded()
    }

    override fun onStop() {
        super.onStop()
        pauseAuto()
    }

    /**
     * Counts up from countDown, one per second, and refreshes the timer text on Main. The
     * exit-dialog text is posted at once when the count starts below arrivalTime, and posted again
     * on the tick that reaches it.
     */
    private fun startTaskTimingJob(countDown: Long = 0, arrivalTime: Long = 0) {
        mTaskTimingJob?.cancel()

        var newCountDown = countDown

        setTimingText(newCountDown, arrivalTime)

        // 未达到预定的arrivalTime 时更新退出弹窗文案
        if (arrivalTime > 0 && newCountDown < arrivalTime) {
            val title = activity?.let { context ->
                ResourceHelper.getStringForContext(context, com.pelvinix.ixradex.R.string.feature_v_exceed_dialog_title)
            }
            val subTitle = activity?.let { context ->
                ResourceHelper.getFormattedStringForContext(
                    context,
                    com.pelvinix.ixradex.R.string.feature_v_exceed_dialog_sub_title,
                    arrivalTime / 60
                )
            }
            var subTitleLocal: String? = subTitle
            var titleLocal: String? = title
            (taskViewModel.task.value as? MatchMakerState.MatchMakerSelfNew)?.apply {
                if (isEnableFaceReport) {
                    titleLocal = activity?.let { context ->
                        ResourceHelper.getStringForContext(context, com.pelvinix.ixradex.R.string.feature_v_face_dialog_title)
                    }
                    subTitleLocal = activity?.let { context ->
                        ResourceHelper.getFormattedStringForContext(
                            context,
                            com.pelvinix.ixradex.R.string.feature_v_face_dialog_sub_title,
                            arrivalTime / 60
                        )
                    }
                }
            }

            EventBusHelper.post(EventPresenterExitDialogContent(titleLocal, subTitleLocal))
        }

        // Runs on IO and switches to Main only for view work. The loop ends when the job is
        // cancelled or once the fragment is no longer added.
        mTaskTimingJob = lifecycleScope.launch(Dispatchers.IO) {
            while (isActive) {
                // The count is raised before the first delay, so the text goes from the initial
                // value to one more right away, for example 0 then 1.
                newCountDown += 1

                if (!isAdded) {
                    break
                }
                withContext(Dispatchers.Main) {
                    setTimingText(newCountDown, arrivalTime)

                    // 达到预定的arrivalTime 时更新退出弹窗文案
                    if (arrivalTime > 0 && newCountDown == arrivalTime) {
                        val title = activity?.let { context ->
                            ResourceHelper.getStringForContext(context, com.pelvinix.ixradex.R.string.feature_v_exceed_dialog_title)
                        }
                        val subTitle = activity?.let { context ->
                            ResourceHelper.getFormattedStringForContext(
                                context,
                                com.pelvinix.ixradex.R.string.feature_v_exceed_dialog_sub_title,
                                arrivalTime / 60
                            )
                        }
                        var subTitleLocal: String? = subTitle
                        var titleLocal: String? = title
                        (taskViewModel.task.value as? MatchMakerState.MatchMakerSelfNew)?.apply {
                            if (isEnableFaceReport) {
                                titleLocal = activity?.let { context ->
                                    ResourceHelper.getStringForContext(context, com.pelvinix.ixradex.R.string.feature_v_face_dialog_title)
                                }
                                subTitleLocal = activity?.let { context ->
                                    ResourceHelper.getFormattedStringForContext(
                                        context,
                                        com.pelvinix.ixradex.R.string.feature_v_face_dialog_sub_title,
                                        arrivalTime / 60
                                    )
                                }
                            }
                        }
                        EventBusHelper.post(EventPresenterExitDialogContent(titleLocal, subTitleLocal))
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * The info area is colored only when an arrival time is set: one color below arrivalTime,
     * another at or past it.
     */
    private fun setTimingText(countDown: Long, arrivalTime: Long = 0) {
        this@LivePresenterTaskMakerFragment.binding?.apply {
            if (arrivalTime > 0) {
                this.infoLayout.setNormalBackgroundColor(
                    if (countDown < arrivalTime)
                        Color.parseColor("#FF3456")
                    else
                        Color.parseColor("#00BF7F")
                )
            }
            // Formats seconds as HH:MM:SS with zero padding. For 3725: hours 1, remainder 125,
            // minutes 2, seconds 5, so the text is 01:02:05. Zero or negative shows 00:00:00, and
            // more than 99 hours prints extra hour digits.
            this.titleText.text =
                if (countDown <= 0) "00:00:00" else "${if (countDown / 60 / 60 < 10) "0" else ""}${countDown / 60 / 60}:${if ((countDown - (countDown / 60 / 60) * 60 * 60) / 60 < 10) "0" else ""}${
                    (countDown - (countDown / 60 / 60) * 60 * 60) / 60
                }:${if ((countDown - (countDown / 60 / 60) * 60 * 60) - (countDown - (countDown / 60 / 60) * 60 * 60) / 60 * 60 < 10) "0" else ""}${
                    (countDown - (countDown / 60 / 60) * 60 * 60) - (countDown - (countDown / 60 / 60) * 60 * 60) / 60 * 60
                }"
        }
    }

    /**
     * Renders the HTML and fills image tags from the map. A missing image is requested; once
     * loaded, it is stored and the whole text rendered again, so the text first appears before
     * that image arrives.
     */
    private fun showHtmlImage(
        content: String?,
        textView: TextView?,
        imageDrawableMap: MutableMap<String, Drawable>
    ) {
        // Blank or null content is set as it is and skips HTML parsing.
        if (StringUtils.isBlankOrNull(content)) {
            textView?.text = content
            return
        }
        val spanned = Html.fromHtml(content, { source ->
            val drawable = imageDrawableMap[source]
            // A failed load is not stored, so any later render of this text requests that image
            // again.
            if (drawable == null) {
                // 图片加载完成后重新渲染
                getImageDrawable(source) { loaded ->
                    if (loaded != null) {
                        // Bounds must be set for the image span to take up space.
                        loaded.setBounds(0, 0, loaded.intrinsicWidth, loaded.intrinsicHeight)
                        imageDrawableMap[source] = loaded
                        showHtmlImage(content, textView, imageDrawableMap)
                    }
                }
            }
            drawable
        }, null)
        textView?.text = spanned
    }

    private fun startAutoIfNeeded() {
        // Auto-play needs a new-style state with more than one task and no active job.
        if (taskViewModel.task.value is MatchMakerState.MatchMakerSelfNew && (taskViewModel.task.value as MatchMakerState.MatchMakerSelfNew).taskDetail?.size ?: 0 > 1) {
            if (mTaskAutoPlayJob?.isActive == false || mTaskAutoPlayJob == null) {
                this@LivePresenterTaskMakerFragment.binding?.pager?.let { pager ->
                    mTaskAutoPlayJob = lifecycleScope.launch {
                        // Waits in 500 ms steps until the pager is attached before turning any
                        // page.
                        while (isActive && !pager.isAttachedToWindow) {
                            delay(500)
                        }
                        while (isActive) {
                            // Advances one page every 3 s up to the last page, then jumps to page
                            // 0 without animation and waits 3 s again. With 3 pages starting at 0,
                            // the loop shows page 1 at 3 s and page 2 at 6 s, then returns to 0.
                            while (pager.currentItem < pager.adapter?.itemCount?.minus(1) ?: 0) {
                                delay(3000L)
                                pager.setCurrentItem(pager.currentItem + 1, true)
                            }
                            pager.setCurrentItem(0, false)
                            delay(3000L)
                        }
                    }
                }
            }
        }
    }

    /**
     * Setting the job to null lets startAutoIfNeeded launch it again.
     */
    private fun pauseAuto() {
        mTaskAutoPlayJob?.cancel()
        mTaskAutoPlayJob = null
    }

    private fun restartAuto() {
        pauseAuto()
        startAutoIfNeeded()
    }

    /**
     * The binding outlives the view, so the page callback is removed here rather than when the
     * view is destroyed. The auto-play job ends with lifecycleScope.
     */
    override fun onDestroy() {
        mTaskTimingJob?.cancel()
        mTaskTimingJob = null
        binding?.pager?.unregisterOnPageChangeCallback(mTaskOnPageChangeCallback)
        super.onDestroy()
    }
}
