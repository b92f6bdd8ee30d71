/*
 * Picks a hometown with two linked wheels, province and city, fed from the province list in
 * RegisterAdjustTracker.callback. initWheel fills both wheels, applies default or given indices,
 * and makes a province change rebuild the city wheel. The next button resolves the two selected
 * indices to a city and passes its numeric id to registerOrderInfo before advancing. Both indices
 * are saved to the bundle; on restore initWheel runs again with them. Leaving the page clears the
 * recorded hometown.
 */
package com.ixradex.feature.register.fragment

import databinding.FragmentHometownBinding
import com.contrarywind.adapter.ArrayWheelAdapter
import register.attribution.RegisterAdjustTracker
import register.model.RegisterSettingsConfig as Province
import com.contrarywind.view.WheelView
import com.obrovan.base.analysis.event.AlsScreen
import ui.onViewClick
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 *  选择家乡页
 */
class HometownFragment : BaseInfoFragment(), AlsScreen {

    private val TAG = HometownFragment::class.java.simpleName

    private var _binding: FragmentHometownBinding? = null
    /**
     * Throws if used while _binding is null, so only call it once the view is inflated.
     */
    private val mBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An existing binding is reused, so initView and the wheel setup run only on first
        // inflation.
        if (_binding == null) {
            _binding = FragmentHometownBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    private fun initView() {
        mBinding.btnNext.isEnabled = true
        initWheel(-1, -1, mBinding.firstWheel, mBinding.secondWheel)
    }

    private fun initWheel(firstWheel: Int = -1, secondWheel: Int = -1, vararg views: WheelView) {
        // With no provinces, nothing below runs: the wheels get no adapters and the button gets no
        // listener.
        val provinceList: List<Province> = RegisterAdjustTracker.callback?.provinces ?: return

        views.forEach {
            it.setDividerType(WheelView.DividerType.FILL)
            it.setTypeface(Typeface.DEFAULT)
            it.setCyclic(false)
            it.setItemsVisibleCount(9)
        }

        val firstWheelView = mBinding.firstWheel
        // Names longer than 18 characters show their first 18 characters plus "...".
        firstWheelView.adapter = ArrayWheelAdapter(provinceList.map { if ((it.name ?: "").length > 18) "${it.name?.subSequence(0, 18)}..." else it.name })
        //设置默认选项
        val defaultIndex = if (firstWheel < 0) provinceList.indexOfFirst { it.isDefault } else firstWheel
        // A negative index, from a caller's -1 with no default province, becomes 0.
        firstWheelView.currentItem = if (defaultIndex < 0) 0 else defaultIndex

        // Each province change replaces the city adapter and selects the city flagged isDefault,
        // or 0 if none is.
        firstWheelView.setOnItemSelectedListener { index ->
            //市级
            val cityList = provinceList.getOrNull(index)?.sub ?: emptyList()
            // ~ 联动更新市级数据;
            mBinding.secondWheel.adapter =
                ArrayWheelAdapter(cityList.map { it.name })
            val secondDefaultIndex = cityList.indexOfFirst { it.isDefault }
            mBinding.secondWheel.currentItem =
                if (secondDefaultIndex < 0) 0 else secondDefaultIndex
        }

        //第二个wheel,显示市级数据
        val secondWheelView = mBinding.secondWheel
        val provinceIndex = firstWheelView.currentItem
        // An out-of-range province index gives an empty city list instead of throwing.
        val firstWheelSelected = provinceList.getOrNull(provinceIndex)?.sub ?: emptyList()
        secondWheelView.adapter =
            ArrayWheelAdapter(firstWheelSelected.map { if ((it.name ?: "").length > 18) "${it.name?.subSequence(0, 18)}..." else it.name })
        //设置默认选项
        val secondWheelIndex = secondWheel.takeIf { it >= 0 } ?: firstWheelSelected.indexOfFirst { it.isDefault }
        // A given index of 0 or more wins; otherwise the default city is used, and failing that 0.
        secondWheelView.currentItem = secondWheelIndex.takeIf { it >= 0 } ?: 0

        //加载监听事件
        mBinding.btnNext.onViewClick(HometownNextClickListener(provinceList))
    }

    /**
     * Inner so that it can reach the binding, TAG and registerOrderInfo.
     */
    private inner class HometownNextClickListener(
        private val provinces: List<Province>
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            onNextClicked(view)
        }

        private fun onNextClicked(view: View) {
            //点击进入下一步
            val provinceWheel = mBinding.firstWheel.currentItem
            val cityWheel = mBinding.secondWheel.currentItem

            RegisterAdjustTracker.logger.logDebug(TAG, "HometownFragment wheel ---> $provinceWheel - $cityWheel")

            // A hometown is recorded only if both indices resolve; a non-numeric city id is passed
            // as null.
            provinces.getOrNull(provinceWheel)?.let { selectedProvince ->
                selectedProvince.sub?.getOrNull(cityWheel)?.let { cityData ->
                    registerOrderInfo?.newHometown(cityData.id?.toIntOrNull())
                }
            }

            // The page advances even when no hometown was recorded.
            startNextPage()
        }
    }

    /**
     * 保存用户选择的数据
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val provinceWheel = mBinding.firstWheel.currentItem
        val cityWheel = mBinding.secondWheel.currentItem
        // A city index is saved only together with a province index.
        if (provinceWheel >= 0) {
            //保存数据，用于还原状态
            outState.putInt(KEY_FIRST_WHEEL, provinceWheel)
            if (cityWheel >= 0) {
                outState.putInt(KEY_SECOND_WHEEL, cityWheel)
            }
        }
        saveSettingsData(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreSettingsData(savedInstanceState)
        val savedFirst = savedInstanceState?.getInt(KEY_FIRST_WHEEL) ?: -1
        // A null bundle gives city index 0.
        val savedSecond = savedInstanceState?.getInt(KEY_SECOND_WHEEL) ?: 0
        if (savedFirst >= 0) {
            // This rebuilds both wheels on the saved indices; for example, 3 and 5 select province
            // 3 and its city 5, ignoring the isDefault flags.
            initWheel(savedFirst, savedSecond, mBinding.firstWheel, mBinding.secondWheel)
        }
    }

    override fun setNextStepText(nextStepText: String) {
        // Uses _binding with a safe call, so it does nothing before inflation rather than
        // throwing.
        _binding?.btnNext?.text = nextStepText
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // Drops the stored hometown when the page is left.
        registerOrderInfo?.clearHometown()
    }

    companion object {
        private const val KEY_FIRST_WHEEL: String = "first_wheel"
        private const val KEY_SECOND_WHEEL: String = "second_wheel"
    }

    override fun getScreenName(): String {
        return "选择家乡页"
    }
}
