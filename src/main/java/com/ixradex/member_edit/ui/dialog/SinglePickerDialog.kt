/*
 * Shows a bottom-anchored, non-cancelable wheel picker over the names in the model's list,
 * starting on the entry whose id matches the default config. onCreate sets the content, styles the
 * window, then wires the views. On confirm, the item at the wheel's current index goes to the
 * model's onSelected callback and the dialog closes; cancel only closes. getScreenName maps the
 * edit type to a screen label and falls back to the base label.
 */
package com.ixradex.member_edit.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import com.obrovan.core.uikit.component.UiKitBaseDialog
import androidx.core.content.res.ResourcesCompat as WindowDrawableCompat
import databinding.DialogSinglePickerBinding
import app.pickmodel.EditType
import app.pickmodel.SinglePickModel
import app.text.StringUtils
import uikit.refresh.AnimationStyles
import res.GiftFileUtils as UikitDrawables
import util.DensityUtils
import viewext.onConfirm
import com.contrarywind.adapter.ArrayWheelAdapter as ListWheelAdapter

class SinglePickerDialog(private val context: Context, private val tagsState: SinglePickModel) : UiKitBaseDialog(context) {
    /**
     * Inflated lazily on first access, which happens at setContentView in onCreate.
     */
    private val binding: DialogSinglePickerBinding by lazy {
        DialogSinglePickerBinding.inflate(layoutInflater)
    }

    override fun getScreenName(): String {
        // Any edit type other than these five falls back to the base class screen name.
        return when (tagsState.editType) {
            EditType.Height-> "编辑身高弹窗"
            EditType.Weight-> "编辑体重弹窗"
            EditType.Salary-> "编辑月收入弹窗"
            EditType.Education-> "编辑学历弹窗"
            EditType.Religion-> "编辑宗教弹窗"
            else->super.getScreenName()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDialogStyle()
        // Back presses and outside taps don't close it, so only the cancel and confirm buttons do.
        setCancelable(false)
        initView()
    }

    private fun initView() {
        binding.wheelView.setCyclic(false)
        binding.wheelView.adapter = ListWheelAdapter(tagsState.list.map { config -> config.name })
        binding.wheelView.setItemsVisibleCount(7)
        // A null defaultConfig matches only an item whose id is null, and with no match
        // indexOfFirst gives -1.
        binding.wheelView.currentItem = tagsState.list.indexOfFirst { memberEditConfigBean -> memberEditConfigBean.id == tagsState.defaultConfig?.id }
        binding.wheelView.setTypeface(Typeface.DEFAULT)

        // A blank or null title keeps the layout's own text.
        if (!StringUtils.isBlankOrNull(tagsState.title)) binding.tvTitle.text = tagsState.title
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvOk.onConfirm {
            val selected = binding.wheelView.currentItem
            // getOrNull skips the callback when the index is outside the list, for example when
            // the list is empty, but the dialog still dismisses.
            tagsState.list.getOrNull(selected)?.let {
                tagsState.onSelected?.invoke(it)
            }
            this.dismiss()
        }
    }

    private fun setDialogStyle() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(AnimationStyles.dialogAnimation)
            val params = attributes
            // The height is fixed at 360dp and the width is the full screen width in pixels.
            params.height = DensityUtils.dp2px(360)
            params.width = this@SinglePickerDialog.context.resources.displayMetrics.widthPixels
            attributes = params
            setBackgroundDrawable(WindowDrawableCompat.getDrawable(this@SinglePickerDialog.context.resources, UikitDrawables.dialogBackground, null))
        }
    }
}
