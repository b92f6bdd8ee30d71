/*
 * Binds a chat message that carries a sale card into a RecyclerView row. MessageBinder fills the
 * shared avatar and time views, then the card's count, note and order link are set, and
 * item.status picks the card's look. If status is neither 2 nor 3 and detail_status is above 0,
 * updateDetailStatus styles the detail button. For detail_status 1 it also starts a
 * once-per-second countdown toward item.ts. That countdown is a single Job kept in
 * beanCountdownJob and launched in the fragment's lifecycleScope, and each bind with a card
 * cancels it before restyling.
 */
package holder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import chat.message.bind.MessageBinder
import app.message.holder.MessageItemHolder
import res.DrawableRes
import webview.config.LoggerFactory
import app.res.StringIds
import com.pelvinix.ixradex.feature.message.detail.bean.MsgBeanSaleCardBean
import app.storage.AppContextHolder
import viewext.onClick
import app.binding4.CardItemBaseBinding
import app.i18n.ResourceHelper
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.message.bean.MessageUIBean
import router.Router
import app.text.StringUtils

/**
 * The fragment is held weakly, so a countdown can only be launched while that fragment is still
 * reachable through mFragmentRef.
 */
class MessageBeanSaleCardViewHolder(
    private val mFragmentRef: WeakReference<Fragment>,
    private val mBinding: CardItemBaseBinding
) : RecyclerView.ViewHolder(mBinding.root), MessageItemHolder {

    private val TAG = MessageBeanSaleCardViewHolder::class.java.simpleName

    private var targetId: String = ""

    /**
     * The countdown coroutine currently writing to badgeText; it stays null when the fragment was
     * gone at launch time.
     */
    private var beanCountdownJob: Job? = null

    /**
     * End time of the countdown in epoch seconds, since it is compared with currentTimeMillis /
     * 1000; bind resets it to 0 and updateDetailStatus sets it from item.ts.
     */
    private var timestamp: Long = 0

    override fun bind(bean: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(bean, mBinding.avatarLayout.getRoot(), mBinding.bodyLayout)
        val timeInclude = mBinding.timeLayout
        MessageBinder.bindCommon(bean, timeInclude.tvTime, mBinding.avatarLayout.avatarImage)
        // Without a sale card only the avatar and time are bound, and the card views and any
        // running countdown are left as they were.
        val item = bean?.getSaleCard()
        if (item != null) {
            mBinding.infoLayout.titleText.setText(item.count.toString())
            // The note is shown after a localized label; a blank or null note gives an empty
            // subtitle instead of the bare label.
            mBinding.infoLayout.subtitleText.setText(
                if (!StringUtils.isBlankOrNull(item.note)) ResourceHelper.getString(
                    AppContextHolder.getContext(), StringIds.note
                ) + (item.note ?: "") else ""
            )
            mBinding.infoLayout.rootLayout.onClick {
                Router.navigate("/feature/products/gold_beans_oder_detail", "order_id" to item.order_id)
            }
            // A recycled holder may still have a countdown running for an earlier message, so it
            // is stopped before the new status is applied.
            beanCountdownJob?.cancel()
            timestamp = 0
            // Status 2 uses the sold strings and images, 3 the expired ones, and any other value
            // is treated as an active card.
            when (item.status) {
                2 -> {
                    mBinding.infoLayout.cardLayout.setBackgroundResource(DrawableRes.bgNormal)
                    mBinding.infoLayout.iconImage.setImageResource(DrawableRes.imageSold)
                    mBinding.infoLayout.titleText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableRes.iconNormal, 0, 0, 0
                    )
                    mBinding.infoLayout.priceText.setVisibility(View.VISIBLE)
                    mBinding.infoLayout.badgeLayout.setVisibility(View.GONE)
                    mBinding.infoLayout.badgeText.setVisibility(View.GONE)
                    mBinding.infoLayout.priceText.setText(
                        ResourceHelper.getString(AppContextHolder.getContext(), StringIds.statusSold)
                    )
                }

                3 -> {
                    mBinding.infoLayout.cardLayout.setBackgroundResource(DrawableRes.bgExpired)
                    mBinding.infoLayout.iconImage.setImageResource(DrawableRes.imageSold)
                    mBinding.infoLayout.titleText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableRes.iconExpired, 0, 0, 0
                    )
                    mBinding.infoLayout.priceText.setVisibility(View.VISIBLE)
                    mBinding.infoLayout.badgeLayout.setVisibility(View.GONE)
                    mBinding.infoLayout.badgeText.setVisibility(View.GONE)
                    mBinding.infoLayout.priceText.setText(
                        ResourceHelper.getString(AppContextHolder.getContext(), StringIds.statusExpired)
                    )
                }

                else -> {
                    mBinding.infoLayout.cardLayout.setBackgroundResource(DrawableRes.bgNormal)
                    mBinding.infoLayout.iconImage.setImageResource(DrawableRes.imageNormal)
                    mBinding.infoLayout.titleText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableRes.iconNormal, 0, 0, 0
                    )
                    // A positive detail_status shows the badge area in place of the price text;
                    // zero or below hides both badge views.
                    if (item.detail_status > 0) {
                        mBinding.infoLayout.badgeLayout.setVisibility(View.VISIBLE)
                        mBinding.infoLayout.priceText.setVisibility(View.GONE)
                        updateDetailStatus(item)
                    } else {
                        mBinding.infoLayout.priceText.setVisibility(View.VISIBLE)
                        mBinding.infoLayout.badgeLayout.setVisibility(View.GONE)
                        mBinding.infoLayout.badgeText.setVisibility(View.GONE)
                    }
                    // The default price text is set even when priceText was just hidden, so it is
                    // ready if a later bind shows it.
                    mBinding.infoLayout.priceText.setText(
                        ResourceHelper.getString(AppContextHolder.getContext(), StringIds.statusDefault)
                    )
                }
            }
        }
    }

    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    /**
     * For detail_status 2 the button is selected and disabled, for 3 it is disabled, and any other
     * value (including 1) leaves it enabled with full white text; only 1 then starts a countdown.
     */
    private fun updateDetailStatus(item: MsgBeanSaleCardBean) {
        val detailButton = mBinding.infoLayout.detailText
        when (item.detail_status) {
            2 -> {
                detailButton.setSelected(true)
                detailButton.setEnabled(false)
                detailButton.setTextColor(Color.parseColor("#99FFFFFF"))
                detailButton.setText(ResourceHelper.getString(AppContextHolder.getContext(), StringIds.detailUsed))
            }

            3 -> {
                detailButton.setSelected(false)
                detailButton.setEnabled(false)
                detailButton.setTextColor(Color.parseColor("#99FFFFFF"))
                detailButton.setText(ResourceHelper.getString(AppContextHolder.getContext(), StringIds.detailExpired))
            }

            else -> {
                detailButton.setSelected(false)
                detailButton.setEnabled(true)
                detailButton.setTextColor(Color.parseColor("#FFFFFF"))
                detailButton.setText(ResourceHelper.getString(AppContextHolder.getContext(), StringIds.detailDefault))
            }
        }
        if (item.detail_status == 1) {
            timestamp = item.ts
            startBeanCountdownJob()
        } else {
            // Any other detail status stops a countdown left from an earlier bind and hides its
            // badge.
            beanCountdownJob?.cancel()
            mBinding.infoLayout.badgeText.setVisibility(View.GONE)
        }
    }

    /**
     * Formats seconds as [h:]m:ss, for example 3725 gives hours 1, rest 125, mins 2, seconds 5, so
     * "1:02:05", while 65 gives "1:05" and zero or below gives "0:00".
     */
    private fun showCountdown(time: Long) {
        mBinding.infoLayout.badgeText.setText(
            if (time <= 0) "0:00" else buildString {
                val hours = time / 60 / 60
                val rest = time - hours * 60 * 60
                val mins = rest / 60
                val seconds = rest - 60 * mins
                if (hours > 0) append(hours).append(":")
                // Minutes are zero-padded only when an hour part comes before them.
                if (hours > 0 && mins < 10) append("0")
                append(mins).append(":")
                if (seconds < 10) append("0")
                append(seconds)
            }
        )
    }

    /**
     * Works out the seconds left until timestamp, shows them at once, and ticks down only while
     * the value is positive.
     */
    fun startBeanCountdownJob() {
        beanCountdownJob?.cancel()
        val cur = System.currentTimeMillis() / 1000
        // A timestamp between 0 and now has already passed and gives 0, and a negative timestamp
        // gives a negative value, so both hide the badge. A timestamp 90 seconds ahead gives 90,
        // shown as "1:30".
        var countdown = if (0 <= timestamp && timestamp <= cur) 0L else timestamp - cur
        LoggerFactory.getLogger().logDebug(TAG, "gold_beans -> startBeanCountdownJob :: mTimestamp = $timestamp, currentTime = $cur, countdown = $countdown")
        showCountdown(countdown)
        if (countdown <= 0) {
            mBinding.infoLayout.badgeText.setVisibility(View.GONE)
        } else {
            mBinding.infoLayout.badgeText.setVisibility(View.VISIBLE)
            // If the fragment has been released, get() is null, no job starts, and the badge keeps
            // showing the first value.
            beanCountdownJob = mFragmentRef.get()?.lifecycleScope?.launch(Dispatchers.IO) {
                // Ticks once per second; the view is updated on the main thread
                while (countdown > 0) {
                    // The count is lowered by one per delay and the clock is not read again, so
                    // the shown value only tracks the wait between ticks.
                    delay(1000)
                    countdown--
                    withContext(Dispatchers.Main) {
                        showCountdown(countdown)
                        if (countdown <= 0) {
                            mBinding.infoLayout.badgeText.setVisibility(View.GONE)
                        }
                    }
                }
                beanCountdownJob?.cancel()
            }
        }
    }

    /**
     * Stops any countdown and drops the reference; badgeText keeps whatever it last showed.
     */
    fun cancelCountdown() {
        beanCountdownJob?.cancel()
        beanCountdownJob = null
    }

    companion object {
        /**
         * The row is inflated without attaching it to parent, because the RecyclerView adds the
         * view itself.
         */
        fun create(fragmentRef: WeakReference<Fragment>, parent: ViewGroup): MessageBeanSaleCardViewHolder {
            val layoutInflate = LayoutInflater.from(parent.context)
            val binding = CardItemBaseBinding.inflate(layoutInflate, parent, false)
            return MessageBeanSaleCardViewHolder(fragmentRef, binding)
        }
    }
}
