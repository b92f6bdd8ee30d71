/*
 * Builds a conversation screen. On the first onCreateView it reads its arguments, attaches child
 * fragments into fixed containers in the inflated layout, and starts the view model loading the
 * conversation. Each conversation the view model emits drives read marking, clearing, member
 * status, the gift-effect target and the female task panel. Other view-model flows open the gift
 * panel, the game list dialog, web pages and confession banners. In full-screen mode, screenshot
 * detection runs from onStart to onStop and shows a preview with a report entry; EventBus
 * registration runs from onCreateView to onDestroyView.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pelvinix.ixradex.feature.message.detail.fragment.confession.MessageConfessionEntryFragment
import com.pelvinix.ixradex.feature.message.detail.fragment.penguin.MessagePenguinEnterFragment
import com.obrovan.data.message.bean.ConversationMsgExt
import com.obrovan.data.message.event.EventGiftEffectTarget
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import app.storage.AppContextHolder
import viewext.onClick as viewClick
import app.conversation2.ConversationActions
import app.binding4.MessageListBindingBase
import event.GameConfessionEvent
import eventbus.EventBusHelper
import quadelio.model.QuadeLioParams
import app.image.ImageLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messagecore.AppContextProvider
import webview.config.LoggerFactory
import com.pelvinix.ixradex.R
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import room.RoomType
import router.Router
import screenshot.ScreenShotDetector
import screenshot.ScreenShotInfo
import screenshot.ScreenShotListener
import screenshot.ScreenShotPreviewCopier
import app.text.StringUtils
import message.detail.viewmodel.MessageViewModel

@SensorsDataIgnoreTrackAppViewScreen
class MessageMainFragment : Fragment() {
    private val TAG = MessageMainFragment::class.java.simpleName
    private var binding: MessageListBindingBase? = null
    /**
     * Koin creates the view model lazily on first access, so the parameter reflects
     * conversationMsgExt only if that access comes after onCreateView has parsed the arguments. In
     * the shown flow, the first access is initViewModel, which runs after that. The parameter is
     * false only when the source equals "live_room"; a null ext gives true.
     */
    private val viewModel by viewModel<MessageViewModel> {
        parametersOf(conversationMsgExt?.source != "live_room")
    }


    /**
     * Reading this property forces view-model creation. If it is read before onCreateView, the
     * view model is built while conversationMsgExt is still null.
     */
    val targetId: String
        get() = viewModel.getTargetId()
    var conversationId = ""
    /**
     * Updated from every emitted conversation. onResume uses it to restore the global IM target,
     * and the screenshot report uses it as its target id.
     */
    var mCurrentIMTargetId: String? = null
    private var conversationMsgExt: ConversationMsgExt? = null
    /**
     * Read from ARG_KEY_SYNC and passed unchanged to loadConversation. A missing key gives false.
     */
    private var sync = false

    /**
     * Bundle.getBoolean returns false for a missing key, so the default true applies only when the
     * fragment has no arguments at all. For example, arguments holding only a conversation id make
     * this false.
     */
    private val fullScreen: Boolean
        get() = arguments?.getBoolean(ARG_KEY_FULL_SCREEN) ?: true

    /**
     * 交友游戏
     */
    private fun addTalreTorGameEntrance(conversationId: String, targetId: String) {
        val fragmentManager = childFragmentManager
        val fragment = fragmentManager.findFragmentByTag("TalreTorEntranceFragment")
        if (fragment == null || !fragment.isAdded) {
            val mainFragment = Router.newFragment(
                "/message/finger_guessing_game_entrance",
                "conversation_id" to conversationId,
                "target_id" to targetId,
                "source" to (conversationMsgExt?.source ?: "conversation"),
            ) as? Fragment
            if (mainFragment != null) {
                fragmentManager.beginTransaction()
                    .add(
                        R.id.entrance_container_one,
                        mainFragment,
                        "TalreTorEntranceFragment"
                    )
                    .commit()
            }
        }
    }

    /**
     * 女性端的任务
     */
    private fun addMessageFemaleTask(conversationId: String, targetId: String) {
        // Called on every emitted conversation. The tag lookup skips the add when a fragment with
        // that tag is already attached, so repeated emissions do not stack task panels.
        val fragmentManager = childFragmentManager
        val fragment = fragmentManager.findFragmentByTag("MessageFemaleTaskFragment")
        if (fragment == null || !fragment.isAdded) {
            val mainFragment = Router.newFragment(
                "/message/message_female_task",
                "conversation_id" to conversationId,
                "target_id" to targetId,
                "source" to (conversationMsgExt?.source ?: "conversation"),
            ) as? Fragment
            if (mainFragment != null) {
                fragmentManager.beginTransaction()
                    .add(
                        R.id.message_female_task,
                        mainFragment,
                        "MessageFemaleTaskFragment"
                    )
                    .commit()
            }
        }
    }

    /**
     * Child fragments are attached synchronously before the view model starts loading.
     */
    private fun init() {
        initMarginTop()
        initFragment()
        initViewModel()
    }

    /**
     * Each block attaches a child only if no added fragment carries its tag. This covers children
     * that the child fragment manager already restored. commitNow applies each add at once, so
     * every child exists before onCreateView returns the root.
     */
    private fun initFragment() {
        val fragmentManager = childFragmentManager
        var fragment = fragmentManager.findFragmentByTag("MessageTopFragment")
        if (fragment == null || !fragment.isAdded) {
            val mainFragment = Router.newFragment(
                "/message/message_top",
                ARG_KEY_CONVERSATION_MSG_EXT to conversationMsgExt,
                "key_full_screen" to fullScreen
            ) as? Fragment
            if (mainFragment != null) {
                fragmentManager.beginTransaction()
                    .add(R.id.message_top_container, mainFragment, "MessageTopFragment")
                    .commitNow()
            }
        }
        fragment = fragmentManager.findFragmentByTag("MessageListFragment")
        if (fragment == null || !fragment.isAdded) {
            val mainFragment = Router.newFragment(
                "/message/message_list",
                ARG_KEY_CONVERSATION_MSG_EXT to conversationMsgExt,
                "key_full_screen" to fullScreen
            ) as? Fragment
            if (mainFragment != null) {
                fragmentManager.beginTransaction()
                    .add(R.id.message_list_container, mainFragment, "MessageListFragment")
                    .commitNow()
            }
        }
        fragment = fragmentManager.findFragmentByTag("MessageBottomFragment")
        if (fragment == null || !fragment.isAdded) {
            // The bottom panel gets no arguments, unlike the top and list panels.
            val mainFragment = Router.newFragment("/message/message_bottom") as? Fragment
            if (mainFragment != null) {
                fragmentManager.beginTransaction()
                    .add(R.id.message_bottom_container, mainFragment, "MessageBottomFragment")
                    .commitNow()
            }
        }
        // The gift effect layer is skipped only in matchmaking-room mode. A null ext has a null
        // mode, which differs from that value, so the layer is added.
        if (this.conversationMsgExt?.mode != RoomType.MATCHMAKING_ROOM.value) {
            fragment = fragmentManager.findFragmentByTag("NormalEffectPlayFragment")
            if (fragment == null || !fragment.isAdded) {
                val mainFragment =
                    Router.newFragment("/gift/normal_effect_fragment") as? Fragment
                if (mainFragment != null) {
                    fragmentManager.beginTransaction().add(
                        R.id.normal_effect_fragment_container,
                        mainFragment,
                        "NormalEffectPlayFragment"
                    ).commitNow()
                }
            }
        }

        fragment = fragmentManager.findFragmentByTag("MessageCpSeatFragment")
        if (fragment == null || !fragment.isAdded) {
            // Instantiated directly instead of through Router, so no null check is needed. The
            // same applies to the penguin and confession entries below.
            val mainFragment = MessageCpSeatFragment()
            fragmentManager.beginTransaction()
                .add(R.id.message_cp_seat_fragment_container, mainFragment, "MessageCpSeatFragment")
                .commitNow()
        }
        fragment = fragmentManager.findFragmentByTag("MessagePenguinEnterFragment")
        if (fragment == null || !fragment.isAdded) {
            val mainFragment = MessagePenguinEnterFragment()
            fragmentManager.beginTransaction()
                .add(R.id.penguin_enter_fragment_container, mainFragment, "MessagePenguinEnterFragment")
                .commitNow()
        }
        fragment = fragmentManager.findFragmentByTag("MessageConfessionEntryFragment")
        if (fragment == null || !fragment.isAdded) {
         val mainFragment = MessageConfessionEntryFragment()
            fragmentManager.beginTransaction()
                .add(R.id.confession_fragment_container, mainFragment, "MessageConfessionEntryFragment")
                .commitNow()
        }
        fragment = fragmentManager.findFragmentByTag("BeFriendEffectFragment")
        if (fragment == null || !fragment.isAdded) {
            // The source is fixed to "conversation" here, whereas the female task forwards the
            // ext's source.
            val mainFragment = Router.newFragment(
                "/message/be_friend_effect_fragment",
                "source" to "conversation",
            ) as? Fragment
            if (mainFragment != null) {
                fragmentManager.beginTransaction()
                    .add(R.id.be_friend_effect_container, mainFragment, "BeFriendEffectFragment")
                    .commitNow()
            }
        }
    }

    private fun initMarginTop() {
        // Logs the ext's source and mode at verbose level; a null ext prints null for both.
        val logger = LoggerFactory.getLogger()
        logger.logVerbose(
            TAG,
            "live_conversation -> initMarginTop :: source = " + conversationMsgExt?.source + ", mode = " + conversationMsgExt?.mode
        )
        if (conversationMsgExt?.source == "live_room") {

        }
    }


    private fun initViewModel() {
        // Starts loading. The conversation arrives later through getConversationFlowState rather
        // than as a return value.
        viewModel.loadConversation(conversationId, sync)
        // This collector runs from CREATED onward and is not restarted on start and stop like the
        // block below. Each emission repeats the whole sequence, including re-marking the
        // conversation as read.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.getConversationFlowState().collect { conversation ->
                    mCurrentIMTargetId = conversation.targetId
                    // Publishes this conversation's target as the app-wide current IM target.
                    // onResume reapplies it when returning to this screen.
                    AppContextProvider.instance.setImTarget(conversation.targetId)
                    viewModel.markAsRead()
                    // The clear runs as a child coroutine on the IO dispatcher, so the collector
                    // continues immediately to the member status update without waiting for it.
                    launch(Dispatchers.IO) { ConversationActions.instance.clearConversationById(conversation.conversationId) }
                    viewModel.updateMemberStatus()
                    EventBusHelper.post(EventGiftEffectTarget(conversation.targetId))

                    addMessageFemaleTask(
                        conversation.conversationId,
                        conversation.targetId,
                    )
                }
            }
        }

        // repeatOnLifecycle cancels these collectors when the fragment drops below STARTED and
        // relaunches them on the next start. Dialogs and web pages are therefore opened only while
        // the fragment is started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    // Each emitted member opens a gift panel. If Router does not return a
                    // DialogFragment, the safe cast yields null and nothing is shown.
                    viewModel.getQuadeLioMemberFlow().collect {
                        (Router.newFragment(
                            "/gift/outside_gift_panel",
                            "target" to it,
                            "gift_scene" to QuadeLioParams(
                                source = "conversation",
                                tab = it.defaultTab,
                                conversationId = conversationId
                            )
                        ) as? DialogFragment)?.show(
                            childFragmentManager,
                            "OutsideQuadeLioFragment"
                        )
                    }
                }
                launch {
                    // Null ids from the emitted value are passed as empty strings.
                    viewModel.getGamePanelFlow().collect {
                        (Router.newFragment(
                            "/live/live_game_list_dialog",
                            "on_game" to true,
                            "target_id" to (it.targetId ?: ""),
                            "conversation_id" to (it.conversationId ?: ""),
                            "play_game_source" to "conversation",
                        ) as? DialogFragment)?.show(
                            childFragmentManager,
                            "LiveGameListDialogFragment"
                        )
                    }
                }
                launch {
                    // Full screen embeds the page as a child fragment over this screen; otherwise
                    // it navigates to the transparent web view route.
                    viewModel.getFullWebViewUrlFlow().collect { url ->
                        if (fullScreen) {
                            showWebFullFragment(url)
                        } else {
                            Router.build("/webview/transparent").withParam("page_url", url).navigate()
                        }
                    }
                }

                launch {
                    // When not full screen, this child returns at once, so banners are never
                    // collected; the sibling collectors keep running.
                    if (!fullScreen) return@launch
                    viewModel.getConfessionBannerFlow().collect { banner ->
                        binding?.messageView?.enqueueBanner(banner)
                    }
                }

            }
        }

    }

    /**
     * Handles one screenshot at a time. Detection is stopped on arrival and restarted when the
     * copy fails, when the preview's left animation completes, or after the preview is tapped to
     * report. A callback for a path that no longer exists is ignored and leaves detection running.
     */
    private val screenShotObserver: ScreenShotListener = object : ScreenShotListener {
        override fun onScreenShot(info: ScreenShotInfo) {
            if (!File(info.path).exists()) {
                return
            }
            // Stopping before the slow copy keeps a second screenshot from starting another
            // preview while this one is in progress.
            stopScreenShotDetect()
            lifecycleScope.launch(Dispatchers.IO){
                // Copies the screenshot on the IO dispatcher; the UI work then switches back to
                // Main.
                val file = ScreenShotPreviewCopier.instance.copyToPreview(AppContextHolder.getContext(), info.path)
                withContext(Dispatchers.Main){
                    // A failed copy shows nothing and simply resumes detection.
                    if (file == null) {
                        startScreenShotDetect()
                        return@withContext
                    }
                    binding?.screenshotLayout?.visibility = View.VISIBLE
                    ImageLoader.loadFileDrawable(binding?.avatarImage, file)
                    binding?.screenshotLayout?.setOnLeftAnimateCompleteListener {
                        startScreenShotDetect()
                    }
                    // Tapping the thumbnail only records an analytics click.
                    binding?.avatarImage?.setOnClickListener {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    // The report receives the original screenshot path, not the preview copy,
                    // along with the current IM target and this conversation id.
                    binding?.screenshotLayout?.viewClick {
                        Router.build("/member/report")
                            .withParam("source", "conversation")
                            .withParam("target_id", mCurrentIMTargetId)
                            .withParam("image_path", info.path)
                            .withParam("scene_id", conversationId)
                            .navigate()
                        binding?.screenshotLayout?.visibility = View.GONE
                        startScreenShotDetect()
                    }
                }
            }
        }
    }

    /**
     * Called from onStart in full-screen mode and from the screenshot observer to resume after a
     * preview. It registers the observer and then starts detection under the "live_room" key.
     */
    internal fun startScreenShotDetect() {
        val logger = LoggerFactory.getLogger()
        logger.logError(
            TAG,
            "startScreenShotDetect :: " + MessageMainFragment::class.java.simpleName
        )
        ScreenShotDetector.instance.addListener(screenShotObserver)
        ScreenShotDetector.instance.startDetect("live_room")
    }

    /**
     * Reverses startScreenShotDetect using the same observer and key.
     */
    private fun stopScreenShotDetect() {
        val logger = LoggerFactory.getLogger()
        logger.logError(
            TAG,
            "stopScreenShotDetect :: " + MessageMainFragment::class.java.simpleName
        )
        ScreenShotDetector.instance.removeListener(screenShotObserver)
        ScreenShotDetector.instance.stopDetect("live_room")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding outlives onDestroyView, so a later onCreateView reuses it. In that case it
        // skips argument parsing and init, which keeps child fragments and collectors set up only
        // once per fragment instance.
        if (binding == null) {
            binding = MessageListBindingBase.inflate(inflater, container, false)
            sync = arguments?.getBoolean(ARG_KEY_SYNC) ?: false
            conversationId = arguments?.getString(ARG_KEY_CONVERSATION_ID) ?: ""
            conversationMsgExt = arguments?.getParcelable(ARG_KEY_CONVERSATION_MSG_EXT)

            init()
        }
        // Registered on every view creation and paired with the unregister in onDestroyView, so
        // events arrive only while a view exists.
        EventBusHelper.register(this)
        return binding?.root
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    /**
     * Acts only on events for this fragment's conversation. It appends the conversation and target
     * ids as query parameters. For example, "/page?a=1" with c1 and t1 becomes
     * "/page?a=1&conversation_id=c1&target_id=t1", while "/page" becomes
     * "/page?conversation_id=c1&target_id=t1".
     */
    @Subscribe
    fun onGameClickConfession(event: GameConfessionEvent) {
        // launchWhenStarted suspends the block until the fragment is started, so an event received
        // while stopped is handled on the next start.
        lifecycleScope.launchWhenStarted {
            val conversationId = event.conversationId
            val targetId = event.targetId

            // The local val shadows the field, so the field is reached through the qualified this.
            if (conversationId == this@MessageMainFragment.conversationId) {
                var url = event.url
                if (url.contains("?")) {
                    url = "$url&conversation_id=$conversationId&target_id=$targetId"
                } else {
                    url = "$url?conversation_id=$conversationId&target_id=$targetId"
                }
                if (fullScreen) {
                    showWebFullFragment(url)
                } else {
                    Router.build("/webview/transparent").withParam("page_url", url).navigate()
                }
            }

        }
    }

    /**
     * These lifecycle overrides forward their state to the analytics helper, matching the
     * annotation that disables automatic screen tracking for this class.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        // Set before super.onResume so the IM target is current by the time resume callbacks run.
        // It is skipped until a conversation has been emitted.
        if (!StringUtils.isBlankOrNull(mCurrentIMTargetId)) {
            AppContextProvider.instance.setImTarget(mCurrentIMTargetId)
        }
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        super.onStart()
        // Detection runs only between start and stop, and only in full-screen mode; onStop mirrors
        // this check.
        if (fullScreen) {
            startScreenShotDetect()
        }
    }

    override fun onStop() {
        super.onStop()
        if (fullScreen) {
            stopScreenShotDetect()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Shows at most one page. While a fragment with this tag is present, later urls are dropped.
     * The add uses commit, which is applied asynchronously.
     */
    fun showWebFullFragment(url: String) {
        val fragmentManager = childFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag("message_confession_fragment")
        if (fragment == null) {
            val mainFragment = Router.newFragment(
                "/webview/fragment",
                "url" to url,
                "page_transparent" to true,
                "remove_from_parent_when_finish" to true,
                "show_loading_enable" to true
            ) as? Fragment
            if (mainFragment != null) {
                fragmentManager.beginTransaction()
                    .add(R.id.confession_web_full_fragment, mainFragment, "message_confession_fragment")
                    .commit()
            }
        }
    }

    companion object {
        const val ARG_KEY_CONVERSATION_ID = "key_conversation_id"
        const val ARG_KEY_SYNC = "key_sync"
        const val ARG_KEY_CONVERSATION_MSG_EXT = "conversation_msg_ext"

        /**
         * Same string as the "key_full_screen" literal forwarded to the top and list children.
         */
        const val ARG_KEY_FULL_SCREEN = "key_full_screen"
    }
}
