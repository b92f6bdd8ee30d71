/*
 * Lets the user pick a gender during registration and then advances the flow. Tapping the male or
 * female view stores 0 or 1 in the shared registerOrderInfo, updates the check icons and enables
 * the next button. The next button either goes straight on when the activity has an invite step,
 * or asks the activity-scoped view model for settings. Each settings emission, collected in
 * initViewModel, stores the tracker callback and then opens the next page. Icons come from the
 * nation rules in setSexIcon, and the selection is replayed into the views on state restore.
 */
package com.ixradex.feature.register.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import register.attribution.RegisterAdjustTracker
import com.ixradex.feature.register.activity.BaseInfoActivity
import com.pelvinix.ixradex.config.setting.bean.module.SexIconConfig
import com.obrovan.base.analysis.event.AlsScreen
import appconfig.AppConfigHolder
import databinding.FragmentPickGenderBinding as MedalItem
import ui.onViewClick
import app.image.ImageLoader
import kotlinx.coroutines.launch
import app.logging2.LoggerFacade
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import resources.R
import app.text.StringUtils
import translate.Translator
import feature.register.viewmodel.RegisterViewModel

class PickGenderFragment : BaseInfoFragment(), AlsScreen {

    /**
     * Scoped to the activity, so the other registration pages hosted by the same activity share
     * this instance and its settingsFlow.
     */
    private val mViewModel by activityViewModel<RegisterViewModel>()

