/*
 * Shows a bottom dialog of tappable tags, one TextView per entry of tagsState.list, and reports
 * the chosen entries sorted by id when confirm is tapped. Each label keeps its own selected state
 * as a Boolean in its view tag, while selectedTags holds the matching beans. updateTagStyle
 * changes both together, so they stay in step. A positive maxSelectedCount caps the selection: a
 * tap that would go past it calls the max-count listener instead. Back and outside taps cannot
 * close it; only cancel or confirm do.
 */
package com.ixradex.member_edit.ui.dialog

import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.pickmodel.EditType
import app.pickmodel.MultiPickModel
import app.text.isBlankOrNull
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import com.obrovan.core.uikit.component.UiKitBaseDialog
import density.dp
import res.AppColors
import app.live.recommend.AppDrawables
import databinding.DialogSelectTagsBinding
import uikit.refresh.AnimationStyles
import res.DrawableRes
import app.storage.AppContextHolder

class SelectTagsDialog(private val activityContext: Context, private val tagsState: MultiPickModel) : UiKitBaseDialog(activityContext) {

    /**
     * Called with maxSelectedCount when the cap refuses a tap; nothing happens if it is unset.
     */
    private var onMaxCountExceeded: ((maxCount: Int) -> Unit)? = null
    /**
     * Beans whose labels are currently selected, in the order they were selected; they are sorted
     * only when passed to the confirm listener.
     */
    private val selectedTags = mutableListOf<MemberEditConfigBean>()

    private val binding: DialogSelectTagsBinding by lazy {
        DialogSelectTagsBinding.inflate(layoutInflater)
    }

    /**
     * Name chosen by edit type; types other than Character and Language get an empty string.
     */
    override fun getScreenName(): String {
        return when (tagsState.editType) {
            EditType.Character -> "编辑性格特点弹窗"
            EditType.Language -> "编辑语言弹窗"
            else -> ""
        }
    }

    fun setOnMaxCountExceededListener(listener: (maxCount: Int) -> Unit) {
        onMaxCountExceeded = listener
    }

    private var onConfirmListener: ((selectedTags: List<MemberEditConfigBean>) -> Unit)? = null
    fun setOnConfirmListener(listener: (selectedTags: List<MemberEditConfigBean>) -> Unit) {
        onConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDialogStyle()
        setCancelable(false)
        initView()
    }

    private fun initView() {
        with(tagsState) {
            // With a blank or null title, the layout's own title text is kept.
            if (!isBlankOrNull(title)) {
                binding.tvTitle.text = title
            }
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            // sortedWith hands out a new list, so later changes to selectedTags do not alter it.
            onConfirmListener?.invoke(selectedTags.sortedWith(MemberIdComparator()))
            dismiss()
        }
        //<editor-folder desc="Create Tags">
        tagsState.list.forEach { tagBean ->
            val label = TextView(context).also {
                val params = LinearLayout
                    .LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                it.setPadding(dp(15f), dp(5f), dp(15f), dp(8f))
                it.setBackgroundResource(AppDrawables.tagNormal)
                it.text = tagBean.name
                it.setTextColor(ContextCompat.getColor(AppContextHolder.get(), AppColors.tagText))
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                params.rightMargin = dp(10f)
                params.topMargin = dp(15f)
                it.layoutParams = params
            }
            binding.tagsContainer.addView(label)
            label.setOnClickListener {
                // A label whose tag is not true is unselected, so this tap would select it.
                val willSelected = label.tag != true
                // Deselecting is always allowed, and a cap of 0 or less means no limit. With
                // maxSelectedCount 3 and three selected, tapping a fourth label calls
                // onMaxCountExceeded(3) and changes nothing.
                if (tagsState.maxSelectedCount > 0 && selectedTags.size >= tagsState.maxSelectedCount && willSelected) {
                    onMaxCountExceeded?.invoke(tagsState.maxSelectedCount)
                } else {
                    updateTagStyle(tagBean, label, willSelected)
                }
            }
            // Default selections skip the cap check, so the dialog can open with more than
            // maxSelectedCount selected; further selections are then refused until enough are
            // removed.
            updateTagStyle(tagBean, label, tagsState.defaultSelectList?.contains(tagBean) == true)
        }
        //</editor-folder>

    }

    /**
     * Sets the background, text colour and view tag for the new state, and adds or removes the
     * bean in selectedTags.
     */
    private fun updateTagStyle(bean: MemberEditConfigBean, tag: TextView, value: Boolean) {
        if (value) {
            tag.setBackgroundResource(AppDrawables.tagSelected)
            tag.setTextColor(Color.parseColor("#ffffff"))
            tag.tag = true
            selectedTags.add(bean)
        } else {
            tag.setBackgroundResource(AppDrawables.tagNormal)
            tag.setTextColor(Color.parseColor("#99000000"))
            tag.tag = false
            selectedTags.remove(bean)
        }
    }

    /**
     * Bottom-aligned, full screen width and 360dp high, with a slide-up window animation.
     */
    private fun setDialogStyle() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(AnimationStyles.dialogSlideUp)
            val lp = attributes
            lp.run {
                height = dp(360)
                width = this@SelectTagsDialog.context.resources.displayMetrics.widthPixels
            }
            attributes = lp
            setBackgroundDrawable(
                ResourcesCompat.getDrawable(this@SelectTagsDialog.context.resources, DrawableRes.dialogBackground, null)
            )
        }
    }

    /**
     * Casts both values to MemberEditConfigBean whatever T is, and orders them by id with
     * compareValues, which puts null before any non-null value.
     */
    class MemberIdComparator<T : Any> : Comparator<T> {

        override fun compare(left: T, right: T): Int {
            left as MemberEditConfigBean
            right as MemberEditConfigBean
            return compareValues(left.id, right.id)
        }
    }

}
