/*
 * Lets the user pick a body weight during registration from a wheel whose entries come from the
 * app config's weight list. When the view is created, buildModel fills the wheel, preselects the
 * default entry for the chosen gender and wires the next-step button, which stores the picked
 * entry's id in the shared order info and moves on. The wheel position is saved to and restored
 * from the instance-state bundle. If the config list is null or empty, an analytics event is sent
 * instead and the button gets no click handler.
 */
package com.ixradex.feature.register.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.obrovan.base.analysis.event.AlsScreen
import kotlinx.coroutines.launch
import register.attribution.RegisterAdjustTracker
import analytics.Analytics
import appconfig.AppConfigHolder
import databinding.FragmentWeightBinding
import click.setOnClick

class WeightFragment : BaseInfoFragment(), AlsScreen {

    private val TAG = WeightFragment::class.java.simpleName

    /**
     * Set in onCreateView; every access uses safe calls, so calls made while it is null do
     * nothing.
     */
    private var mBinding: FragmentWeightBinding? = null

    override fun setNextStepText(nextStepText: String) {
        mBinding?.nextStepButton?.text = nextStepText
    }

    override fun getScreenName(): String = "选择体重页"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentWeightBinding.inflate(inflater, container, false)
        return mBinding?.getRoot()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // Removes any weight this page stored in the shared order info.
        registerOrderInfo?.clearWeight()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val index = mBinding?.wheelView?.getCurrentItem()
        // A null binding or a negative position stores nothing, so a later restore sees no key.
        if (index != null && index >= 0) {
            outState.putInt(KEY_CHECKED_WEIGHT, index)
        }
        saveSettingsData(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buildModel()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so a bundle without a saved position
        // still selects the first entry if the wheel has items.
        val index = savedInstanceState?.getInt(KEY_CHECKED_WEIGHT)
        val count = mBinding?.wheelView?.getAdapter()?.getItemsCount() ?: 0
        // The count is 0 while no adapter is set, so the restored position is ignored in that
        // case.
        if (index != null && index >= 0 && index < count) {
            mBinding?.wheelView?.setCurrentItem(index)
        }
        restoreSettingsData(savedInstanceState)
    }

    private fun buildModel() {
        lifecycleScope.launch {
            launch {
                mBinding?.wheelView?.setTypeface(Typeface.DEFAULT)
                mBinding?.wheelView?.setCyclic(false)
                val weightConfigs = AppConfigHolder.getInstance().config.weightConfig
                if (!weightConfigs.isNullOrEmpty()) {
                    val list = weightConfigs.map { it.name }
                    mBinding?.wheelView?.setAdapter(L7.a_2(list))
                    // Preselect the default entry for the chosen gender, falling back to the first one
                    val index = weightConfigs.indexOfFirst {
                        if (selectMale()) it.maleDefault() else it.femaleDefault()
                    }
                    mBinding?.wheelView?.setCurrentItem(if (index >= 0) index else 0)
                    mBinding?.wheelView?.setItemsVisibleCount(9)
                    mBinding?.nextStepButton?.setOnClick { _ ->
                        val index = mBinding?.wheelView?.getCurrentItem() ?: 0
                        val weight = list.getOrNull(index)
                        val weightBean = weightConfigs.getOrNull(index)
                        // The id is parsed as an Int; a non-numeric id or an index past the list
                        // gives null.
                        registerOrderInfo?.newWeight(weightBean?.id?.toIntOrNull())
                        RegisterAdjustTracker.logger.d(TAG, "weight :: weight = $weight")
                        startNextPage()
                    }
                } else {
                    // Records the region fields with "empty" or "null" placeholders, so the event
                    // is sent even when they are missing.
                    Analytics.getInstance().track("register/weight_config") {
                        put("weightConfig", "empty")
                        put("registerRegionId", registerRegionId ?: "empty")
                        put("registerOrderInfo.regionCode", registerOrderInfo?.regionCode ?: "null")
                        put("registerOrderInfo.nationCode", registerOrderInfo?.nationCode ?: "null")
                    }
                }
            }
        }
    }

    companion object {
        private const val KEY_CHECKED_WEIGHT = "key_checked_weight"
    }
}
