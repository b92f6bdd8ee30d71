/*
 * Draws one process step as a styled label plus an optional countdown to the item's timestamp.
 * bind sets padding, colors and text, stores the timestamp and starts the countdown. The adapter
 * later calls stopCountdown and startCountdown as the row leaves and rejoins the window. The
 * countdown runs in the fragment's lifecycleScope, ticking once a second and rendering each
 * remaining value on the main thread.
 */
package app.host.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import databinding.AngelProcessItemBinding as Live1v1RoomBinding
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.live.stage.StageLogHolder
import live.angel.model.AngelProcessBean
import util.DensityUtils

class ProcessItemHolder(
    private val mFragmentRef: WeakReference<Fragment>,
    private val mBinding: Live1v1RoomBinding
) : RecyclerView.ViewHolder(mBinding.root) {
        private val tag = ProcessItemHolder::class.java.simpleName
        /**
         * Target time in epoch seconds, compared against currentTimeMillis divided by 1000; zero
         * or less means no countdown is shown.
         */
        private var timestamp: Long = 0L
        private var countdownJob: Job? = null

        fun bind(item: AngelProcessBean, position: Int) {
            val leftMargin = DensityUtils.dpToPx(if (position == 0) 3 else 13)
            val vertical = DensityUtils.dpToPx(4)
            mBinding.tvProcess.setPadding(leftMargin, vertical, DensityUtils.dpToPx(6), vertical)

            mBinding.tvProcess.setBackgroundResource(
                if (item.isSelected) item.selectedBgRes else item.normalBgRes
            )
            mBinding.tvProcess.setTextColor(
                if (item.isSelected) item.selectedTextColor else item.normalTextColor
            )

            mBinding.tvProcess.text = item.desc ?: ""
            timestamp = item.timestamp
            startCountdown()
        }

        fun startCountdown() {
            // Cancel any running loop first, because both bind and reattachment call this and a
            // recycled holder must not tick twice.
            countdownJob?.cancel()
            StageLogHolder.logger.d(tag, "seven_angel -> startTaskCountdownJob :: mTimestamp = $timestamp")

            if (timestamp <= 0L) {
                mBinding.tvCountdown.visibility = View.GONE
                return
            }

            // Remaining seconds: a timestamp of 1000 with the current time at 940 gives 60, while
            // a target already passed hides the view.
            val countdown = timestamp - (System.currentTimeMillis() / 1000L)
            StageLogHolder.logger.v(tag, "seven_angel -> startTaskCountdownJob :: countdown = $countdown")

            if (countdown <= 0) {
                mBinding.tvCountdown.visibility = View.GONE
                return
            }

            mBinding.tvCountdown.visibility = View.VISIBLE
            var remaining = countdown
            renderTime(countdown)

            // If the fragment has been collected, no job starts and the first rendered value stays
            // on screen.
            countdownJob = mFragmentRef.get()?.lifecycleScope?.launch(Dispatchers.IO) {
                while (remaining > 0) {
                    delay(1000L)
                    remaining -= 1
                    // Views are touched only on the main dispatcher; the final tick renders 0:00
                    // and then hides the label.
                    withContext(Dispatchers.Main) {
                        renderTime(remaining)
                        if (remaining <= 0L) {
                            mBinding.tvCountdown.visibility = View.GONE
                        }
                    }
                }
                countdownJob?.cancel()
            }
        }

        fun stopCountdown() {
            countdownJob?.cancel()
            countdownJob = null
        }

        // 剩余秒数格式化为 h:mm:ss 或 m:ss
        private fun renderTime(timeInSec: Long) {
            // For 3725 seconds: hours 1, left 125, min 2, sec 5, giving 1:02:05, while 125 seconds
            // gives 2:05 with no hour part.
            val timeStr = when {
                timeInSec <= 0L -> "0:00"
                else -> {
                    val hours = timeInSec / 60 / 60
                    val leftSeconds = timeInSec - hours * 60 * 60
                    val min = leftSeconds / 60
                    val sec = leftSeconds - min * 60
                    "${if (hours > 0) "$hours:" else ""}${if (hours > 0 && min < 10) "0" else ""}$min:${if (sec < 10) "0$sec" else sec}"
                }
            }
            mBinding.tvCountdown.text = timeStr
        }
    }
