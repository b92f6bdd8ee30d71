/*
 * Lets the user pick a height in whole centimetres on a non-cyclic wheel and records the choice
 * before moving to the next registration page. buildModel fills the wheel with labels for 140 to
 * 200 cm, preselects a height by sex, and attaches a next-button listener that maps the wheel
 * index back to centimetres. The wheel index is kept in the saved-state bundle and put back after
 * recreation. Leaving the page clears the recorded height.
 */
package com.ixradex.feature.register.fragment

import databinding.FragmentHeightBinding
import com.contrarywind.adapter.ArrayWheelAdapter
import register.attribution.RegisterAdjustTracker
import com.obrovan.base.analysis.event.AlsScreen
import ui.onViewClick
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class HeightFragment : BaseInfoFragment(), AlsScreen {

    private val TAG = HeightFragment::class.java.simpleName

    /**
     * Set in onCreateView; every access uses safe calls, so UI work does nothing while this is
     * null.
     */
    private var mBinding: FragmentHeightBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentHeightBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buildModel()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // Removes any height this page stored, so that leaving the page does not keep a stale
        // value.
        registerOrderInfo?.clearHeight()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the wheel index is stored, not the height; a negative index is skipped.
        mBinding?.heightWheel?.currentItem?.takeIf { it >= 0 }
            ?.run {
                outState.putInt(KEY_CHECKED_HEIGHT, this)
            }

        saveSettingsData(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // onViewCreated has already run buildModel, so the adapter exists here. A valid saved
        // index overrides the 160/170 preselection.
        val checkOrdinal = savedInstanceState?.getInt(KEY_CHECKED_HEIGHT)
        val wheelItemCount = mBinding?.heightWheel?.adapter?.itemsCount ?: 0
        // 仅当滚轮已有数据且下标有效时才恢复选中项
        if (checkOrdinal != null && wheelItemCount > 0 && checkOrdinal < wheelItemCount) {
            mBinding?.heightWheel?.currentItem = checkOrdinal
        }

        restoreSettingsData(savedInstanceState)
    }

    /**
     * Kept nested and given the fragment so that it can read the private binding and TAG.
     */
    private class HeightNextClickListener(
        private val heightRange: IntRange,
        private val fragment: HeightFragment
    ) : (View) -> Unit {

        override fun invoke(view: View) {
            onNextClicked(view)
        }

        private fun onNextClicked(view: View) {
            // With no binding this falls back to index 0, which maps to 140 cm.
            val position = fragment.mBinding?.heightWheel?.currentItem ?: 0
            // Label order matches range order, so position 30 gives 140 + 30 = 170.
            val height = heightRange.elementAt(position)
            RegisterAdjustTracker.logger.logDebug(fragment.TAG, "height = $height")
            fragment.registerOrderInfo?.newHeight(height)

            // Navigation happens only after the height has been handed to registerOrderInfo.
            fragment.startNextPage()
        }

    }

    private fun buildModel() {
        // 61 entries, from "140cm" at index 0 to "200cm" at index 60.
        val range = 140..200
        val preSelectHeight = if (selectMale()) 170 else 160
        val labels = ArrayList<String>()
        for (index in range.first..range.last) {
            labels.add("${index}cm")
        }
        mBinding?.heightWheel?.apply {
            setTypeface(Typeface.DEFAULT)
            setCyclic(false)
            adapter = ArrayWheelAdapter(labels)

            // The height is converted to a wheel index: 170 becomes 30 and 160 becomes 20.
            val position = range.indexOf(preSelectHeight)
            setCurrentItem(position)
            setItemsVisibleCount(9)
        }
        // The same range goes to the listener, so index-to-height mapping matches the labels.
        mBinding?.nextButton?.onViewClick(HeightNextClickListener(range, this))
    }

    override fun setNextStepText(nextStepText: String) {
        mBinding?.nextButton?.text = nextStepText
    }

    companion object {
        private const val KEY_CHECKED_HEIGHT = "key_checked_height"
    }

    override fun getScreenName(): String {
        return "选择身高页"
    }
}
