/*
 * Shows a two-wheel bottom picker from a DoublePickModel as one step in a queue of edit prompts
 * held in editInfoList. initView fills the first wheel with top-level entries and the second with
 * the sub entries of the current first entry, preselecting by id. It also sets the title, the
 * description and an optional button label. On confirm, the chosen pair goes to onSelected, and
 * then either the next prompt in the queue is opened or a toast is shown.
 */
package com.ixradex.member_edit.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.obrovan.core.uikit.component.UiKitBaseDialog
import databinding.DialogEditInfoDoublePickerBinding
import gift.GiftTabConfig
import app.i18n.getStringForContext
import memberedit.MemberEditModule
import app.pickmodel.DoublePickModel
import app.pickmodel.EditType
import app.text.isBlankOrNull
import uikit.refresh.AnimationStyles
import res.DrawableRes
import toast.ToastHelper
import uiutils.onFastClick
import util.DensityUtils

class EditInfoDoublePickerDialog(
    private val context: Context,
    private val tagsState: DoublePickModel
) : UiKitBaseDialog(context) {

    /**
     * Lazy so that inflation waits for layoutInflater; the first access is setContentView in
     * onCreate.
     */
    private val binding by lazy { DialogEditInfoDoublePickerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDialogStyle()
        // Not cancelable, so only the two buttons close the dialog.
        this.setCancelable(false)
        initView()
        // Listeners are attached after initView, so the wheels already hold their data by the time
        // confirm can fire.
        setupListeners()
    }

    /**
     * 设置事件监听器
     */
    private fun setupListeners() {

        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        // 确定按钮点击事件
        binding.tvOk.onFastClick {
            // Both indices are read at click time; the callback runs only when they resolve to a
            // real entry and sub entry.
            val firstIndex = binding.wheelFirst.getCurrentItem()
            val secondIndex = binding.wheelSecond.getCurrentItem() // 注释：获取第二个滚轮的选中项
            (tagsState.list.getOrNull(firstIndex)?.sub?.getOrNull(secondIndex))?.let { selectedItem ->
                tagsState.onSelected?.invoke(tagsState.list[firstIndex], selectedItem)
            }
            // Advances the queue. When two or more prompts remain, the head is dropped and the
            // next dialog opens with the rest: three entries become two. A null, empty or
            // single-entry list shows a toast instead.
            if (tagsState.editInfoList.isNullOrEmpty() == false && tagsState.editInfoList.size != 1) {
                tagsState.editInfoList.removeAt(0)
                MemberEditModule.showEditInfoDialog(context, tagsState.editInfoList)
            } else {
                ToastHelper.show(
                    context.getStringForContext(
                        GiftTabConfig.onProfileClick
                    )
                )
            }

            // The dialog closes after the next dialog is requested, and it also closes when
            // nothing valid was selected.
            dismiss()
        }
    }

    private fun initView() {
        // 设置第一个滚轮的样式和数据
        binding.wheelFirst.setTextSize(15f)
        binding.wheelFirst.setCyclic(false)
        // Names longer than 15 characters are cut to their first 15 characters plus "..."; shorter
        // or null names pass through unchanged.
        binding.wheelFirst.setAdapter(L7.a_2(tagsState.list.map {
            if ((it.name ?: "").length > 15) "${it.name?.subSequence(0, 15)}..." else it.name
        }))
        binding.wheelFirst.setItemsVisibleCount(7)
        binding.wheelFirst.setTypeface(Typeface.DEFAULT)
        // 设置第一个滚轮的默认选中项
        binding.wheelFirst.setCurrentItem(tagsState.list.indexOfFirst { it.id == tagsState.firstSelectedConfig?.id })
        binding.wheelFirst.setOnItemSelectedListener {
            // 当第一个滚轮选中项改变时，更新第二个滚轮的数据
            binding.wheelSecond.setCyclic(false)
            // The second wheel is rebuilt on each first-wheel change. An out-of-range index or a
            // null sub list gives an empty wheel, and the selection returns to the top item.
            binding.wheelSecond.setAdapter(L7.a_2(tagsState.list.getOrNull(it)?.sub?.map { data -> data.name }
                ?: emptyList()))
            binding.wheelSecond.setItemsVisibleCount(7)
            binding.wheelSecond.setCurrentItem(0) // 重置第二个滚轮的选中项

        }
        // 设置对话框标题和描述文本
        binding.tvTitle.text = tagsState.title ?: ""
        binding.tvDesc.text = tagsState.desc ?: ""
        // 设置确定按钮的文本
        if (!tagsState.button.isBlankOrNull()) {
            binding.tvOk.text = tagsState.button
        }
        // 设置第二个滚轮的样式和数据
        binding.wheelSecond.setTextSize(15f)
        binding.wheelSecond.setCyclic(false)
        binding.wheelSecond.setVisibility(View.VISIBLE) // 设置可见性
        // Depends on the first wheel's current item, so it must follow the first wheel's
        // preselection.
        binding.wheelSecond.setAdapter(L7.a_2(tagsState.list.getOrNull(binding.wheelFirst.getCurrentItem())?.sub?.map {
            if ((it.name ?: "").length > 15) "${it.name?.subSequence(0, 15)}..." else it.name
        } ?: emptyList()))
        binding.wheelSecond.setItemsVisibleCount(7)
        binding.wheelSecond.setTypeface(Typeface.DEFAULT)
        // 设置第二个滚轮的默认选中项
        tagsState.list.getOrNull(binding.wheelFirst.getCurrentItem())?.sub?.indexOfFirst {
            it.id == tagsState.secondSelectedConfig?.id
        }?.let {
            binding.wheelSecond.setCurrentItem(it)
        }
    }

    /**
     * 设置dialog样式
     */
    private fun setDialogStyle() {
        val window = this.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(AnimationStyles.bottomDialogAnimation)
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // The width matches the parent window, and the height is a fixed 450 dp.
            attributes.height = DensityUtils.dp2px(450)
            window.attributes = attributes
            window.setBackgroundDrawable(
                X1.h_2.f(
                    context.resources,
                    DrawableRes.editInfoDialogBackground,
                    null
                )
            )
        }
    }

    /**
     * Only the home town type gets its own label; every other type falls back to the base name.
     */
    override fun getScreenName(): String {
        return when (tagsState.editType) {
            EditType.HomeTown -> "完善家乡"
            else -> super.getScreenName()
        }
    }
    
}
