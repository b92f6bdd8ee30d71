/*
 * Shows a two-level occupation picker in the registration flow: one wheel lists top-level
 * occupations and the other lists the sub-occupations of the selected top item. initWheel reads
 * the list from RegisterAdjustTracker.callback, fills and links both wheels, and wires the next
 * button to store the chosen sub-occupation in registerOrderInfo. The wheels are built with
 * default selections in onViewCreated, then rebuilt in onViewStateRestored with the positions
 * onSaveInstanceState wrote.
 */
package com.ixradex.feature.register.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import register.attribution.RegisterAdjustTracker
import com.contrarywind.view.WheelView
import com.obrovan.base.analysis.event.AlsScreen
import L7.a_2
import registerbinding.FragmentWorkBinding
import TB.o_2
import viewclick.setClickHandler

/**
 * 个人信息选择[职业]的界面
 */
class WorkFragment : BaseInfoFragment(), AlsScreen {
    /**
     * Log tag for the next-button debug message.
     */
    private val TAG = WorkFragment::class.java.simpleName

    /**
     * Null until onCreateView; every use goes through a safe call, so code that runs before
     * inflation does nothing.
     */
    private var mBinding: FragmentWorkBinding? = null

    /**
     * 初始化滚轮
     */
    private fun initWheel(
        first: Int = -1,
        second: Int = -1,
        vararg wheelViews: WheelView,
    ) {
        // With no callback data or no occupation config the method returns before any wheel or the
        // next button is configured.
        val ftUpData =
            RegisterAdjustTracker.callback ?: return
        var occupationList = ftUpData.occupationConfig ?: return
        wheelViews.forEach {
            it.setDividerType(WheelView.DividerType.FILL)
            it.setTypeface(Typeface.DEFAULT)
            it.setCyclic(false)
            // 设置可见item数量
            it.setItemsVisibleCount(9)
        }

        mBinding?.run {
            // Labels longer than 18 characters are cut to their first 18 plus "...", so a
            // 20-character name shows as 21 characters; a null name is passed on as null.
            firstWheel.adapter = a_2(occupationList.map {
                val text = it.name ?: ""
                if (text.length > 18) "${text.subSequence(0, 18)}..." else it.name
            })
            // A negative first means no saved position, so the entry flagged isDefault is used;
            // indexOfFirst gives -1 when none is flagged, and the clamp turns that into 0.
            val firstItem = if (first < 0) {
                occupationList.indexOfFirst { it.isDefault }
            } else {
                first
            }.let { if (it < 0) 0 else it }
            firstWheel.currentItem = firstItem
            // Each new top-level selection swaps the second wheel's adapter for that item's sub
            // list and selects its default entry, or 0 if none is flagged.
            firstWheel.setOnItemSelectedListener { index ->
                // 二级职业联动
                val item = occupationList.getOrNull(index)
                val subList = item?.sub ?: emptyList()
                secondWheel.adapter = a_2(subList.map { it.name })
                val secondItem = subList.indexOfFirst { it.isDefault }.let {
                    if (it < 0) {
                        0
                    } else {
                        it
                    }
                }
                secondWheel.currentItem = secondItem
            }

            // 二级职业联动
            val subList = occupationList.getOrNull(firstWheel.currentItem)?.sub
                ?: emptyList()
            secondWheel.adapter = a_2(subList.map {
                val text = it.name ?: ""
                if (text.length > 18) "${text.subSequence(0, 18)}..." else it.name
            })
            // Same rule as the first wheel: a saved index wins, then the default sub entry, then
            // 0.
            val secondItem = if (second < 0) {
                subList.indexOfFirst { it.isDefault }
            } else {
                second
            }.let {
                if (it < 0) {
                    0
                } else {
                    it
                }
            }
            secondWheel.currentItem = secondItem

            btnNext.setClickHandler {
                val firstIndex = firstWheel.currentItem
                val secondIndex = secondWheel.currentItem
                RegisterAdjustTracker.logger.d(
                    TAG, "WorkFragment wheel ---> ${firstIndex} - $secondIndex"
                )
                val firstData = occupationList.getOrNull(firstIndex)
                val firstChild = firstData?.sub
                val secondData = firstChild?.getOrNull(secondIndex)
                // When the selected top item has no sub entry at that index nothing is recorded,
                // but the flow still moves to the next page.
                if (secondData != null) {
                    registerOrderInfo?.newWork(secondData.id?.let { o_2.o(it) })
                }
                startNextPage()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentWorkBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun setNextStepText(nextStepText: String) {
        mBinding?.btnNext?.text = nextStepText
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // Drops the work choice stored for this page when the page is destroyed.
        registerOrderInfo?.clearWork()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val first = mBinding?.run { firstWheel.currentItem } ?: -1
        val second = mBinding?.run { secondWheel.currentItem } ?: -1
        // The second position is written only together with the first, so a restore never sees a
        // second index without a first.
        if (first >= 0) {
            outState.putInt(KEY_FIRST_WHEEL, first)
            if (second >= 0) {
                outState.putInt(KEY_SECOND_WHEEL, second)
            }
        }
        saveSettingsData(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wheelViews = mBinding?.run { arrayOf(firstWheel, secondWheel) } ?: return
        // No indices are passed, so initWheel falls back to the default entries.
        initWheel(wheelViews = *wheelViews)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreSettingsData(savedInstanceState)
        val first = savedInstanceState?.getInt(KEY_FIRST_WHEEL) ?: -1
        val second = savedInstanceState?.getInt(KEY_SECOND_WHEEL) ?: 0
        if (first >= 0) {
            // 恢复滚轮及其焦点
            val wheels = mBinding?.run { arrayOf(firstWheel, secondWheel) } ?: return
            // onViewStateRestored runs after onViewCreated, so this rebuild replaces the default
            // selections with the saved positions.
            initWheel(first, second, wheelViews = *wheels)
        }
    }

    companion object {
        private const val KEY_FIRST_WHEEL = "first_wheel"
        private const val KEY_SECOND_WHEEL = "second_wheel"
    }

    override fun getScreenName(): String {
        return "选择职业页"
    }
}