    /**
     * Every use goes through safe calls, so view updates made while this is null are skipped.
     */
    private var mBinding: MedalItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = MedalItem.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // Drops the stored choice so the order keeps no gender from this page once it is gone.
        registerOrderInfo?.clearGender()
    }

    private fun genderChecked(): Boolean {
        // A null gender means nothing is selected, which is the state setNothingChecked produces.
        return registerOrderInfo?.gender != null
    }

    @SuppressLint("SetTextI18n")
    private fun initListener() {
        mBinding?.run {
            maleView.setOnClickListener {
                setMaleChecked()
            }

            femaleView.setOnClickListener {
                setFemaleChecked()
            }

            nextButton.onViewClick {
                if (context == null) return@onViewClick

                if (genderChecked()) {
                    val activityAct = activity as? BaseInfoActivity
                    // With an invite step the settings request is skipped. Otherwise navigation
                    // waits for settingsFlow to emit, and startNextPage is called from
                    // initViewModel.
                    if (activityAct?.containsInviteStep() == true) {
                        startNextPage()
                        return@onViewClick
                    }

                    // A null region id is sent as an empty string.
                    mViewModel.getNewSettings(
                        regionCode = registerRegionId.orEmpty(),
                        nationCode = registerOrderInfo?.nationCode
                    )
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveSettingsData(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Rebuilds the views from the stored value: 0 is male and 1 is female. Null or any other
        // value shows nothing checked, which also disables next and clears the gender.
        when (registerOrderInfo?.gender) {
            0 -> setMaleChecked()
            1 -> setFemaleChecked()
            else -> setNothingChecked()
        }
        restoreSettingsData(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Descriptions, icons and listeners are set up before super runs. The flow collector
        // starts only after it.
        setDescView()
        setSexIcon()
        initListener()
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    private fun setNothingChecked() {
        mBinding?.apply {
            femaleCheck.setImageResource(R.drawable.icon_unchecked)
            maleCheck.setImageResource(R.drawable.icon_unchecked)
            nextButton.isEnabled = false
        }
        // Clears the gender as well, so a disabled button and a missing gender always go together.
        registerOrderInfo?.clearGender()
    }

    private fun setMaleChecked() {
        mBinding?.apply {
            maleCheck.setImageResource(R.drawable.icon_checked)
            femaleCheck.setImageResource(R.drawable.icon_unchecked)
            nextButton.isEnabled = true
        }
        // Uses the same 0 = male code that onViewStateRestored maps back.
        registerOrderInfo?.newGender(0)
    }

    private fun setFemaleChecked() {
        mBinding?.apply {
            femaleCheck.setImageResource(R.drawable.icon_checked)
            maleCheck.setImageResource(R.drawable.icon_unchecked)
            nextButton.isEnabled = true
        }
        registerOrderInfo?.newGender(1)
    }

    override fun setNextStepText(nextStepText: String) {
        mBinding?.nextButton?.text = nextStepText
    }

    /*region
     * 设置描述文本
     * endregion */
    private fun setDescView() {
        val key = AppConfigHolder.AppInfo.current().config.genderDescKey
        // A null key returns quietly. A blank key is logged first and then ignored.
        key ?: return
        LoggerFacade.logDebug(TAG, "register_region -> setDescView :: descKey = $key")
        if (StringUtils.isBlankOrNull(key)) {
            return
        }
        val descTitle = Translator.translate(key)
        LoggerFacade.logVerbose(TAG, "register_region -> setDescView :: descValue = $descTitle")
        // A null translation shows as empty text rather than keeping the layout's text.
        mBinding?.descText?.text = descTitle ?: ""
    }

    /*region
     * 从register_page_config的sex_icon_config内获取选择性别图标
     * endregion */
    private fun setSexIcon() {
        // Without a nation the bundled default heads are used and the config is not read.
        if (registerNation.isNullOrEmpty()) {
            mBinding?.maleView?.setImageResource(R.drawable.man_default_head)
            mBinding?.femaleView?.setImageResource(R.drawable.female_default_head)
            return
        }

        // 印度带特殊处理
        if ("IN".equals(registerNation, true)) {
            mBinding?.maleView?.setImageResource(R.drawable.male_india)
            mBinding?.femaleView?.setImageResource(R.drawable.female_india)
            return
        }


        val sexIconConfigList =
            AppConfigHolder.AppInfo.current().config.modules?.all?.register_page_config?.sex_icon_config
        val nationCode = registerOrderInfo?.nationCode
        var sexIconConfig: SexIconConfig? = null
        if (sexIconConfigList != null) {
            // The first entry that matches wins. A match is the nation field (case-insensitive),
            // nationCode in nation_list, or the nation itself in nation_list. For example,
            // registerNation "AB" with an entry whose nation_list is ["AB"] matches through
            // listMatch even when nationCode is empty.
            for (item in sexIconConfigList) {
                val nationMatch = registerNation.equals(item.nation, true)
                val nationList = item.nation_list ?: listOf()
                val codeMatch = !nationCode.isNullOrEmpty() && nationList.contains(nationCode)
                val listMatch = nationList.contains(registerNation)
                if (nationMatch || codeMatch || listMatch) {
                    sexIconConfig = item
                    break
                }
            }
        }

        // 未命中配置
        if (sexIconConfig == null) {
            mBinding?.maleView?.setImageResource(R.drawable.man_default_head)
            mBinding?.femaleView?.setImageResource(R.drawable.female_default_head)
            return
        }


        LoggerFacade.logVerbose(TAG, "register_region -> setSexIcon :: has same nation")

        // Both URLs are required. If either is blank, both views fall back to the defaults, so a
        // remote icon is never paired with a bundled one.
        if (StringUtils.isBlankOrNull(sexIconConfig.male_icon) || StringUtils.isBlankOrNull(
                sexIconConfig.female_icon
            )
        ) {
            mBinding?.maleView?.setImageResource(R.drawable.man_default_head)
            mBinding?.femaleView?.setImageResource(R.drawable.female_default_head)
            return
        }

        ImageLoader.loadUrlDrawableWithDefaults(mBinding?.maleView, sexIconConfig.male_icon)
        ImageLoader.loadUrlDrawableWithDefaults(mBinding?.femaleView, sexIconConfig.female_icon)
    }

    /*region
     * 初始化ViewModel
     * endregion */
    private fun initViewModel() {
        // Collection lasts as long as the fragment's lifecycle scope. Every emission, not only the
        // first, leads to startNextPage.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.settingsFlow.collect {
                    // The callback is stored before navigating, so the next page already sees it.
                    RegisterAdjustTracker.callback = it
                    startNextPage()
                }
            }
        }
    }

    companion object {
        private val TAG = PickGenderFragment::class.java.simpleName
    }

    override fun getScreenName(): String {
        // Fixed screen name reported through AlsScreen.
        return "选择性别页"
    }

}
