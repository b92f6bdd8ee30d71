/*
 * Shows a live room's matchmaker task list together with a running elapsed-time clock.
 * onCreateView inflates the binding and calls init, which attaches the list adapter and starts
 * three collectors. Each room emission stores roomId, requests the task, and restarts the clock.
 * Each true loaded signal reloads for the stored roomId. Each task result either fills the list
 * and shows the panel, or hides the panel and stops the clock. The clock adds one per second to
 * liveTimeDuration and writes it as HH:mm:ss, while the lifecycle overrides report to the
 * analytics tracker.
 */
package com.ixradex.feature.live.room.stage

import app.room.member.TaskListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixradex.feature.live.room.stage.bean.MatchmakerTask
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import databinding.LiveMmTaskBinding
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import live.room.stage.RoomMatchmakerTaskViewModel
import router.Router
import koinscope.scopeViewModel
import com.obrovan.core.liveroom.ui.shareViewModel
import java.util.concurrent.TimeUnit

class LiveRoomMmTaskFragment : Fragment() {

    private var _binding: LiveMmTaskBinding? = null
    internal val mRoomViewModel by shareViewModel<LiveRoomViewModel>()

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    internal val binding: LiveMmTaskBinding
        get() = _binding!!

    internal val mViewModel by scopeViewModel<RoomMatchmakerTaskViewModel>()

    /**
     * Stays null until the first room arrives, so loaded signals that come earlier trigger no
     * reload.
     */
    var roomId: Long? = null

    var mTasksAdapter: TaskListAdapter? = null
    private var mDisposable: Disposable? = null

    /**
     * Counts the seconds since the current timer subscription started; stopLiveRoomTimer puts it
     * back to 0.
     */
    private var liveTimeDuration: Long = 0

    private fun init() {
        initView()
        initViewModel()
    }

    private fun initTaskRecyclerView() {
        // With no context, the adapter stays null and later setTasks calls are skipped through the
        // safe call.
        context?.let {
            mTasksAdapter = TaskListAdapter(it)
            binding.taskRecyclerView.layoutManager = LinearLayoutManager(it)
            binding.taskRecyclerView.adapter = mTasksAdapter
        }
    }

    private fun initView() {
        initTaskRecyclerView()
    }

    private fun initViewModel() {
        // The three child coroutines run side by side, each suspended in its own collect.
        lifecycleScope.launchWhenCreated {
            launch {
                mRoomViewModel.roomLiveData.collect {
                    it?.let {
                        roomId = it.roomId
                        loadData(it.roomId)
                        // Every room emission restarts the clock from zero, because onSubscribe
                        // stops the previous timer first.
                        startLiveRoomTimer()
                    }
                }
            }
            launch {
                mViewModel.loaded.collect {
                    if (it) {
                        roomId?.let {
                            loadData(it)
                        }
                    }
                }
            }
            launch {
                mViewModel.task.collect {
                    // A null task or an empty detail list takes the else branch.
                    if (it?.detail.isNullOrEmpty().not()) {
                        mTasksAdapter?.setTasks(it?.detail ?: arrayListOf())
                        // A click listener is set only when a url is present; otherwise any
                        // earlier listener stays in place.
                        if (!it?.url.isNullOrEmpty()) {
                            binding.taskDetailView.setOnClickListener { view ->
                                openTaskPage(it, view)
                            }
                        }
                        binding.taskLayout.visibility = View.VISIBLE
                    } else {
                        binding.taskLayout.visibility = View.GONE
                        stopLiveRoomTimer()
                    }
                }

            }
        }
    }

    private fun loadData(roomId: Long) {

        mViewModel.loadMatchmakerTask(roomId)
    }

    @SensorsDataInstrumented
    private fun openTaskPage(task: MatchmakerTask?, v: View) {
        Router.build("/webview/transparent")
            .withParam("page_url", task?.url)
            .navigate()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun startLiveRoomTimer() {
        // The first tick comes one second after subscribing, and ticks are delivered on the main
        // thread so the view can be updated.
        Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Disposes any running timer and resets the count before storing the new
                    // handle, so only one interval drives the counter.
                    stopLiveRoomTimer()
                    mDisposable = d
                }

                override fun onNext(t: Long) {
                    ++liveTimeDuration
                    updateLiveTime()
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    private fun stopLiveRoomTimer() {
        // The count is reset even when no timer is running.
        liveTimeDuration = 0
        mDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            mDisposable = null
        }
    }


    // Shows the elapsed live time as HH:mm:ss
    private fun updateLiveTime() {
        // The value in seconds is the minute field. For 3725 s, hour is 1, 3725 % 3600 = 125 gives
        // 125 / 60 = 2 and 125 % 60 = 5, so the text is "01:02:05".
        val seconds = liveTimeDuration % 3600 / 60
        val second = liveTimeDuration % 3600 % 60
        val hour = liveTimeDuration / 3600

        // Values of ten or more are printed as they are, so hours past 99 give more than two
        // digits.
        val hourWithZero = if (hour < 10) "0$hour" else hour.toString()
        val secondsWithZero = if (seconds < 10) "0$seconds" else seconds.toString()
        val secondWithZero = if (second < 10) "0$second" else second.toString()
        binding.liveTimeText.text = "$hourWithZero:$secondsWithZero:$secondWithZero"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A binding that already exists is reused, but init still runs on every call and launches
        // a new set of collectors.
        if (null == _binding) {
            _binding = LiveMmTaskBinding
                .inflate(inflater, container, false)

        }
        init()
        return _binding?.root
    }


    override fun onDestroy() {
        super.onDestroy()

        // Disposes the interval so it stops ticking once the fragment is destroyed.
        stopLiveRoomTimer()
    }

    /**
     * This override and the ones below keep the default behaviour and also forward the event to
     * the analytics tracker.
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
