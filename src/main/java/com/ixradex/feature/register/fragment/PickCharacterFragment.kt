/*
 * A registration step in which the user picks character traits from a list drawn from app config,
 * chosen by gender and shown in a flexbox grid. The adapter reports each new selection count back.
 * That count updates the count text, enables or disables the next button and notifies
 * selectedCharacterListener. Pressing next, or any emission of the shared view model's
 * settingsFlow, writes the checked ids into registerOrderInfo and moves to the next page. Checked
 * ids survive recreation through the saved-state bundle, which is read after the adapter has been
 * built.
 */
package com.ixradex.feature.register.fragment

import app.ui.adapter2.MemberEditAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import appconfig.AppConfigHolder as AppConfigManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.pelvinix.ixradex.config.setting.bean.member.CharacterConfigBean
import com.obrovan.base.analysis.event.AlsScreen
import databinding.ProfilePhotoBinding
import kotlinx.coroutines.launch
import register.model.RegisterSettingsData
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import res.R
import app.i18n.ResourceHelper
import register.attribution.RegisterAdjustTracker
import click.setOnClick
import feature.register.viewmodel.RegisterViewModel

class PickCharacterFragment : BaseInfoFragment(), AlsScreen {
    private var mBinding: ProfilePhotoBinding? = null

    private val mViewModel: RegisterViewModel by activityViewModel()

    var selectedCharacterListener: ((Boolean) -> Unit)? = null

    /**
     * Ids that are null or not numeric become 0, so member ids "3" and "x" give [3, 0]. Before the
     * adapter exists the result is an empty list.
     */
    private fun getCheckedCharacterIds(): ArrayList<Int> {
        val list = mCharacterAdapter?.getCheckedMembers()
        val res = list?.map { it.id?.toIntOrNull() ?: 0 } ?: emptyList()
        return ArrayList<Int>(res)
    }

    private var mCharacterAdapter: MemberEditAdapter? = null

    override fun getScreenName(): String {
        return "选择性格特点页面"
    }

    override fun getScreenUrl(): String {
        return super.getScreenUrl()
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return super.getTrackProperties()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated only once per fragment instance and reused when the view is
        // created again.
        if (mBinding == null) {
            mBinding = ProfilePhotoBinding.inflate(inflater, container, false)
        }
        return mBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the listener stops the host from getting selection callbacks once the view is
        // gone.
        selectedCharacterListener = null
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        registerOrderInfo?.clearCharacters()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written only when something is checked, so a restore with nothing selected
        // finds null and skips reapplying.
        if (getCheckedCharacterIds().isNotEmpty()) {
            outState.putIntegerArrayList(
                KEY_CHECKED_CHARACTER_IDS,
                getCheckedCharacterIds()
            )
        }

        saveSettingsData(outState)
    }

    /**
     * Order matters here. resetSelectCount() with no count disables the next button first.
     * initRecyclerView must create the adapter before onViewStateRestored runs, because that
     * method applies the saved ids to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setMaxCheckedCount()
        resetSelectCount()
        initRecyclerView()
        initListener()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val checkedCharacterIds =
            savedInstanceState?.getIntegerArrayList(KEY_CHECKED_CHARACTER_IDS)
        if (checkedCharacterIds != null && checkedCharacterIds.isNotEmpty()) {
            // Set checked character ids.
            mCharacterAdapter?.applySelectedIds(checkedCharacterIds)

            // Update selected count.
            val size = mCharacterAdapter?.getCheckedMembers()?.size ?: 0
            resetSelectCount(size)
        }
        restoreSettingsData(savedInstanceState)
    }

    override fun setNextStepText(nextStepText: String) {
        mBinding?.nextButton?.text = nextStepText
    }

    private fun initListener() {
        mBinding?.nextButton?.setOnClick { _ ->
            val orderInfo =
                registerOrderInfo
            // Whatever is checked at click time replaces the characters in the order info before
            // the page advances.
            orderInfo?.newCharacters(getCheckedCharacterIds())
            startNextPage()
        }
    }

    private fun initRecyclerView() {
        val appInfoConfigBean =
            AppConfigManager.getInstance().appInfoConfigBean
        val characterConfigBean: CharacterConfigBean? =
            appInfoConfigBean.characterConfig
        val male = selectMale()
        val characterList =
            if (male) (characterConfigBean?.male ?: listOf()) else (characterConfigBean?.female
                ?: listOf())
        // The adapter is built with the limit 4, and its callback's second argument is the current
        // selected count.
        val adapter = MemberEditAdapter(characterList, 4) { _, selectedCount ->
            resetSelectCount(
                selectedCount
            )
        }
        mCharacterAdapter = adapter
        mBinding?.recyclerView?.adapter = adapter
        // left aligned.
        mBinding?.recyclerView?.layoutManager = FlexboxLayoutManager(context)
    }

    private fun initViewModel() {
        // Every value collected from settingsFlow is stored in RegisterAdjustTracker.callback and
        // then runs the same save-and-advance steps as the next button, so each emission advances
        // the page.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.settingsFlow
                    .collect { settingsData: RegisterSettingsData? ->
                        RegisterAdjustTracker.callback = settingsData
                        val orderInfo =
                            registerOrderInfo
                        orderInfo?.newCharacters(getCheckedCharacterIds())
                        startNextPage()
                    }
            }
        }
    }

    private fun resetSelectCount(count: Int = 0) {
        // For example, a count of 2 shows "2", enables next and passes true to the listener. A
        // count of 0 disables next and passes false.
        mBinding?.selectedCountText?.text = count.toString()

        val hasSelected = count > 0
        mBinding?.nextButton?.isEnabled = hasSelected
        selectedCharacterListener?.invoke(hasSelected)
    }

    private fun setMaxCheckedCount() {
        mBinding?.maxCountText?.text =
            ResourceHelper.getFormattedStringForFragment(this, R.string.txt_registered_choose_up_to_d, "4")
    }

    fun submitSelection() {
        // This takes the same path as a tap on the next button.
        mBinding?.nextButton?.performClick()
    }

    companion object {
        private const val MAX_SELECT_COUNT = 4
        private const val KEY_CHECKED_CHARACTER_IDS = "key_checked_character_ids"
    }
}
