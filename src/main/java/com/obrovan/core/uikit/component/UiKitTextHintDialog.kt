/*
 * Builds and shows a plain hint dialog from fields that the fluent setters fill; many setters are
 * aliases that write the same field. show() makes a new Dialog from the current fields each time
 * it is called. buildContent lays out the views and keeps the content text view and the buttons
 * for the getters. The button and cancel handlers pass the event to every kind of listener that is
 * set. Only screenName reaches analytics, through getScreenName.
 */
package com.obrovan.core.uikit.component

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.obrovan.base.analysis.event.AlsScreen

/**
 * The kit's text hint dialog: an optional title, a message and a positive and a negative button
 * (or one single button), built fluently and shown with show(). A button click dismisses the
 * dialog and tells the listener; back or outside touch cancels it. The name given by dialogName /
 * the track setters is the screen name analytics reports.
 */
class UiKitTextHintDialog(private val context: Context) : AlsScreen {

    /** Listener of the positive and negative buttons and of a cancel. */
    interface OnClickListener {
        /**
         * For a positive click this listener gets onPositiveClick, then onConfirmClick. For a
         * negative click it gets onNegativeClick, then onCancelClick. onCancel comes only from
         * back or an outside touch.
         */
        fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {}
        fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {}
        fun onConfirmClick(customTextHintDialog: UiKitTextHintDialog) {}
        fun onCancelClick(customTextHintDialog: UiKitTextHintDialog) {}
        fun onCancel(dialog: UiKitTextHintDialog) {}
    }

    interface Listener {
        /**
         * One positive click calls onPositiveClick, onPositiveButtonClick and onConfirm, in that
         * order. A negative click calls the two negative methods. A cancel calls nothing here.
         */
        fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {}
        fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {}
        fun onPositiveButtonClick(customTextHintDialog: UiKitTextHintDialog) {}
        fun onNegativeButtonClick(customTextHintDialog: UiKitTextHintDialog) {}
        fun onConfirm(customTextHintDialog: UiKitTextHintDialog) {}
    }

    interface ClickListener {
        /**
         * Hears only the positive button.
         */
        fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {}
    }

    interface Callback {
        /**
         * Hears both buttons but not a cancel.
         */
        fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {}
        fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {}
    }

    /** Told when the dialog shows, on the positive button, and on the negative button or a cancel. */
    interface ConfirmListener {
        /**
         * Runs from the dialog's show listener, once for each show() call.
         */
        fun onShow(dialog: UiKitTextHintDialog) {}
        fun onConfirm(customTextHintDialog: UiKitTextHintDialog) {}
        /**
         * Called both for the negative button and for a cancel, so this listener cannot tell the
         * two apart.
         */
        fun onCancel(dialog: UiKitTextHintDialog) {}
    }

    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var contentGravity = Gravity.CENTER
    /**
     * The defaults are the platform's OK and Cancel strings, and only a non-null text replaces
     * them.
     */
    private var positiveText: CharSequence = context.getString(android.R.string.ok)
    private var negativeText: CharSequence = context.getString(android.R.string.cancel)
    private var singleButtonColor: Int? = null
    private var singleButton = false
    private var cancelable = true
    /**
     * Takes effect only while cancelable is true (see show()).
     */
    private var cancelOnTouchOutside = true
    private var screenName: String? = null
    private var onDismiss: DialogInterface.OnDismissListener? = null

    private var onClickListener: OnClickListener? = null
    private var listener: Listener? = null
    private var clickListener: ClickListener? = null
    private var callback: Callback? = null
    private var confirmListener: ConfirmListener? = null

    /**
     * Null until the first show(); each later show() replaces it with a new Dialog.
     */
    private var dialog: Dialog? = null

    fun setTitle(text: CharSequence?) = apply { title = text }
    fun setTitle(@StringRes resId: Int) = setTitle(context.getString(resId))
    fun setTitleText(text: CharSequence?) = setTitle(text)
    fun title(text: CharSequence?) = setTitle(text)
    fun titleRes(@StringRes resId: Int) = setTitle(context.getString(resId))

    fun setContent(text: CharSequence?) = apply { content = text }
    fun setContentText(text: CharSequence?) = setContent(text)
    fun bodyText(text: CharSequence?) = setContent(text)
    fun content(text: CharSequence?) = setContent(text)
    fun contentText(text: CharSequence?) = setContent(text)

    fun setContentGravity(gravity: Int) = apply { contentGravity = gravity }
    fun contentGravity(gravity: Int) = setContentGravity(gravity)
    fun bodyTextGravity(gravity: Int) = setContentGravity(gravity)

    /**
     * A null text keeps the current text, so singleButton(null, color) keeps the OK text.
     */
    fun setPositiveText(text: CharSequence?) = apply { if (text != null) positiveText = text }
    fun setConfirmText(text: CharSequence?) = setPositiveText(text)
    fun positiveButton(text: CharSequence?) = setPositiveText(text)
    fun rightButton(text: CharSequence?) = setPositiveText(text)
    fun setPositiveButton(@StringRes resId: Int) = setPositiveText(context.getString(resId))

    fun setNegativeText(text: CharSequence?) = apply { if (text != null) negativeText = text }
    fun setCancelText(text: CharSequence?) = setNegativeText(text)
    fun nativeButton(text: CharSequence?) = setNegativeText(text)
    fun leftButton(text: CharSequence?) = setNegativeText(text)

    /** Shows only the positive button, with this text and text colour. */
    fun singleButton(text: CharSequence?, color: Int) = apply {
        setPositiveText(text)
        singleButton = true
        singleButtonColor = color
    }

