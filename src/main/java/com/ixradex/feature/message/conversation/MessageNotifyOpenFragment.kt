/*
 * Shows a bottom dialog asking the user to turn on message notifications, at most once per local
 * calendar day. Callers go through showIfNeeded, which uses shouldShow to check that notifications
 * are off and that a new day has started since the last stored show time. When it shows the
 * dialog, it writes the current time to KeyValueStore. Inside the dialog, three bound views each
 * close it, and one of them opens the system notification settings first.
 */
package com.ixradex.feature.message.conversation

import theme.ThemeRes

import Id.ItemStatsBinding

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import app.notify.NotificationHelper

import com.obrovan.core.uikit.containers.BaseBottomDialogFragment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import storage.KeyValueStore

/**
 * 消息通知引导开启页面
 */
class MessageNotifyOpenFragment : BaseBottomDialogFragment() {

    /**
     * The binding is created only once and reused, so later onCreateView calls return the same
     * root and do not attach the listeners again.
     */
    private var binding: ItemStatsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            ThemeRes.dialogStyle
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A touch outside does not close the dialog, but the back button still cancels it because
        // cancelable is true.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = ItemStatsBinding.inflate(inflater, container, false)
            initView()
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initView() {
        binding?.run {
            // The ?. calls skip any view that is null in the binding, leaving it without a
            // listener.
            iconImage?.setOnClickListener {
                this@MessageNotifyOpenFragment.dismiss()
            }
            // This is the only action that leads to the settings screen; the dialog closes after
            // the request either way.
            timeText?.setOnClickListener {
                NotificationHelper.openNotificationSettings(this@MessageNotifyOpenFragment.context)
                this@MessageNotifyOpenFragment.dismiss()
            }
            titleText?.setOnClickListener {
                this@MessageNotifyOpenFragment.dismiss()
            }
        }
    }

    companion object {
        private const val LAST_SHOW_TIME = "message_notify_open_show_last_time"

        /**
         * 是否应该显示
         */
        fun shouldShow(): Boolean {
            return !isExcluded() && isNewDay()
        }

        /**
         * 距上次显示是否已跨天
         */
        fun isNewDay(): Boolean {
            // With no stored value the default is 0, the epoch, which formats to a different day
            // from now, so the first check returns true.
            val lastTime = KeyValueStore.getInstance().getLong(LAST_SHOW_TIME, 0L)
            val currentTime = System.currentTimeMillis()
            // The formatter uses the default time zone, so two times one hour apart on either side
            // of local midnight count as a new day, while two times 20 hours apart on the same
            // date do not.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val lastDay = sdf.format(Date(lastTime))
            val currentDay = sdf.format(Date(currentTime))
            // If the clock has moved back before the stored time, this returns false even when the
            // dates differ.
            return currentTime > lastTime && lastDay != currentDay
        }

        /**
         * 通知是否已开启
         */
        fun isExcluded(): Boolean {
            // An enabled default channel counts as notifications being on, so the prompt is
            // excluded.
            return NotificationHelper.isDefaultChannelEnabled()
        }

        fun showIfNeeded(fragmentManager: FragmentManager, hasDialog: Boolean) {
            // When the caller reports that another dialog is present, the prompt is skipped and no
            // time is recorded.
            if (!hasDialog && shouldShow()) {
                MessageNotifyOpenFragment().show(fragmentManager, "MessageNotifyOpen")
                // The time is saved as soon as show is requested, so the prompt will not be
                // offered again that day.
                KeyValueStore.getInstance().putLong(LAST_SHOW_TIME, System.currentTimeMillis())
            }
        }
    }
}
