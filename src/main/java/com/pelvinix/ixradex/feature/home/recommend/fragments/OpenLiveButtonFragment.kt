/*
 * Shows a home-page button that either starts a live broadcast or opens a matchmaker application
 * web page, and runs the flow behind each. In onCreate the fragment registers on the event bus and
 * asks HomeViewModel to load live permissions. Once the view exists, it collects
 * livePermissionState while STARTED and shows or hides the container and the two buttons to match.
 * A tap on the start button, or a schema event, goes through openLiveClick, which may first send
 * the user to a rule-reading page and continue from onActivityResult or a result launcher. Event
 * bus events can also hide the container or show it again.
 */
package com.pelvinix.ixradex.feature.home.recommend.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.FrameContainerBinding
import app.home.recommend.HomeViewModel
import app.logging2.LoggerFacade
import app.module.ModuleLoader
import navigation.ActivityRequest
import router.Router
import app.storage.AppContextHolder
import utils.LifecycleUtils
import codec.StringCodec
import viewext.onClick
import app.visibility.Placeholder
import account2.AccountFacade
import com.pelvinix.ixradex.feature.home.recommend.RoomTypeActivity
import com.pelvinix.ixradex.feature.home.recommend.bean.LivePermission
import room.RoomType
import com.pelvinix.ixradex.feature.home.recommend.event.OpenLiveButtonEvent
import com.obrovan.data.live.bean.LiveRoom
import eventbus.EventBusHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class OpenLiveButtonFragment : Fragment() {

    private val TAG = OpenLiveButtonFragment::class.java.simpleName
    /**
     * Non-null only between onCreateView and onDestroyView; every access uses ?. so calls made
     * while no view exists do nothing.
     */
    private var _binding: FrameContainerBinding? = null
    private val mViewModel: HomeViewModel by viewModel()
    /**
     * Request code sent with the rule-page navigation; onActivityResult matches on it to know that
     * the rule page has returned.
     */
    private val CODE_REQUEST_READ_RULE = 199

    /**
     * 更新按钮UI状态
     */
    private fun handleButtonUi(permission: LivePermission) {
        _binding?.also {
            // showLiveRoomEntrance is checked first, so when both flags are true only the
            // open-live button shows; with neither flag the whole container is hidden.
            when {
                permission.showLiveRoomEntrance -> {
                    // 视频房开播
                    it.container.visibility = View.VISIBLE
                    it.applyLiveButton.visibility = View.GONE
                    it.openLiveButton.visibility = View.VISIBLE
                }

                permission.showMatchmakerApply -> {
                    // 媒婆申请开播
                    it.container.visibility = View.VISIBLE
                    it.applyLiveButton.visibility = View.VISIBLE
                    it.openLiveButton.visibility = View.GONE
                }

                else -> {
                    // 隐藏按钮
                    it.container.visibility = View.GONE
                }
            }
        }
    }


    private fun hasOnlyOneLiveRoom(): Boolean {
        val dialogData = mViewModel.createRoomDialogState.value
        val rooms = dialogData?.rooms
        // A null dialog state or room list counts as a single room, so before the dialog data
        // arrives callers take the direct path with the default LIVE_ROOM mode; a list of 2 rooms
        // returns false and leads to RoomTypeActivity.
        return rooms == null || rooms.size <= 1
    }

    private fun initData() {
        // Called from onCreate, before any view exists; the result reaches the UI through
        // livePermissionState, which initViewModel collects.
        mViewModel.loadLiveRoomPermission()
    }

    private fun initListener() {
        _binding?.also {
            // 开播按钮处理逻辑
            it.openLiveButton.onClick {
                openLiveClick(false)
            }

            // 申请媒婆的按钮处理逻辑
            it.applyLiveButton.onClick {
                // Reads the latest permission at click time; if the permission or its URL is null,
                // the tap does nothing.
                mViewModel.livePermissionState.value?.matchmakerApplyUrl?.let { url ->
                    Router.open("/webview", "page_url" to url, "webpage_title_type" to -1)
                }
            }
        }
    }

    private fun initView() {
        // Called from onViewCreated, so viewLifecycleOwner and _binding are both ready.
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and stops below it, so the
            // buttons show the latest permission after a return to this page; null values from
            // before loading ends are skipped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    mViewModel.livePermissionState.collect {
                        if (it != null) {
                            handleButtonUi(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * alreadyReadRule true skips the rule check, for callers that have already handled the rule
     * page.
     */
    private fun openLiveClick(alreadyReadRule: Boolean) {
        val dialogData = mViewModel.createRoomDialogState.value
        val liveRoom = Router.get("/live/get_live_room") as? LiveRoom
        // When the router returns a live room whose encoded room id equals the account token, the
        // rule check and the room choice are skipped and the room opens with the first room's mode
        // or LIVE_ROOM.
        if (liveRoom != null && StringCodec.encode(liveRoom.getRoomId()) == AccountFacade.token) {
            val mode = dialogData?.rooms?.firstOrNull()?.mode ?: RoomType.LIVE_ROOM.value
            openLiveRoom(mode)
            return
        }
        // Only a router result equal to true requires reading the rules; null or any other value
        // counts as false.
        val shouldReadRule = if (alreadyReadRule) false else Router.get("/report/should_read_rule") == true
        when {
            hasOnlyOneLiveRoom() -> {
                val mode = dialogData?.rooms?.firstOrNull()?.mode
                    ?: RoomType.LIVE_ROOM.value
                if (shouldReadRule) {
                    // The rule page opens with no close option; the room opens later from
                    // onActivityResult when read_all comes back true.
                    Router.build("/member/report_rule")
                        .param("rule_close_able", false)
                        .withActivityRequest(ActivityRequest(requestCode = CODE_REQUEST_READ_RULE, componentFragment = this))
                        .navigate()
                } else {
                    openLiveRoom(mode)
                }
            }

            else -> {
                activity?.let {
                    // With several room types, RoomTypeActivity gets the dialog data and the rule
                    // flag and handles both; nothing happens while the fragment has no activity.
                    RoomTypeActivity.launch(it, dialogData, shouldReadRule)
                }
            }
        }
    }

    /**
     *  跳转到开播页面
     */
    private fun openLiveRoom(mode: Int) {
        Router.open("/live/open_live_room", "mode" to mode)
    }

    /**
     * Skips the rule and room-count checks; used after the rule page reports that all rules were
     * read.
     */
    private fun openLiveRoomDirect() {
        val dialogData = mViewModel.createRoomDialogState.value
        dialogData?.rooms?.size
        val mode = dialogData?.rooms?.firstOrNull()?.mode ?: RoomType.LIVE_ROOM.value
        openLiveRoom(mode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for the rule request, with a data intent carrying read_all true, opens
        // the room; a cancel or a missing extra leaves the user on this page.
        if (requestCode == CODE_REQUEST_READ_RULE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("read_all", false)) {
                openLiveRoomDirect()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and removed in onDestroy, so events can arrive while no view
        // exists; the handlers cope through _binding null checks or lifecycle checks.
        EventBusHelper.register(this)
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FrameContainerBinding.inflate(inflater, container, false)
        return _binding?.root

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view hierarchy; later handleButtonUi
        // calls then do nothing.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveOpenLiveButtonEvent(event: OpenLiveButtonEvent) {
        if (!LifecycleUtils.isAlive(this) || !isAdded) {
            return
        }
        LoggerFacade.logInfo(TAG, "receiveOpenLiveButtonEvent :: showButton = ${event.showButton}")
        // showButton true applies the cached permission again; when it is false, or permissions
        // have not loaded, the container is hidden.
        if (event.showButton && mViewModel.livePermissionState.value != null) {
            handleButtonUi(mViewModel.livePermissionState.value!!)
        } else {
            _binding?.container?.visibility = View.GONE
        }
    }

    /**
     * 匹配schema打开直播页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun schemaOpenLiveEvent(event: Placeholder) {
        val permission = mViewModel.livePermissionState.value
        if (permission == null) {
            return
        }
        // Here the matchmaker flag is checked before the live-room flag, the opposite order to
        // handleButtonUi; performClick runs the apply button's click listener.
        if (permission.showMatchmakerApply) {
            _binding?.applyLiveButton?.performClick()
        } else if (permission.showLiveRoomEntrance) {
            if (hasOnlyOneLiveRoom()) {
                val shouldReadRule = Router.get("/report/should_read_rule") == true
                if (shouldReadRule) {
                    // The rule page starts from the current top activity through a launcher keyed
                    // read_live_rule; if no activity is on top, or it is not a ComponentActivity,
                    // nothing opens.
                    val topActivity = AppContextHolder.getCurrentActivity()
                    if (topActivity != null && topActivity is ComponentActivity) {
                        val activityResultLauncher =
                            registerActivityResultLauncher(topActivity, "read_live_rule") { resultCode: Int, _: Intent? ->
                                if (resultCode == Activity.RESULT_OK) {
                                    // Once the rules are accepted, openLiveClick(true) runs
                                    // without a second rule check.
                                    openLiveClick(true)
                                }
                            }
                        // The rule page's activity class comes from the module route table; an
                        // unknown route launches nothing.
                        ModuleLoader.meta.routes.get("/member/report_rule")?.componentClass?.let {
                            activityResultLauncher.launch(Intent(topActivity, it))
                        }

                    }
                } else {
                    openLiveClick(alreadyReadRule = true)
                }
            } else {
                // With several rooms, openLiveClick(false) does its own rule check and passes the
                // result to RoomTypeActivity.
                openLiveClick(false)
            }
        }
    }

}