    fun singleButtonRes(@StringRes resId: Int, color: Int) = singleButton(context.getString(resId), color)

    fun setDialogCancelable(value: Boolean) = apply { cancelable = value }
    fun cancelable(value: Boolean) = setDialogCancelable(value)
    fun setOutsideCancelable(value: Boolean) = apply { cancelOnTouchOutside = value }
    fun cancelOnTouchOutside(value: Boolean) = setOutsideCancelable(value)

    fun dialogName(name: String?) = apply { screenName = name }
    fun setTrackKey(name: String?) = dialogName(name)
    fun setTrackTag(name: String?) = dialogName(name)
    fun setLogParams(name: String?) = dialogName(name)
    fun setSensorsTitle(name: String?) = dialogName(name)
    fun setTrackTitle(name: String?) = dialogName(name)

    fun setOnClickListener(l: OnClickListener?) = apply { onClickListener = l }
    fun setOnClickListener(l: ClickListener?) = apply { clickListener = l }
    fun setListener(l: Listener?) = apply { listener = l }
    fun setHintDialogListener(l: Listener?) = setListener(l)
    fun setCallback(l: Callback?) = apply { callback = l }
    fun setConfirmClickListener(l: ConfirmListener?) = apply { confirmListener = l }

    fun setOnDismissListener(l: DialogInterface.OnDismissListener?) = apply {
        onDismiss = l
        // Applies to a dialog already shown as well as to every later one.
        dialog?.setOnDismissListener(l)
    }

    /**
     * Falls back to the class's simple name when no name was set.
     */
    override fun getScreenName(): String = screenName ?: javaClass.simpleName

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show() {
        val d = Dialog(context)
        d.setContentView(buildContent())
        d.setCancelable(cancelable)
        // Dialog.setCanceledOnTouchOutside(true) also makes a dialog cancelable, so the flag is
        // passed on only when cancelable is true.
        d.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside)
        // Fires only for back or an outside touch. The buttons call dismiss(), which does not
        // count as a cancel.
        d.setOnCancelListener { onCancelled() }
        d.setOnDismissListener(onDismiss)
        d.setOnShowListener { confirmListener?.onShow(this) }
        // A transparent window background leaves only the white root visible.
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog = d
        d.show()
    }

    private fun onPositive() {
        // Dismisses before any listener runs. Then every listener that is set is told, in this
        // fixed order, and each one may be told more than once.
        dismiss()
        onClickListener?.onPositiveClick(this)
        onClickListener?.onConfirmClick(this)
        listener?.onPositiveClick(this)
        listener?.onPositiveButtonClick(this)
        listener?.onConfirm(this)
        clickListener?.onPositiveClick(this)
        callback?.onPositiveClick(this)
        confirmListener?.onConfirm(this)
    }

    private fun onNegative() {
        dismiss()
        onClickListener?.onNegativeClick(this)
        onClickListener?.onCancelClick(this)
        listener?.onNegativeClick(this)
        listener?.onNegativeButtonClick(this)
        callback?.onNegativeClick(this)
        confirmListener?.onCancel(this)
    }

    private fun onCancelled() {
        // A cancel reaches only these two listeners.
        onClickListener?.onCancel(this)
        confirmListener?.onCancel(this)
    }

    /**
     * Set by buildContent only when content is non-null; getContentTextView throws until then.
     */
    private var contentView: TextView? = null

    /** The content's text view, once show() has built it. */
    fun getContentTextView(): TextView = contentView!!

    private var confirmButton: Button? = null

    /** The positive button, once show() has built it. */
    fun getConfirmButton(): Button = confirmButton!!

    /**
     * A single-button dialog's first show() leaves this null, so getNegativeButton throws for it.
     */
    private var negativeButton: Button? = null

    /** The negative button, once show() has built it (a single-button dialog has none). */
    fun getNegativeButton(): Button = negativeButton!!

    private fun buildContent(): View {
        val density = context.resources.displayMetrics.density
        // The padding is 20dp in pixels. At density 3.0 that is 60px on three sides and 30px at
        // the bottom, and the 280dp minimum width is 840px.
        val pad = (20 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad / 2)
            setBackgroundColor(Color.WHITE)
            minimumWidth = (280 * density).toInt()
        }
        // The title view is added only when a title was set.
        title?.let {
            root.addView(TextView(context).apply {
                text = it
                textSize = 17f
                setTextColor(Color.BLACK)
                gravity = Gravity.CENTER
            })
        }
        content?.let {
            root.addView(TextView(context).also { contentView = it }.apply {
                text = it
                textSize = 15f
                setTextColor(Color.DKGRAY)
                gravity = contentGravity
                setPadding(0, pad / 2, 0, pad / 2)
            })
        }
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // A width of 0 with weight 1 splits the row evenly between the two buttons, or gives a
        // single button the whole row.
        val weight = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        if (!singleButton) {
            // The negative button is added first, so it sits to the left of the positive one.
            buttons.addView(Button(context).also { negativeButton = it }.apply {
                text = negativeText
                setOnClickListener { onNegative() }
            }, weight)
        }
        // The positive button gets its own copy of the weighted params instead of sharing the
        // negative button's object.
        buttons.addView(Button(context).also { confirmButton = it }.apply {
            text = positiveText
            singleButtonColor?.let { setTextColor(it) }
            setOnClickListener { onPositive() }
        }, LinearLayout.LayoutParams(weight))
        root.addView(buttons)
        return root
    }
}
