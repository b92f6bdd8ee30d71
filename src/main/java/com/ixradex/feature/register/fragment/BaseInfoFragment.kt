/*
 * Base fragment for one step of a multi-step registration flow, reading its step position and
 * carried registration data from fragment arguments. Order info and region data each resolve in a
 * fixed order: an assigned value wins, then the value restored in onViewStateRestored, then the
 * argument. onSaveInstanceState writes the resolved values back so they survive recreation.
 * onViewCreated installs a back handler and sets the button text through the overridable
 * setNextStepText. startNextPage either posts LastStepEvent on the final step or starts
 * BaseInfoActivity for the next index with every carried value.
 */
package com.ixradex.feature.register.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import appcore.AppNetHelper
import com.ixradex.feature.foundation.bean.GroupRegion
import com.ixradex.feature.register.activity.BaseInfoActivity
import com.ixradex.feature.register.bean.RegisterOrderInfo
import eventbus.EventBusHelper
import fragmentext.stringForFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import register.model.RegisterRegionData
import register.model.RegisterSettingsData
import register.step.LastStepEvent
import router.Router as RouterHelper
import res.StringRes

open class BaseInfoFragment : Fragment() {

    companion object {
        private const val KEY_SAVE_REGISTER_ORDER_INFO = "key_save_register_order_info"
        private const val KEY_SAVE_REGISTER_REGION_DATA = "key_save_register_region_data"
        const val KEY_SETTINGS_DATA = "settings_data"
    }

    private val nextStepText = StringRes.nextStep
    private val doneStepText = StringRes.doneStep

    /**
     * Zero-based index of this step; 0 when arguments are missing.
     */
    private val stepIndex: Int
        get() = arguments?.getInt("key_step", 0) ?: 0

    /**
     * A positive value overrides the step count passed in arguments.
     */
    var changeStepSize = 0

    /**
     * With changeStepSize 0 and an argument count of 4 this gives 4; with changeStepSize 3 it
     * gives 3 whatever the argument says.
     */
    private val stepSize: Int
        get() {
            val changeSize = changeStepSize
            val otherSize = arguments?.getInt("key_register_step_count", 0) ?: 0
            return if (changeSize <= 0) {
                otherSize
            } else {
                changeSize
            }
        }


