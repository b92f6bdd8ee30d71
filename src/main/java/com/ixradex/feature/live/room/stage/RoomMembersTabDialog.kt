/*
 * Shows the room member list as a bottom sheet with a tab pager: an optional invite tab first,
 * then all users and mic users. Mic id and room mode come from preset fields or, when those are
 * unset, from the fragment arguments, and the mode picks the header background and whether the
 * clear-screen switch row is shown. The switch state lives in the default key-value store under
 * one key, which is read when the row is shown and reset to false otherwise. onStart sizes the
 * sheet to its content and, after layout, pins its peek height to the measured content height.
 */
package com.ixradex.feature.live.room.stage

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import appconfig.AppConfigHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.uikit.view.UiKitSwitchButton
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.binding3.SwitchTabPagerBinding
import app.i18n.ResourceHelper
import storage.KeyValueStore
import roomres.R
import room.RoomType
import router.Router
import app.room.member.RoomStagePagerAdapter
import app.text.isNullOrBlankOrNull

class RoomMembersTabDialog : BottomSheetDialogFragment() {

    private val TAG = "RoomMembersTabDialog"
    private var _binding: SwitchTabPagerBinding? = null
    private val mBinding get() = _binding!!
    /**
     * Public so callers can set them before showing; micId and mode are filled from arguments only
     * while still unset, and showInviteTool decides both the adapter pages and the tab titles.
     */
    var micId: String? = null
    var mode: Int = 0
    var showInviteTool: Boolean = false

    /**
     * Falls back to true when the app config or any nested level down to the switch is missing.
     */
    private val mClearScreenSwitch:Boolean by lazy {
        AppConfigHolder.getAppConfig().config.modules?.live?.live_room_config?.clear_screen_switch ?: true
    }

    private val mAllUsersTitle: String
        get() = ResourceHelper.getStringForFragment(this, R.string.room_members_all_users)

    private val mInviteTitle: String
        get() = ResourceHelper.getStringForFragment(this, R.string.room_members_invite)

    private val mMicUsersTitle: String
        get() = ResourceHelper.getStringForFragment(this, R.string.room_members_mic_users)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Router.inject runs before initData, so any value it places in micId or mode is kept
        // rather than replaced from the arguments.
        Router.inject(this, RoomMembersTabDialog::class.java)
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SwitchTabPagerBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Wrapping the sheet container makes the sheet follow the pager's height instead of the
        // container's own layout height.
        dialog?.window?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.let { container ->
            container.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Posted so it runs after layout, when the measured height is known; a peek height equal
        // to the content height with hiding disabled keeps the whole sheet shown and stops it
        // being dragged away. If the view is already gone the peek height falls back to 0.
        view?.post {
            val parent = view?.parent as? View
            val params = parent?.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = params?.behavior
            (behavior as? BottomSheetBehavior<*>)?.apply {
                isHideable = false
                peekHeight = this@RoomMembersTabDialog.view?.measuredHeight ?: 0
            }
            parent?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun initData() {
        if (micId.isNullOrBlankOrNull()){
            micId = arguments?.getString("mic_id")
        }
        // Zero is treated as unset; getInt returns 0 for a missing "mode" key, so mode can still
        // be 0 after this.
        if (mode == 0){
            mode = arguments?.getInt("mode") ?: 0
        }
    }

    private fun initView() {
        initBackgroundView()
        initClearScreenSwitch()
        initFragments()
        initListener()
    }

    private fun initBackgroundView() {
        if (mode == RoomType.MATCHMAKING_ROOM.value) {
            mBinding.headerLayout.setBackgroundResource(R.drawable.room_members_matchmaking_bg)
        }
    }

    private fun initClearScreenSwitch(){
        // The row appears only when the config allows it and the room is ANGEL_7_ROOM; in every
        // other case the stored flag is overwritten with false, so it never stays on from an
        // earlier room of that type.
        if (mClearScreenSwitch && mode == RoomType.ANGEL_7_ROOM.value){
            val clearScreenSwitch = KeyValueStore.getDefault().getBoolean("angel_room_clear_screen_switch")
            mBinding.switchButton.setOpened(clearScreenSwitch)
            setSwitchContentDescription(clearScreenSwitch)
            mBinding.stateLinear.visibility = View.VISIBLE
        } else {
            KeyValueStore.getDefault().put("angel_room_clear_screen_switch", false)
        }
    }

    private fun initFragments() {
        _binding?.apply {
            pager.adapter = RoomStagePagerAdapter(this@RoomMembersTabDialog, micId, showInviteTool)
            // With at most three pages, a limit of 2 keeps every page alive while switching tabs.
            pager.offscreenPageLimit = 2

            tabLayout.setTabTextSize(16f, 18f)
            val colorSelect = resources.getColor(R.color.room_members_tab_selected)
            val colorNormal = resources.getColor(R.color.room_members_tab_normal)
            tabLayout.setTabMode(0)
            tabLayout.setTabColors(colorNormal, colorSelect)
            // Titles must follow the page order RoomStagePagerAdapter builds from the same flag;
            // true gives invite, all users, mic users.
            val titles = if (showInviteTool) {
                listOf(mInviteTitle, mAllUsersTitle, mMicUsersTitle)
            } else {
                listOf(mAllUsersTitle, mMicUsersTitle)
            }
            tabLayout.setupWithViewPager(pager, titles)
            pager.setCurrentItem(0, false)
        }
    }

    private fun initListener(){
        mBinding.apply {
            // Tapping the background image or the content area closes the sheet;
            // dismissAllowingStateLoss lets this work even after state has been saved.
            backgroundImage.setOnClickListener {
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            contentLayout.setOnClickListener {
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // These listeners only report the click, but setting them makes the views clickable,
            // so a tap on them is handled there and not passed to an enclosing view's click
            // listener.
            stateLinear.setOnClickListener {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            headerLayout.setOnClickListener {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            titleText.setOnClickListener {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            switchButton.setOnStateChangedListener(object : UiKitSwitchButton.OnStateChangedListener {
                // Each state change stores the new value, clicks titleText so the change is
                // reported through its tracking listener, and then updates the accessibility text.
                override fun onClosed(button: UiKitSwitchButton?) {
                    setClearScreenSwitch(false)
                    titleText.performClick()
                    setSwitchContentDescription(false)
                }

                override fun onOpened(button: UiKitSwitchButton?) {
                    setClearScreenSwitch(true)
                    titleText.performClick()
                    setSwitchContentDescription(true)
                }
            })
        }
    }

    /**
     * Sets the button to match again and persists the value under the same key
     * initClearScreenSwitch reads.
     */
    private fun setClearScreenSwitch(boolean: Boolean){
        mBinding.switchButton.setOpened(boolean)
        KeyValueStore.getDefault().put("angel_room_clear_screen_switch", boolean)
    }

    /**
     * The description depends only on the state passed in and ends with the class tag.
     */
    private fun setSwitchContentDescription(boolean: Boolean){
        mBinding.titleText.contentDescription = if (boolean) "room_members_tab_switch/off/${TAG}" else "income_task_reminder_switch/on/${TAG}"
    }
}
