/*
 * Shows a bottom-anchored, non-cancelable dialog that lays out each entry of a MultiPickModel's
 * list as a toggleable text tag, and preselects the entries found in defaultSelectList. Each tag
 * view's tag property holds its selected state, while the selected list holds the chosen beans.
 * setTagSelected keeps the two in step, and refreshOkButton enables the confirm button only while
 * something is chosen. Confirming hands the selection, sorted by id, to onConfirm. It then opens
 * the next pending edit through MemberEditModule or shows a completion toast, and dismisses.
 */
package com.ixradex.member_edit.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.pickmodel.EditType
import app.pickmodel.MultiPickModel
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import com.obrovan.core.uikit.component.UiKitBaseDialog
import app.text.StringUtils
import util.DensityUtils
import res.ColorResources
import res.GiftFileUtils
import res.StringResources
import res.WindowStyles
import databinding.MedalItem
import memberedit.MemberEditModule
import app.i18n.ResourceHelper
import app.storage.AppContextHolder
import viewext.onClick
import toast.ToastHelper

class EditInfoTagsDialog(
    private val context: Context,
    private val tagsState: MultiPickModel,
    private val onConfirm: ((List<MemberEditConfigBean>) -> Unit)?
) : UiKitBaseDialog(context) {

    private val binding: MedalItem by lazy { MedalItem.inflate(layoutInflater) }

    /**
     * Holds the chosen beans in the order they were picked. initView fills it first with the
     * defaults, and after that it changes only through setTagSelected.
     */
    private val selected = mutableListOf<MemberEditConfigBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDialogStyle()
        setCancelable(false)
        initView()
        bindListeners()
        // Runs after initView so that preselected defaults already count toward enabling the
        // button.
        refreshOkButton()
    }

    /**
     * The larger of maxSelectedCount and the number of defaults, so preselected tags never exceed
     * the limit. For example, a maximum of 3 with 5 defaults gives 5, and a maximum of 3 with 2
     * defaults gives 3. A result of 0 turns the limit off in the click handler.
     */
    private val maxCount: Int
        get() = when {
            tagsState.maxSelectedCount > (tagsState.defaultSelectList?.size ?: 0) -> {
                tagsState.maxSelectedCount
            }

            else -> {
                tagsState.defaultSelectList?.size ?: 0
            }
        }

    private fun initView() {
        binding.run {
            title.text = tagsState.title ?: ""
            desc.text = tagsState.desc ?: ""
            if (!StringUtils.isBlankOrNull(tagsState.button)) {
                binding.textOk.text = tagsState.button
            }

            for (item in tagsState.list) {
                val itemTextView = TextView(context).apply {
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    setPadding(DensityUtils.dp(15f), DensityUtils.dp(5f), DensityUtils.dp(15f), DensityUtils.dp(8f))
                    setBackgroundResource(GiftFileUtils.tagUnselected)
                    text = item.name
                    setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), ColorResources.tagText))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    lp.rightMargin = DensityUtils.dp(10f)
                    lp.topMargin = DensityUtils.dp(15f)
                    layoutParams = lp
                }
                binding.tagContainer.addView(itemTextView)
                itemTextView.setOnClickListener {
                    // A tag that was never set (null) or is set to false counts as unselected, so
                    // the click selects it.
                    val select = itemTextView.tag != true
                    // Only selecting is limited, and deselecting always goes ahead. With maxCount
                    // 3 and three tags chosen, a fourth click shows the toast and changes nothing.
                    if (select && maxCount > 0 && selected.size >= maxCount) {
                        ToastHelper.show(
                            ResourceHelper.getFormattedString(
                                context,
                                StringResources.max_tags_reached,
                                maxCount
                            )
                        )
                        return@setOnClickListener
                    }
                    setTagSelected(item, itemTextView, select)
                    refreshOkButton()
                }
                // Sets the starting state by an equality lookup in the defaults. For items that
                // are not defaults, the remove inside setTagSelected finds nothing to remove.
                setTagSelected(item, itemTextView, tagsState.defaultSelectList?.contains(item) == true)
            }
        }
    }

    private fun setTagSelected(item: MemberEditConfigBean, itemTextView: TextView, select: Boolean) {
        if (select) {
            itemTextView.setBackgroundResource(GiftFileUtils.tagSelected)
            itemTextView.setTextColor(Color.parseColor("#ffffff"))
            itemTextView.tag = true
            // The tag check in the click handler lets this add run only for a view that is not
            // already marked selected.
            selected.add(item)
        } else {
            itemTextView.setBackgroundResource(GiftFileUtils.tagUnselected)
            itemTextView.setTextColor(Color.parseColor("#99000000"))
            itemTextView.tag = false
            selected.remove(item)
        }
    }

    private fun refreshOkButton() {
        binding.textOk.run {
            alpha = if (selected.isEmpty()) {
                0.6f
            } else {
                1.0f
            }
            isEnabled = selected.isNotEmpty()
        }
    }

    private fun bindListeners() {
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.textOk.onClick {
            // Sorting by id makes the order the callback receives independent of click order.
            onConfirm?.invoke(selected.sortedBy { it.id })
            // Drop the finished entry and open the next pending edit, or report completion
            tagsState.editInfoList?.takeIf {
                // Advances only when two or more entries remain. With two entries, the head is
                // removed and a dialog opens for the last one. With one entry, none or a null
                // list, the completion toast shows instead.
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


    private fun setDialogStyle() {
        window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(WindowStyles.dialogAnimation)
            val attr = window.attributes
            // A fixed height of 450 dp at full width, anchored to the bottom by the gravity above.
            attr.height = DensityUtils.dp(450)
            attr.width = WindowManager.LayoutParams.MATCH_PARENT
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
        // Character edits report a fixed screen name, and every other edit type falls back to the
        // base dialog's name.
        return when (tagsState.editType) {
            EditType.Character -> "完善性格特点"
            else -> super.getScreenName()
        }
    }
}