    private val argumentRegisterOrderInfo: RegisterOrderInfo? by lazy { arguments?.getParcelable("key_register_order_info") }
    private var mSavedRegisterOrderInfo: RegisterOrderInfo? = null
    /**
     * Once the backing field is non-null it is returned as is, so a value restored later is
     * ignored. A read before onViewStateRestored caches the argument copy. A null result is not
     * cached, so the next read tries again.
     */
    var registerOrderInfo: RegisterOrderInfo? = null
        get() {
            val current = field
            if (current != null) {
                return field
            }
            val savedRegisterOrderInfo = mSavedRegisterOrderInfo
            if (savedRegisterOrderInfo != null) {
                field = savedRegisterOrderInfo
                return savedRegisterOrderInfo
            }
            field = argumentRegisterOrderInfo
            return field
        }
    val registerNation: String? by lazy { arguments?.getString("key_nation") }
    val registerRegionId: String? by lazy { arguments?.getString("key_region_id") }
    val shouldSkipRegionPick: Boolean by lazy { arguments?.getBoolean("key_should_skip_region_pick") ?: false }
    val removeHomeTown: Boolean by lazy { arguments?.getBoolean("key_region_remove_home_town") ?: false }
    val platformInfo: Boolean by lazy { arguments?.getBoolean("platform_info") ?: false }
    val registerReginTitles: ArrayList<String>? by lazy { arguments?.getStringArrayList("key_region_titles") }
    val registerRegionGroups: ArrayList<GroupRegion>? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList("key_group_regions", GroupRegion::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList<GroupRegion>("key_group_regions")
        }
    }
    val inviteCodeRegions: ArrayList<String>? by lazy { arguments?.getStringArrayList("invite_code_regions") }

    private val mRegisterRegionData: RegisterRegionData? by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable("key_register_region_data", RegisterRegionData::class.java)
        } else {
            arguments?.getParcelable("key_register_region_data")
        }
    }
    private var mSavedRegisterRegionData: RegisterRegionData? = null
    /**
     * Resolves in the same order as registerOrderInfo and caches the first non-null value.
     */
    var registerRegionData: RegisterRegionData? = null
        get() {
            if (field != null) return field
            return mSavedRegisterRegionData?.also {
                field = mSavedRegisterRegionData
            } ?: mRegisterRegionData.also { field = mRegisterRegionData }
        }

    /**
     * 从 Email 跳转过来
     */
    val fromEmail: Boolean by lazy { arguments?.getBoolean("key_from_email") ?: false }

    /**
     * 是否是最后一步
     */
    fun lastStep(): Boolean {
        // With stepSize 4, only index 3 or higher counts as last. With stepSize 0 every index
        // counts, because the bound becomes -1.
        return stepIndex >= stepSize - 1
    }

    open fun onPageDestroy() {
        AppNetHelper.root.d("BaseInfoFragment", "onPageDestroy :: ${this::class.java.simpleName}")
    }

    /**
     * Reads through the getters, so an argument-derived value is also persisted under the saved
     * keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val orderInfo = registerOrderInfo
        if (orderInfo != null) {
            outState.putParcelable(KEY_SAVE_REGISTER_ORDER_INFO, orderInfo)
        }
        AppNetHelper.root.e("BaseInfoFragment", "register_region -> onSaveInstanceState :: selectRegion size = ${registerRegionData?.selectRegion?.size}")
        registerRegionData?.let {
            outState.putParcelable(KEY_SAVE_REGISTER_REGION_DATA, it)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A null bundle sets both saved values to null, so the getters fall back to the arguments.
        mSavedRegisterOrderInfo = savedInstanceState?.getParcelable(KEY_SAVE_REGISTER_ORDER_INFO)
        val stateRegionData: RegisterRegionData? = if (Build.VERSION.SDK_INT >= 33) {
            savedInstanceState?.getParcelable(KEY_SAVE_REGISTER_REGION_DATA, RegisterRegionData::class.java)
        } else {
            savedInstanceState?.getParcelable(KEY_SAVE_REGISTER_REGION_DATA)
        }
        AppNetHelper.root.i("BaseInfoFragment", "register_region -> onViewStateRestored :: selectRegion size = ${stateRegionData?.selectRegion?.size}")
        mSavedRegisterRegionData = stateRegionData
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is bound to the view lifecycle and goes away with the view. Back finishes
        // the whole activity instead of returning to an earlier step.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onPageDestroy()
                activity?.finish()
            }
        })
        // The route gets a tag made of the concrete subclass name and the calling method.
        lifecycleScope.launch(Dispatchers.Main) {
            RouterHelper.open("/register/attempt/get/adjust/info", "register_step" to "${this@BaseInfoFragment::class.java.simpleName}.onViewCreated")
        }
        // Runs after lastStep can be evaluated from arguments, so the final step shows the done
        // text.
        setNextStepText(stringForFragment(if (lastStep()) doneStepText else nextStepText)!!)
    }

    /**
     * Pushes settings saved by saveSettingsData back into AppNetHelper.settings. Neither method is
     * called in this class, so a subclass must pair them on the same bundle.
     */
    fun restoreSettingsData(savedInstanceState: Bundle?) {
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState?.getParcelable(KEY_SETTINGS_DATA, RegisterSettingsData::class.java)
        } else {
            (savedInstanceState?.getParcelable(KEY_SETTINGS_DATA) as? RegisterSettingsData)
        }
        data?.let { AppNetHelper.settings.updateSettingsData(it) }
    }

    /**
     * Writes nothing when there are no current settings, so restoreSettingsData then leaves
     * settings untouched.
     */
    fun saveSettingsData(outState: Bundle) {
        val data = AppNetHelper.settings.currentSettingsData()
        if (data != null) {
            outState.putParcelable(KEY_SETTINGS_DATA, data)
        }
    }

    /**
     * No-op hook. Subclasses override it to show the next or done label chosen in onViewCreated.
     */
    open fun setNextStepText(text: String) {

    }

    /**
     * 是否选择男性
     */
    fun selectMale(): Boolean {
        // True only when gender equals 0; missing order info gives false.
        return registerOrderInfo?.gender == 0
    }

    /**
     * 跳转下一页
     */
    fun startNextPage(removeHomeTown: Boolean = this@BaseInfoFragment.removeHomeTown) {
        // A detached fragment returns here, before any routing or navigation.
        val act = activity ?: return
        lifecycleScope.launch(Dispatchers.Main) {
            RouterHelper.open("/register/attempt/get/adjust/info", "register_step" to "${this@BaseInfoFragment::class.java.simpleName}.startNextPage")
        }

        // On the last step no activity starts. The event carries the current index and order info,
        // so whoever handles it finishes the flow.
        if (lastStep()) {
            EventBusHelper.post(LastStepEvent(stepIndex, registerOrderInfo))
            return
        }
        // The next activity gets index + 1 and the currently resolved data, so changes made on
        // this step reach the next one.
        BaseInfoActivity.start(
            act,
            stepIndex + 1,
            registerOrderInfo,
            registerRegionData,
            registerNation,
            registerRegionId,
            shouldSkipRegionPick,
            registerReginTitles,
            registerRegionGroups,
            inviteCodeRegions,
            removeHomeTown,
            platformInfo,
            fromEmail
        )
    }
}
