/*
 * Shows a floating strip of up to three member avatars from the host task members request, and
 * keeps polling that request on a countdown. When the per-token switch is on, onCreateView calls
 * initData, which runs getPresenterIncomeTask off the main thread. That method skips the call
 * while IncomeTaskLimit.limitTime is still ahead; otherwise it fetches, renders on Main through
 * handlePresenterIncomeTask and schedules the next round with startTaskCountdownJob.
 * mTaskRequestIntervalJob holds the pending countdown, which the remove button, the switch event
 * and onDestroyView cancel.
 */
package com.ixradex.feature.live.presenter.task.ui

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.chat.event.UpdateIncomeTaskEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.task.network.TaskApi
import account2.AccountFacade
import com.ixradex.feature.live.presenter.task.bean.IncomeTaskMembersResponse
import com.ixradex.feature.live.presenter.task.event.PresenterIncomeTaskSwitchEvent
import com.ixradex.feature.live.presenter.task.widget.HeaderFloatingFrameLayout
import eventbus.EventBusHelper
import livetask.IncomeTaskLimit
import webview.config.LoggerFactory
import utils.LifecycleUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.binding.TaskFloatingBinding
import storage.KeyValueStore
import network.ApiClient

/**
 * @description：展示浮窗逻辑
 * @goto: 详见：[PresenterIncomeTaskDialog]
 */
class LivePresenterTaskFloatingFragment : Fragment() {
    private var _binding: TaskFloatingBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so code that can run after that, like
     * handlePresenterIncomeTask, uses _binding?. instead.
     */
    private val mBinding get() = _binding!!

    private val TAG = this::class.java.simpleName

