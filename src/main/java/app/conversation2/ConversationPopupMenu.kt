package app.conversation2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.graphics.toColorInt
import app.i18n.ResourceHelper
import chat.ChatModule
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import databinding.PopupMenuBinding
import util.DensityUtils
import resources.Continuation
import res.Drawables
import toast.ToastHelper
import util.screenWidth

/**
 * Popup menu for a conversation list item.
 */
@SuppressLint("SetTextI18n")
internal object ConversationPopupMenu {

    /**
     * Shows the popup menu above or below the item.
     */
    @SuppressLint("InflateParams")
    fun show2(
        bindingRootView: View,
        isTop: Boolean,
        conversationId: String,
        targetId: String
    ) {

        // If there is no parent, its height counts as 0, so the menu always opens above the item.
        val parentView = bindingRootView.parent as? ViewGroup
        val ctx = bindingRootView.context
        val binding = PopupMenuBinding.inflate(LayoutInflater.from(ctx))

        // Label of the pin toggle.
        ResourceHelper.setTextFromResource(
            binding.deleteButton,
            if (isTop) Continuation.sensorTag else Continuation.onChatClick
        )

        // Calculate the size of the pop-up window.
        val popupHeight: Int
        val root = binding.root
        run {
            // The popup is not laid out yet, so it is measured unconstrained to learn its height
            // before positioning.
            root.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )   // Measure the height of the pop-up window.
            popupHeight = root.measuredHeight

        }

        // Position of the item on screen.
        val rect = Rect()
        val itemView = bindingRootView
        itemView.getGlobalVisibleRect(rect)

        // Highlight the item while the menu is shown.
        itemView.setBackgroundColor(
            Color.parseColor("#f5f5f5")
        )

        // Create the pop-up window.
        val popupWi = DensityUtils.dp(120)
        // The width is fixed at 120dp and the height wraps the content.
        val popupWindow = PopupWindow(binding.root, popupWi, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isTouchable = true
            isFocusable = true
        }

        // Pop-up window location
        val y: Int
        // Determine whether to move up.
        if (itemView.bottom + popupHeight > (parentView?.height ?: 0)) {   // Not enough room below: show above the item
            binding.container.setBackgroundResource(Drawables.popupBgAbove)
            // The menu overlaps the item by 12dp, so its top is rect.top minus the popup height
            // plus 12dp.
            y = rect.top - popupHeight + DensityUtils.dp(12f)

        } else {  // Show below the item
            binding.container.setBackgroundResource(Drawables.popupBgBelow)
            y = rect.bottom - DensityUtils.dp(12f)

        }

        // Pop-up window location
        popupWindow.showAtLocation(itemView.rootView, Gravity.NO_GRAVITY, screenWidth / 2 - DensityUtils.dp(60 as Number), y)
        // On dismiss the row goes back to its resting background: tinted if isTop, otherwise
        // transparent.
        popupWindow.setOnDismissListener { applyRowHighlight(bindingRootView, isTop) }

        // Pin / unpin the conversation
        binding.deleteButton.setOnClickListener {
            onDeleteClick(conversationId, targetId, isTop, popupWindow, it)
        }

        // Opens a confirmation dialog for the conversation
        binding.reportButton.setOnClickListener {
            onReportClick(popupWindow, ctx, conversationId, it)
        }
    }

    @JvmStatic
    private fun onReportClick(
        popupWindow: PopupWindow,
        ctx: Context,
        conversationId: String,
        view: View?
    ) {
        popupWindow.dismiss()
        UiKitTextHintDialog(ctx)
            .setTitle(Continuation.context)
            .setConfirmClickListener(object : UiKitTextHintDialog.ConfirmListener {
                override fun onShow(dialog: UiKitTextHintDialog) {
                    super.onShow(dialog)
                }

                override fun onConfirm(customTextHintDialog: UiKitTextHintDialog) {
                    super.onCancel(customTextHintDialog)

                    // With no repository nothing happens; the dialog closes only when the check
                    // reports blocked.
                    ChatModule.chatRepository()?.checkBlocked(conversationId) {
                        isBlocked ->
                        if (isBlocked) {
                            customTextHintDialog.dismiss()
                        }
                    }
                }

                override fun onCancel(dialog: UiKitTextHintDialog) {
                    super.onConfirm(dialog)
                }
            })
            .show()
    }

    @JvmStatic
    private fun onDeleteClick(
        conversationId: String,
        targetId: String,
        isTop: Boolean,
        popupWindow: PopupWindow,
        view: View?
    ) {
        // With no repository nothing happens, and on failure the menu stays open with no toast.
        ChatModule.chatRepository()?.setMuted(
            conversationId,
            targetId,
            isTop
        ) { isSuccess ->
            if (isSuccess) {
                popupWindow.dismiss()
                ToastHelper.show(
                    if (isTop) Continuation.onProfileClick
                    else Continuation.onSayHiClick
                )
            }
        }
    }


    /** Update the background of the selected item on the interface */
    fun applyRowHighlight(root: View, enable: Boolean) {
        // The alpha byte 0x1a gives about 10% opacity, which is 26 out of 255.
        val color = if (enable)
            "#1a00bf7f".toColorInt()
        else
            Color.TRANSPARENT
        root.setBackgroundColor(color)
    }
}
