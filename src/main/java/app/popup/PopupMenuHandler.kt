/*
 * Shows a bubble with copy and recall actions above a chat message view. buildPopupItems decides
 * which action labels apply, and updateButtonVisibility toggles the matching buttons on a bubble
 * binding that is inflated once and then reused. showPopup measures that bubble, places it over
 * the anchor view and wires the click handlers. Each click handler acts on the message, dismisses
 * the current window and reports the click to the analytics helper. The current PopupWindow is
 * kept in a field, so dismiss and the next showPopup can close it.
 */
package app.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.storage.AppContextHolder
import toast.ToastHelper
import app.binding4.TipBubbleBinding
import webview.config.LoggerFactory
import app.res.StringIds
import app.i18n.ResourceHelper
import chat.ChatModule
import app.message.bean.MessageUIBean
import app.text.StringUtils
import util.DensityUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PopupMenuHandler : PopupListener {

    private var binding: TipBubbleBinding? = null
    private val tag = PopupMenuHandler::class.java.simpleName

    override fun showPopup(childView: View, message: MessageUIBean?): Boolean {
        // Closes any earlier bubble first, so the old window lets go of the reused bubble view
        // before a new window wraps it.
        popupWindow?.dismiss()
        val context = childView.context
        val popupData = buildPopupItems(message)
        LoggerFactory.getLogger().d(tag, "showPopup :: popupData = $popupData")
        // When no action applies, nothing is shown and false tells the caller so.
        if (popupData.isEmpty()) return false
        // The binding is inflated on the first call only and reused afterwards, which is why the
        // click listeners are set again on every call.
        val bindingTemp =
            binding
                ?: TipBubbleBinding.inflate(LayoutInflater.from(context)).also { binding = it }
        updateButtonVisibility(popupData)
        val dataView = bindingTemp.root
        // Measuring with UNSPECIFIED gives the bubble's natural size, which is needed to centre
        // and place it before it is shown.
        dataView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = dataView.measuredWidth
        val height = dataView.measuredHeight
        val chidRect = Rect()
        childView.getGlobalVisibleRect(chidRect)
        // Show the bubble centered just above the message view.
        val x = chidRect.centerX() - width / 2
        // Example: an anchor spanning x 300..780 with top 900 and a 200 by 120 bubble gives x =
        // 540 - 100 = 440 and y = 900 - 120 - dpToPx(4).
        val y = chidRect.top - height - DensityUtils.dpToPx(4)
        // The window is focusable, and with NO_GRAVITY the x and y are offsets from the origin of
        // the root view's window.
        popupWindow = PopupWindow(dataView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.showAtLocation(childView.rootView, Gravity.NO_GRAVITY, x, y)
        bindingTemp.apply {
            titleText.setOnClickListener { onCopyClick(message, context, this@PopupMenuHandler, view = it) }
            contentText.setOnClickListener { onRecallClick(message, this@PopupMenuHandler, view = it) }
        }
        return true
    }

    override fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * Returns action labels in display order. A null message gets neither label, and a Text
     * message that fails the recall checks gets only copy.
     */
    fun buildPopupItems(message: MessageUIBean?): List<String> = buildList {
        if (message?.msgType == "Text") {
            add(POPUP_COPY)
        }
        // Only own, successfully sent messages younger than two minutes can be recalled.
        if (message != null &&
            (message.sendStatus == 0) &&
            (message.isSelfMessage) &&
            (System.currentTimeMillis() - message.createAt < 120000L)
        ) {
            // Example: a message created 90000 ms ago passes the age check, but one created 120000
            // ms ago does not.
            add(POPUP_RECALL)
        }
    }

    /**
     * The divider shows only when both actions are present. Nothing happens before the binding has
     * been inflated.
     */
    fun updateButtonVisibility(popupData: List<String>) {
        binding?.apply {
            dividerView.visibility = if (popupData.size > 1) View.VISIBLE else View.GONE
            titleText.visibility =
                if (popupData.contains(POPUP_COPY)) View.VISIBLE else View.GONE
            contentText.visibility =
                if (popupData.contains(POPUP_RECALL)) View.VISIBLE else View.GONE
        }
    }


    companion object {
        /**
         * Resolved once, on first access, from the application context. These labels also serve as
         * the item keys that the popup list is checked against.
         */
        val POPUP_COPY: String by lazy {
            ResourceHelper.getStringForContext(
                AppContextHolder.getContext(),
                StringIds.popupCopy
            )
        }

        val POPUP_RECALL: String by lazy {
            ResourceHelper.getStringForContext(
                AppContextHolder.getContext(),
                StringIds.popupRecall
            )
        }

        private fun onCopyClick(
            message: MessageUIBean?,
            context: Context,
            mPopupHandler: PopupMenuHandler,
            view: View
        ) {
            // Blank or missing text skips the clipboard, but the bubble is still dismissed and the
            // click is still tracked.
            val txtMsg = message?.textContent
            if (!StringUtils.isBlankOrNull(txtMsg)) {
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboardManager?.setPrimaryClip(ClipData.newPlainText("msg_copy", txtMsg))
            }
            mPopupHandler.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }


        private fun onRecallClick(
            message: MessageUIBean?,
            mPopupHandler: PopupMenuHandler,
            view: View
        ) {
            // The age is checked again at click time because the bubble may stay open past the
            // two-minute window. A null message counts as created at 0 and so gets the toast.
            val now = System.currentTimeMillis()
            val createTime = message?.createAt ?: 0L
            if (now - createTime < 120000L) {
                ChatModule.getChatService()
                    ?.clearHistory(message?.conversationId ?: "", message?.msgId ?: "")
            } else {
                ToastHelper.showToast(StringIds.recallTimeExceeded)
            }
            mPopupHandler.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * The window currently shown; each showPopup replaces it and dismiss closes it.
     */
    private var popupWindow: PopupWindow? = null
}