    private var mTaskRequestIntervalJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_binding == null) {
            _binding = TaskFloatingBinding.inflate(inflater, container, false)
            // The key includes the account token, so the switch is kept per account; it defaults
            // to true, so the float shows until the user removes it.
            val incomeTaskSwitch =
                KeyValueStore.instance.getBoolean("income_task_reminder_switch_${AccountFacade.getToken()}", true)
            LoggerFactory.logger.logInfo(TAG, "income_task -> onCreateView :: incomeTaskSwitch = $incomeTaskSwitch")

            if (incomeTaskSwitch) {
                initData()
            }
            initView()
        }
        return _binding?.root
    }

    /**
     * 初始化数据，发请求
     */
    private fun initData() {
        // Runs on the fragment's lifecycleScope rather than the view's, and on Dispatchers.Default
        // because getPresenterIncomeTask executes its request in place.
        lifecycleScope.launch(Dispatchers.Default) {
            getPresenterIncomeTask()
        }
    }

    override fun onDestroyView() {
        mTaskRequestIntervalJob?.cancel()
        EventBusHelper.unregister(this)
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        initListener()
    }

    private fun initListener() {
        mBinding.contentView.setOnClickListener {
        }
        mBinding.headerFrame.setOnHeaderClick {
            // 打开主播收益任务面板
            mBinding.contentView.performClick()
            PresenterIncomeTaskDialog.show(requireActivity().supportFragmentManager, 1, scene = "live_room", source = "presenter_income_task",
                firstPageDataListener = {
                    handlePresenterIncomeTask(it)
                },
                onClickRedDotListener = { initData() })
        }
        // Stores false under the same per-token key that onCreateView reads, so the float stays
        // hidden on later views until a switch event turns it on.
        mBinding.headerFrame.setOnRemove {
            // 隐藏悬浮窗
            mTaskRequestIntervalJob?.cancel()
            mBinding.container.visibility = View.GONE
            KeyValueStore.instance.put(
                "income_task_reminder_switch_${AccountFacade.getToken()}",
                false
            )

        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    /**
     * 响应新任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveUpdateIncomeTaskEvent(event: UpdateIncomeTaskEvent) {
        LoggerFactory.logger.logError(TAG, "income_task -> receiveUpdateIncomeTaskEvent ::")
        // Skips the request when the fragment is not active or not added.
        if (!(LifecycleUtils.isActive(this) && isAdded)) {
            return
        }
        initData()
    }

    /**
     * 切换浮窗开关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveIncomeTaskSwitchEvent(event: PresenterIncomeTaskSwitchEvent) {
        LoggerFactory.logger.logError(TAG, "income_task -> receiveIncomeTaskSwitchEvent :: on = ${event.on}")
        // Turning on only starts a request, and that request returns early while
        // IncomeTaskLimit.limitTime is still in the future.
        if (event.on)
            initData() else {
            mTaskRequestIntervalJob?.cancel()
            mBinding.container.visibility = View.GONE
        }
    }


    /**
     * delayMs2 is in seconds. A value of zero or less stops polling and blocks requests for an
     * hour: at elapsedRealtime 10,000 ms, limitTime becomes 3,610,000 ms.
     */
    private fun startTaskCountdownJob(delayMs2: Long) {
        mTaskRequestIntervalJob?.cancel()
        if (delayMs2 <= 0L) {
            IncomeTaskLimit.limitTime = SystemClock.elapsedRealtime() + 60L * 60L * 1000L
            return
        }
        // Clears the limit so the scheduled call is not blocked by an earlier one-hour window.
        IncomeTaskLimit.limitTime = 0L
        mTaskRequestIntervalJob = lifecycleScope.launch(Dispatchers.Default) {
            delay(delayMs2 * 1000)
            getPresenterIncomeTask()
            // 只取消本次计时任务，getPresenterIncomeTask 中新开启的计时任务保留
            if (mTaskRequestIntervalJob === coroutineContext[Job]) {
                mTaskRequestIntervalJob?.cancel()
            }
        }
    }

    private suspend fun getPresenterIncomeTask() {
        val currTime = SystemClock.elapsedRealtime()
        val limitTime = IncomeTaskLimit.limitTime
        val diffTime = limitTime - currTime
        LoggerFactory.logger.logError(TAG, "income_task -> getPresenterIncomeTask :: currTime = $currTime, limitTime = $limitTime, diffTime = $diffTime")

        // A positive diffTime means the one-hour window from a stopped countdown has not yet
        // passed.
        if (diffTime > 0L) return

        val myRetrofitCall = ApiClient.create(TaskApi::class.java).getHostTaskMembers(1)
        val response = myRetrofitCall.execute(true, false)
        // Switches to Main because handlePresenterIncomeTask changes views.
        withContext(Dispatchers.Main) {
            handlePresenterIncomeTask(response?.data)
        }

        // 要么成功，要么失败，都要计时
        val delayMs2 =
            when {
                (response == null || !response.isSuccess) -> {
                    // response == null/请求失败：30秒后再请求
                    30L

                }

                else -> {
                    // 请求成功时，数据为null，停止任务；数据不为null，正常计时
                    response.data?.request_interval ?: 0L
                }
            }
        startTaskCountdownJob(delayMs2)
    }

    private fun handlePresenterIncomeTask(request: IncomeTaskMembersResponse?) {
        LoggerFactory.logger.logDebug(TAG, "income_task -> handlePresenterIncomeTask :: user_list size = ${request?.user_list?.size}")
        // A null response or an empty user_list both hide the container.
        if (request?.user_list.isNullOrEmpty()) {
            // 隐藏浮窗
            _binding?.container?.visibility = View.GONE
            return
        }
        request?.user_list?.let { userList ->
            val userList2 = userList.filterIndexed { index, _ -> index < 3 }
            val headerList = userList2.map {
                HeaderFloatingFrameLayout.HeaderFloatingBean(
                    avatarUrl = it.member?.avatar_url,
                )
            }
            LoggerFactory.logger.logVerbose(TAG, "income_task -> handlePresenterIncomeTask :: list size = ${headerList.size}")
            // The red-dot flag comes from the response, and the float is made visible only after
            // the avatars are bound.
            _binding?.headerFrame?.bindAvatars(headerList, request.showRedDot())
            _binding?.container?.visibility = View.VISIBLE
        }

    }

}
