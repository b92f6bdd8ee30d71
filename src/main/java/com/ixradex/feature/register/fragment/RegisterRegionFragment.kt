/*
 * Drives the registration step where the user picks a region from a two-column grid of region
 * groups. A pick writes region code, nation code and invite-code visibility into
 * registerOrderInfo, stores the adapter's SelectionKey and enables the next button. Nation entries
 * with sub-regions open a bottom sheet whose choice is written back into the nation and redrawn.
 * Tapping next asks the shared view model for settings, and the page moves on only when
 * settingsFlow emits. The selection key is saved to the Bundle and reapplied to the adapter when
 * view state is restored.
 */
package com.ixradex.feature.register.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.ixradex.feature.foundation.bean.CountryItem
import com.ixradex.feature.foundation.bean.SubRegion
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.base.util.utils.DeviceUtil
import databinding.RegisterRegionBinding
import feature.register.viewmodel.RegisterViewModel
import app.ui.adapter2.RegionPickerAdapter
import app.ui.adapter2.RegionPickerAdapter.SelectionKey
import register.attribution.RegisterAdjustTracker
import analytics.Analytics
import app.storage.AppContextHolder
import viewext.onClick
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RegisterRegionFragment : BaseInfoFragment(), AlsScreen {

  private val TAG = RegisterRegionFragment::class.java.simpleName
  /**
   * Scoped to the activity, so settingsFlow and showLanguageDialog are shared with other fragments
   * of the same activity and outlive this fragment's view.
   */
  private val mViewModel by activityViewModel<RegisterViewModel>()
  /**
   * Kept across view recreation; the shown code never resets it, so initView runs only on the
   * first onCreateView and later views reuse the same root.
   */
  private var binding: RegisterRegionBinding? = null
  private var selectedRegionId: String? = null
  /**
   * Set from the chosen sub-region's isUnknown and read when settings arrive, where true forces
   * the argument passed to startNextPage.
   */
  var mSelectedUnknown = false
  /**
   * Throws if read before onCreateView has inflated the binding.
   */
  private val mBinding: RegisterRegionBinding get() = binding!!

  /**
   * The last key reported by the adapter; it is the only source onSaveInstanceState uses to
   * persist the selection.
   */
  private var selectKey: SelectionKey? = null

  override fun getScreenName(): String = "选择语言页"

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    if (binding == null) {
      binding = RegisterRegionBinding.inflate(inflater, container, false)
      initView()
    }
    return binding?.root
  }

  private fun initView() {
    initViewModel()
    initLinearLayout()
    initListener()
  }

  private fun initListener() {
    mBinding.btnNext.onClick {
      // Sends an empty string when no region code is set; navigation happens later, in the
      // settingsFlow collector.
      mViewModel.getNewSettings(registerOrderInfo?.regionCode.orEmpty(), registerOrderInfo?.nationCode)
    }
  }

  private fun initLinearLayout() {
    // 选区域和国家的适配和列表
    val groups = registerRegionGroups ?: emptyList()
    val adapter = RegionPickerAdapter(groups) { skey, group, child ->
      val checkedSubNation = if (child is SubRegion.SubNation) child.checkSubRegion else child
      registerOrderInfo?.newRegionCode(checkedSubNation?.regionId)
      registerOrderInfo?.newNationCode(checkedSubNation?.nationCode)
      // True only when the region id is in inviteCodeRegions; a null id or null list gives false.
      registerOrderInfo?.newShowInviteCode(
          checkedSubNation?.regionId?.let { regionId -> inviteCodeRegions?.contains(regionId) }
              ?: false)
      selectedRegionId = checkedSubNation?.regionId
      mSelectedUnknown = checkedSubNation?.isUnknown ?: false
      selectKey = skey
      mBinding.btnNext.isEnabled = true
      Analytics.getInstance().track("/feature/register/select_region_code") {
        // The literal text "null" is sent when no region code is set.
        put("request_region_code", registerOrderInfo?.regionCode ?: "null")
        put("select_region_name", group.nationName ?: "")
        put("android_id", DeviceUtil.getAndroidId(AppContextHolder.getContext()))
      }
    }

    // Fires for a nation with sub-regions; each CountryItem is marked checked when its nationCode
    // equals that of the sub-region currently checked.
    adapter.nationSelectedListener = { subNation, region, group, parentPos, childInGroup
      ->
      val sheet =
          RegionSelectionBottomSheet.newInstance(
              subNation.name ?: "",
              ArrayList(
                  subNation.subRegion?.map { item ->
                    CountryItem(
                        item.name ?: "",
                        (item as? SubRegion.SubNationDirect)?.nationFlagUrl ?: "",
                        item.regionId ?: "",
                        subNation.checkSubRegion?.nationCode == item.nationCode)
                  }
                      ?: emptyList()))
      sheet.onCountrySelected = { country: CountryItem ->
        // 根据 nationName 和 regionId 查找对应的子地区项
        val selectedSubRegion =
            subNation.subRegion?.find {
              // Matches on both name and regionId, the two fields CountryItem keeps; if nothing
              // matches, the selection stays unchanged.
              it.name == country.nationName && it.regionId == country.regionId
            }

        selectedSubRegion?.let { region ->
          // 更新选中的子地区为新的选择
          subNation.checkSubRegion = region
          // 刷新列表以显示新的选择
          adapter.notifyChildSelected(parentPos, childInGroup, subNation, group)
        }
      }
      sheet.show(childFragmentManager, "RegionSelectionBottomSheet")
    }

    val rv = mBinding.regionList
    val layoutManager = GridLayoutManager(rv.context, 2)
    // The adapter decides per position how many of the 2 columns an item spans, e.g. 2 makes a
    // full-width row.
    layoutManager.spanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
          override fun getSpanSize(position: Int): Int = adapter.getSpanSize(position)
        }

    rv.layoutManager = layoutManager
    rv.adapter = adapter
  }

  private fun initViewModel() {
    // Runs in the fragment's scope, not the view's, and is started once because initView runs
    // once.
    lifecycleScope.launch {
      launch {
        mViewModel.settingsFlow.collect { task ->
          RegisterAdjustTracker.callback = task
          startNextPage(if (mSelectedUnknown) true else removeHomeTown)
        }
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // The local copy allows smart casts on a mutable property.
    when (val key = selectKey) {
      is SelectionKey.NationDirectKey, is SelectionKey.LanguageKey -> {
        outState.putInt("key_group_index", key.groupIndex)
        outState.putInt("key_child_index", key.childIndex)
        outState.putInt("key_item_marker_type", key.type)
      }

      is SelectionKey.NationKey -> {
        outState.putInt("key_group_index", key.groupIndex)
        outState.putInt("key_child_index", key.childIndex)
        outState.putInt("key_item_marker_type", key.type)
        val subNationCode = key.checkSubNationCode
        val subRegionId = key.checkedSubNationRegionId
        // The sub-selection is saved only when both the code and the id are non-empty.
        if (!subNationCode.isNullOrEmpty() && !subRegionId.isNullOrEmpty()) {
          outState.putString("key_item_sub_checked_nation_code", subNationCode)
          outState.putString("key_item_sub_checked_region_id", subRegionId)
        }
      }

      else -> Unit
    }

    // 保存提示数据
    saveSettingsData(outState)
  }

  override fun setNextStepText(nextStepText: String) {
    mBinding.btnNext.text = nextStepText
  }

  /**
   * Clears the region, nation and invite-code fields so registerOrderInfo no longer holds this
   * page's choice.
   */
  override fun onPageDestroy() {
    super.onPageDestroy()
    // 清除无用数据
    registerOrderInfo?.clearRegionCode()
    registerOrderInfo?.clearNationCode()
    registerOrderInfo?.clearInviteCode()
    registerOrderInfo?.clearShowInviteCode()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewLifecycleOwner.lifecycleScope.launch {
      // Collection restarts on every resume and is cancelled when the fragment leaves RESUMED.
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        launch {
          mViewModel.showLanguageDialog.collect { shown ->
            if (shown) {
              return@collect
            }
            if (!registerReginTitles.isNullOrEmpty()) {
              mViewModel.markShowLanguageSelectDialog()
              val sheet =
                  RegisterSelectLanguageDialog.newInstance(
                      registerReginTitles ?: ArrayList<String>())
              // Uses parentFragmentManager, unlike the region sheet, which uses
              // childFragmentManager.
              sheet.show(parentFragmentManager, sheet::class.java.simpleName)
            }
          }
        }
      }
    }
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    // Nothing was saved on first creation.
    if (savedInstanceState == null) {
      return
    }
    // A default of -1 means nothing was saved, so both indices must be zero or greater before any
    // selection is reapplied.
    val groupIndex = savedInstanceState.getInt("key_group_index", -1)
    val childIndex = savedInstanceState.getInt("key_child_index", -1)
    if (groupIndex >= 0 && childIndex >= 0) {
      // The marker type is the key's type saved in onSaveInstanceState.
      when (savedInstanceState.getInt("key_item_marker_type", -1)) {
        1,
        2 -> {
          (mBinding.regionList.adapter as? RegionPickerAdapter)?.selectChild(groupIndex, childIndex)
        }

        3 -> {
          val nationCode = savedInstanceState.getString("key_item_sub_checked_nation_code")
          val regionId = savedInstanceState.getString("key_item_sub_checked_region_id")
          (mBinding.regionList.adapter as? RegionPickerAdapter)?.selectChild(groupIndex, childIndex)
        }

        else -> Unit
      }
      (mBinding.regionList.adapter as? RegionPickerAdapter)?.selectChild(groupIndex, childIndex)
    }
    // 设置提示数据
    restoreSettingsData(savedInstanceState)
  }
}
