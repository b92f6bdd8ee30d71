/*
 * Binds one order row: it fills the text views from a QuadaTixOrderBean, styles the action row by
 * the order's status, and shows a per-second countdown toward the bean's countdown deadline, given
 * in epoch seconds. Actions go out through a weakly held callback as (bean, position,
 * callbackType): 1 from the pay button, 2 from a tap on the row, and 3 with a null bean when the
 * countdown reaches zero. The countdown coroutine runs in the activity's lifecycleScope; each
 * start cancels the previous one, and cancelCountdownJob stops it.
 */
package quadatix

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.quadatix.QuadaTixOrderBean
import app.image.ImageLoader
import app.ui.binding5.ContentPanelBinding
import viewext.onClick
import purchase.PurchaseFeature
import java.lang.ref.WeakReference

/**
 * Both the activity and the callback are held weakly, so if either has been collected the
 * countdown is not launched or the action is skipped.
 */
class QuadaTixOrdersItemHolder(
    private val mActivityRef: WeakReference<FragmentActivity>,
    private val mBinding: ContentPanelBinding,
    private val actionCallbackRef: WeakReference<(QuadaTixOrderBean?, Int, Int) -> Unit>?
) : RecyclerView.ViewHolder(mBinding.root) {
    private val logTag = QuadaTixOrdersItemHolder::class.java.simpleName
    /**
     * Deadline in epoch seconds, copied from item.countdown in bind; startOrderCountdownJob reads
     * it, so bind must set it first.
     */
    private var timestamp : Long = 0
    /**
     * At most one countdown per holder, because startOrderCountdownJob cancels this job before
     * launching another.
     */
    private var rollJob: Job? = null

    fun bind(item: QuadaTixOrderBean, position: Int) {
        // 头像
        ImageLoader.loadUrlDrawableWithDefaults(mBinding.shareIcon, item.avatarUrl)
        // 昵称
        mBinding.likesText.text = item.nickname ?: ""
        // 用户uid
        mBinding.timeText.text = item.memberIdStr ?: ""
        // 订单号
        mBinding.fansText.text = item.idStr ?: ""
        // 时间
        mBinding.descText.text = item.createdAtStr ?: ""
        // 金额描述
        mBinding.worksText.text = item.notes ?: ""
        // 获得的金豆数
        mBinding.titleText.text = item.count.toString()
        // 状态描述
        mBinding.nameText.text = item.buttonStr ?: ""
        // 状态图标
        if (item.buttonIcon == 0) {
            // An icon id of 0 means the order has no status icon, so the view is hidden.
            mBinding.avatar.visibility= View.GONE
        }else{
            mBinding.avatar.setImageResource(item.buttonIcon)
            mBinding.avatar.visibility= View.VISIBLE
        }

        // 点击事件处理
        // status: -1=已失效、0=等待支付、1=可以支付、2=已支付、3=本地超时
        mBinding.tagContainer.onClick {
            //  callbackType: callback 类型，1=可以支付、2=查看状态、3=本地超时
            actionCallbackRef?.get()?.invoke(item, position, 2)
        }
        // Status 1 is clickable with white text; 2 is selected and disabled with green text; 3 is
        // disabled; any other value is drawn at half alpha and not clickable, but stays enabled.
        when (item.status) {
            1 -> {
                // 可点击
                mBinding.tagContainer.alpha = 1f
                mBinding.tagContainer.isClickable = true
                mBinding.tagContainer.isSelected = false
                mBinding.tagContainer.isEnabled = true
                mBinding.nameText.setTextColor(Color.parseColor("#FFFFFF"))
            }
            2 -> {
                // 不可点击，已选中
                mBinding.tagContainer.alpha = 1f
                mBinding.tagContainer.isClickable = false
                mBinding.tagContainer.isSelected = true
                mBinding.tagContainer.isEnabled = false
                mBinding.nameText.setTextColor(Color.parseColor("#00BF7F"))
            }
            3 -> {
                // 不可点击，不可选中
                mBinding.tagContainer.alpha = 1f
                mBinding.tagContainer.isClickable = false
                mBinding.tagContainer.isSelected = false
                mBinding.tagContainer.isEnabled = false
                mBinding.nameText.setTextColor(Color.parseColor("#99FFFFFF"))
            }
            else -> {
                // 不可点击，不可选中
                mBinding.tagContainer.alpha = 0.5f
                mBinding.tagContainer.isClickable = false
                mBinding.tagContainer.isSelected = false
                mBinding.tagContainer.isEnabled = true
                mBinding.nameText.setTextColor(Color.parseColor("#99FFFFFF"))
            }
        }
        // 记录当前位置，倒计时结束时回调使用
        mBinding.followText.tag = position
        // 倒计时
        timestamp = item.countdown
        // Called after the position tag is set, so the expiry callback reports this row's
        // position.
        startOrderCountdownJob()
        // 扫码支付事件处理
        mBinding.beansSellOrderChatBt.onClick {
            // callbackType: callback 类型，1=可以支付、2=查看状态、3=本地超时
            actionCallbackRef?.get()?.invoke(item, position, 1)
        }
    }

    /**
     * 格式化时间（时分秒）
     * @param second 秒数
     */
    private fun formatTime( second: Long): String {
        // Example: 3725 gives hour 1, minute 2 and seconds 5, so "1:02:05"; 65 gives "1:05", since
        // minutes are padded only when there are hours; zero or negative gives "0:00".
        val hourUnit = 1 * 60 * 60 // 一小时，单位（秒）
        var sb = StringBuilder()
        if (second > 0) {
            val hour = second / 60 / 60
            var minute = (second - (hour * hourUnit)) / 60// 计算之后剩下的时间
            var secondStr = (second - (hourUnit * hour) - (60 * minute)).toString()

            sb = if (hour > 0) sb.append("$hour:") else sb
            sb = if (hour > 0 && minute < 10) sb.append(0) else sb
            sb.append("$minute:")
            sb = if ((second - (hourUnit * hour) - (60 * minute)) < 10) sb.append(0) else sb
            sb.append(secondStr)
        }else{
            sb.append("0:00")
        }
        return sb.toString()
    }

    /**
     * 定时任务
     */
    fun startOrderCountdownJob(){
        rollJob?.cancel()
        //当前时间戳
        val currentTime = System.currentTimeMillis() / 1000;

        // 时间戳在 0 到当前时间之间视为已过期
        val countdown : Long
        // Example: with now at 1000 and a deadline of 1090, countdown is 90 and the view shows
        // "1:30"; a deadline of 900 counts as expired and gives 0.
        if (timestamp >= 0 && timestamp <= currentTime ){
            countdown = 0
        } else {
            countdown =  timestamp - currentTime
        }
        val feature = PurchaseFeature.getPurchaseFeature()
        feature.logDebug(logTag,"gold_beans -> startOrderCountdownJob :: mTimestamp = $timestamp, currentTime = $currentTime, countdown = $countdown")

        val formatTimer = formatTime(countdown)
        mBinding.followText.text = formatTimer
        // An order that has already expired hides the timer and returns without a job, so it never
        // triggers the type 3 callback.
        if (countdown <= 0){
            mBinding.followText.visibility = View.GONE
            return
        } else {
            mBinding.followText.visibility = View.VISIBLE
        }

        // If the activity is gone the scope is null, so no job runs and the first formatted time
        // stays on screen.
        val lifecycleScope = mActivityRef.get()?.lifecycleScope
        // The loop counts ticks rather than rereading the clock. Each tick waits one second,
        // subtracts one and updates the view on Main. With countdown 3 it shows 2, 1 and 0, hides
        // the timer, and then the type 3 callback fires.
        rollJob = lifecycleScope?.launch(Dispatchers.IO) {
            if (countdown > 0) {
                delay(1000L)
                var time = countdown
                while (true) {
                    time--
                    withContext(Dispatchers.Main) {
                        val formatTime = formatTime(time)
                        mBinding.followText.text = formatTime
                        if (time <= 0) {
                            mBinding.followText.visibility = View.GONE
                        }
                    }
                    if (time <= 0) {
                        break;
                    }
                    delay(1000L);
                }
            }
            // The position is read from the view tag when the countdown ends, and is -1 if the tag
            // is not an Int.
            val pos : Int = (mBinding.followText.tag as? Int) ?: -1
            //当前订单扫码支付时间过期，自动将当前订单置为过期
            withContext(Dispatchers.Main){
                //  callbackType: callback 类型，1=可以支付、2=查看状态、3=本地超时
                actionCallbackRef?.get()?.invoke(null, pos, 3)
            }
            rollJob?.cancel()
        }
    }

    /**
     * Cancelling interrupts the loop at its next delay or main-thread switch, so a cancelled
     * countdown never sends the type 3 callback.
     */
    fun cancelCountdownJob(){
        rollJob?.cancel()
        rollJob = null
    }

}

// The panel's views under the names the order row reads them by.
private val ContentPanelBinding.shareIcon get() = icon
private val ContentPanelBinding.likesText get() = title
private val ContentPanelBinding.timeText get() = subtitle
private val ContentPanelBinding.fansText get() = description
private val ContentPanelBinding.descText get() = hint
private val ContentPanelBinding.worksText get() = info
private val ContentPanelBinding.titleText get() = note
private val ContentPanelBinding.nameText get() = label
private val ContentPanelBinding.avatar get() = image
private val ContentPanelBinding.tagContainer get() = row
private val ContentPanelBinding.followText get() = secondaryButton
private val ContentPanelBinding.beansSellOrderChatBt get() = primaryButton
