/*
 * Shows a bottom sheet with two linked wheels built from a DoublePickModel: the first wheel lists
 * the top-level entries, and the second lists the sub entries of whichever first entry is current.
 * initView fills both wheels and preselects the ids held in firstSelectedConfig and
 * secondSelectedConfig. A selection listener on the first wheel rebuilds the second wheel and
 * resets it to its top item. Confirming passes the current pair to onSelected and closes the
 * dialog, while cancelling only closes it.
 */
package com.ixradex.member_edit.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.obrovan.core.uikit.component.UiKitBaseDialog
import databinding.DialogDoubleSelectPickerBinding
import app.pickmodel.DoublePickModel
import app.pickmodel.EditType
import app.text.isBlankOrNull
import uikit.refresh.AnimationStyles
import res.DrawableRes
import uiutils.onFastClick
import util.DensityUtils

class DoubleSelectPickerDialog(
    private val context: Context,
    private val tagsState: DoublePickModel
) : UiKitBaseDialog(context) {

    /**
     * Inflated lazily so that layoutInflater is read only once the dialog exists; the first access
     * is setContentView in onCreate.
     */
    private val binding by lazy { DialogDoubleSelectPickerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDialogStyle()
        // Back presses and outside taps are ignored, so the dialog closes only through the cancel
        // or confirm buttons.
        this.setCancelable(false)
        initView()
    }

    private fun initView() {
        binding.wheelFirst.setTextSize(15f)
        binding.wheelFirst.setCyclic(false)
        // Names longer than 15 characters keep their first 15 characters and gain "...", so a
        // 20-character name shows as 18 characters; a null name stays null.
        binding.wheelFirst.setAdapter(L7.a_2(tagsState.list.map {
            if ((it.name ?: "").length > 15) "${it.name?.subSequence(0, 15)}..." else it.name
        }))
        binding.wheelFirst.setItemsVisibleCount(7)
        binding.wheelFirst.setTypeface(Typeface.DEFAULT)
        // indexOfFirst yields -1 when no entry's id matches the preselected first id.
        binding.wheelFirst.setCurrentItem(tagsState.list.indexOfFirst { it.id == tagsState.firstSelectedConfig?.id })
        binding.wheelFirst.setOnItemSelectedListener {
            binding.wheelSecond.setCyclic(false)
            // Runs on every change of the first wheel; an index outside the list or a null sub
            // list leaves the second wheel empty.
            binding.wheelSecond.setAdapter(L7.a_2(tagsState.list.getOrNull(it)?.sub?.map { data -> data.name }
                ?: emptyList()))
            binding.wheelSecond.setItemsVisibleCount(7)
            binding.wheelSecond.setCurrentItem(0)
        }
        if (!tagsState.title.isBlankOrNull()) {
            binding.tvTitle.text = tagsState.title
        }
        binding.wheelSecond.setTextSize(15f)
        binding.wheelSecond.setCyclic(false)
        binding.wheelSecond.setVisibility(View.VISIBLE)
        // Reads the first wheel's current item, so it has to run after the first wheel's
        // setCurrentItem above.
        binding.wheelSecond.setAdapter(L7.a_2(tagsState.list.getOrNull(binding.wheelFirst.getCurrentItem())?.sub?.map {
            if ((it.name ?: "").length > 15) "${it.name?.subSequence(0, 15)}..." else it.name
        } ?: emptyList()))
        binding.wheelSecond.setItemsVisibleCount(7)
        binding.wheelSecond.setTypeface(Typeface.DEFAULT)
        // If the current first entry has no sub list, no preselection is made; when no id matches,
        // the index is -1.
        tagsState.list.getOrNull(binding.wheelFirst.getCurrentItem())?.sub?.indexOfFirst {
            it.id == tagsState.secondSelectedConfig?.id
        }?.let {
            binding.wheelSecond.setCurrentItem(it)
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvOk.onFastClick {
            // The indices are read at click time. onSelected fires only when both indices resolve
            // to an existing entry and sub entry, but the dialog closes in either case.
            val firstIndex = binding.wheelFirst.getCurrentItem()
            val secondIndex = binding.wheelSecond.getCurrentItem()
            (tagsState.list.getOrNull(firstIndex)?.sub?.getOrNull(secondIndex))?.let { second ->
                tagsState.onSelected?.invoke(
                    tagsState.list.get(firstIndex),
                    second
                )
            }
            dismiss()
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
            // The dialog is a fixed 360 dp tall and spans the full screen width in pixels.
            attributes.height = DensityUtils.dp2px(360)
            attributes.width = context.resources.displayMetrics.widthPixels
            window.attributes = attributes
            window.setBackgroundDrawable(
                X1.h_2.f(
                    context.resources,
                    DrawableRes.bottomDialogBackground,
                    null
                )
            )
        }
    }

    /**
     * Returns a fixed label for the home town and occupation edit types, and the base name for
     * every other type.
     */
    override fun getScreenName(): String {
        return when (tagsState.editType) {
            EditType.HomeTown -> "编辑家乡弹窗"
            EditType.Occupation -> "编辑职业弹窗"
            else -> super.getScreenName()
        }
    }
}
