/*
 * Shows a bottom-anchored, non-cancelable dialog with a non-cyclic wheel of the names in a
 * SinglePickModel's list, and preselects the item whose id matches the model's default. Confirming
 * passes the wheel's current item to the model's onSelected callback. It then either opens the
 * next pending edit through MemberEditModule with a shortened editInfoList or shows a completion
 * toast, and finally dismisses. onCreate sets the content view before it styles the window and
 * sets up the views and listeners.
 */
package com.ixradex.member_edit.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import com.contrarywind.adapter.ArrayWheelAdapter
import com.obrovan.core.uikit.component.UiKitBaseDialog
import app.pickmodel.EditType
import app.pickmodel.SinglePickModel
import app.text.StringUtils
import util.DensityUtils
import res.GiftFileUtils
import res.StringResources
import res.WindowStyles
import databinding.Live1v1RoomBinding
import memberedit.MemberEditModule
import app.i18n.ResourceHelper
import viewext.onClick
import toast.ToastHelper

class EditInfoSinglePickerDialog(private val context: Context, private val tagsState: SinglePickModel) : UiKitBaseDialog(context) {
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding: Live1v1RoomBinding by lazy { Live1v1RoomBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDialogStyle()
        setCancelable(false)
        initView()
        bindListeners()
    }

    private fun bindListeners() {
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.tvOk.onClick {
            val lastPosition = binding.wheel.currentItem
            // getOrNull stops an out-of-range wheel index from throwing. In that case onSelected
            // is skipped, but the chain below still advances.
            val selectedItem = tagsState.list.getOrNull(lastPosition)
            selectedItem?.let { bean ->
                tagsState.onSelected?.invoke(bean)
            }
            // Drop the finished entry and open the next pending edit, or report completion
            tagsState.editInfoList?.takeIf {
                // Only a list of two or more entries advances. With three entries, the head is
                // removed and a dialog opens for the remaining two. A list of one, an empty list
                // or null falls through to the toast.
                it.isNotEmpty() && it.size != 1
            }?.apply {
                removeAt(0)
                MemberEditModule.showEditInfoDialog(context, this)
            } ?: run {
                ToastHelper.show(ResourceHelper.getString(context, StringResources.member_edit_complete))
            }
            dismiss()
        }
    }

    private fun initView() {
        binding.wheel.setCyclic(false)
        binding.wheel.adapter = ArrayWheelAdapter(tagsState.list.map { it.name })
        binding.wheel.setItemsVisibleCount(7)
        // Stays -1 when no item's id equals the default's id. When ids repeat, the first match
        // wins.
        var position = -1
        for ((index, bean) in tagsState.list.withIndex()) {
            if (bean.id == tagsState.defaultConfig?.id) {
                position = index
                break
            }
        }
        binding.wheel.currentItem = position
        binding.wheel.setTypeface(Typeface.DEFAULT)
        binding.title.text = tagsState.title ?: ""
        binding.desc.text = tagsState.desc ?: ""
        // Keeps the layout's own button text when the model's label is blank or null.
        if (!StringUtils.isBlankOrNull(tagsState.button)) {
            binding.tvOk.text = tagsState.button
        }
    }

    private fun setDialogStyle() {
        window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(WindowStyles.dialogAnimation)
            val attr = window.attributes
            attr.width = WindowManager.LayoutParams.MATCH_PARENT
            // A fixed height of 450 dp at full screen width, anchored to the bottom by the gravity
            // above.
            attr.height = DensityUtils.dp(450)
            window.attributes = attr
            window.setBackgroundDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    GiftFileUtils.dialogBackground,
                    null
                )
            )
        }
    }

    override fun getScreenName(): String {
        // Height and Weight edits report their own fixed screen names, and every other edit type
        // uses the base dialog's name.
        return when (tagsState.editType) {
            EditType.Height -> "完善身高"
            EditType.Weight -> "完善体重"
            else -> super.getScreenName()
        }
    }

}
