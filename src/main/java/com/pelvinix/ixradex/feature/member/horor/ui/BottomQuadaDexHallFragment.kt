/*
 * Shows one collection's gallery grid, a winner avatar block and an optional one-click send bar,
 * all driven by a view model shared with the hosting activity. The first onCreateView inflates the
 * binding and runs initView, initViewModel and initData in that order, so the collectors are
 * running before the first refresh request goes out. Each list state whose collectId matches this
 * fragment updates the adapter, the send bar and the winner block. A sent gift or an EventBus
 * refresh event requests a new list. A cancellable job lets a delayed winner display be replaced
 * by a newer one.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import decoration.SpaceItemDecoration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.effect.ui.GalleryAdapter
import app.i18n.ResourceHelper
import app.text.StringUtils
import account2.AccountFacade
import cn.CacheModule as CacheManager
import logging.LoggerProvider
import memberhonor.R
import com.ixradex.feature.foundation.event.QuadaDexHallRefreshEvent
import com.pelvinix.ixradex.feature.member.horor.bean.HonorMember
import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorOneClickGift
import eventbus.EventBusHelper
import feature.honor.MemberHonorHallViewModel
import databinding.DailyHonorHallBinding
import util.DensityUtils
import utils.LifecycleUtils
import member.honor.MemberHonorGallery
import member.honor.MemberHonorOneClickSend
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import viewext.onClick
import router.Router
import app.avatar.AvatarSetter as AvatarEffect

/**
 * 每日榮譽一覽
 */
class BottomQuadaDexHallFragment : Fragment() {

    /**
     * Set on the first onCreateView; later calls return the same root instead of inflating and
     * initialising again.
     */
    private var binding: DailyHonorHallBinding? = null
    private val TAG = BottomQuadaDexHallFragment::class.java.simpleName

    /**
     * The activity scope means other fragments of this type can receive the same list states,
     * which is why collected states are filtered by collectId.
     */
    private val hallViewModel: MemberHonorHallViewModel by activityViewModel()

    /**
     * Holds the pending delayed winner display, so a newer update can cancel it before it runs.
     */
    private var mWinnerAvatarDelayedJob: Job? = null

    var mAdapter: GalleryAdapter? = null

    /**
     * 收藏夾的類型, 預設為 2
     */
    private val collectType
        get() = arguments?.getInt("collect_type") ?: 2

    /**
     * 收藏集 ID
     */
    val collectId: Int?
        get() = arguments?.getInt("collected_id")

    /**
     * 會員 ID
     */
    val memberId: String?
        get() = arguments?.getString("member_id")

    /**
     * 模式
     */
    val mode
        get() = arguments?.getInt("mode") ?: 0

    /**
     * 來源
     */
    val source: String?
        get() = arguments?.getString("source")

    /**
     * 房間 ID
     */
    val roomId
        get() = arguments?.getString("room_id")

    /**
     * 直播間 ID
     */
    val liveId
        get() = arguments?.getString("live_id")

    /**
     * Registered for the fragment's whole lifetime and paired with the unregister in onDestroy, so
     * refresh events arrive even while the view is not shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This guard keeps repeated view creation from adding another item decoration or starting
        // a second pair of collectors.
        if (binding == null) {
            binding = DailyHonorHallBinding.inflate(inflater, container, false)
            initView()
            initViewModel()
            initData()
        }
        return binding?.root
    }

    private fun initView() {
        binding?.quadaDexRecyclerView?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp(10), 3))
        // The third argument is true when memberId differs from the value returned by
        // AccountFacade.getToken().
        mAdapter = GalleryAdapter(arrayListOf(), collectType, memberId != AccountFacade.getToken()) {
            handleClickItem(it)
        }

        binding?.quadaDexRecyclerView?.adapter = mAdapter

        binding?.quadaDexEntryIcon?.onClick {
            // Templates print null as "null". For example, collectId 5, roomId "r1", liveId null
            // and mode 0 give "?collect_id=5&room_id=r1&live_id=null&mode=0" after the base URL.
            val queryString = "&room_id=$roomId&live_id=$liveId&mode=$mode"
            Router.navigate(
                "/webview/transparent",
                "page_url" to "${CacheManager.honorPageUrl()}?collect_id=$collectId$queryString"
            )
        }
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // The collectors follow the fragment lifecycle, not the view's. They run from CREATED
            // onward and restart if the fragment drops below CREATED and returns.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    hallViewModel.list.collect {
                        // Null states are skipped, and states for other collections are ignored so
                        // that they do not overwrite this grid.
                        if (it == null) return@collect
                        if (it.collectId == collectId) {
                            mAdapter?.updateGalleries(it.galleries)
                            showOneClickSend(it.oneClickSendGifts)
                            startWinnerAvatarDelayedJob(
                                it.winnerMember,
                                it.winnerAvatarShowDelayed
                            )
                        }
                    }
                }

                launch {
                    hallViewModel.giftSent.collect {
                        // Each sent-gift signal triggers a refresh with a 500 ms winner-avatar
                        // delay passed to the view model.
                        initData(delayTime = 500)
                    }
                }
            }
        }
    }

    private fun handleClickItem(item: MemberHonorGallery) {
        // Sends a quantity of 1 of the clicked item's effect id, or of id 0 when the item has no
        // effect.
        val data = listOf(MemberHonorOneClickGift(item.effect?.id ?: 0, 1))
        hallViewModel.oneClickSendGift(roomId, liveId, mode, memberId, source, data)
    }

    /**
     * Refresh results come back only through hallViewModel.list, not as a return value.
     */
    private fun initData(refreshWithIm: Boolean = false, delayTime: Long = 0) {
        hallViewModel.refreshHallList(
            collectId,
            collectId,
            memberId,
            source,
            refreshWithIm,
            delayWinnerAvatar = delayTime
        )
    }

    fun showOneClickSend(oneClickSendInfo: MemberHonorOneClickSend?) {
        var paddingBottom = DensityUtils.dp(8)
        // The bar is hidden when either the info or its text is null. When it is shown, the bottom
        // padding grows from 8dp to 70dp so the list stays clear of it.
        if (oneClickSendInfo == null || oneClickSendInfo.oneClickSend == null) {
            binding?.quadaDexOneClickSendLayout?.visibility = View.GONE
        } else {
            binding?.quadaDexOneClickSendLayout?.visibility = View.VISIBLE
            binding?.quadaDexOneClickSendText?.text = oneClickSendInfo.oneClickSend
            // The listener is set again on every update, so it always sends the gifts from the
            // latest state.
            binding?.quadaDexOneClickSendLayout?.onClick {
                hallViewModel.oneClickSendGift(
                    roomId,
                    liveId,
                    mode,
                    memberId,
                    source,
                    oneClickSendInfo.gifts
                )
            }
            paddingBottom = DensityUtils.dp(70)
        }

        binding?.bottomContainer?.setPadding(0, 0, 0, paddingBottom)
    }

    fun showWinnerMember(member: HonorMember?) {

        binding?.let {
            if (member != null) {
                it.quadaDexRewarderContainer.setBackgroundResource(R.drawable.ic_winner_background)
                it.quadaDexRewarderAvatar.setAvatar(member.avatar, false)

                // Takes the id of the first effect under the "avatar" key. For example, id 12
                // gives the file "avatar_gift_id_12.svga", while a missing effect gives 0 and a
                // null file.
                val effectId = member.effect?.get("avatar")?.firstOrNull()?.id ?: 0
                it.quadaDexRewarderAvatar.setWreath(
                    AvatarEffect.EffectRes(
                        effectId,
                        "avatar_gift_id_$effectId.svga".takeIf {
                            effectId > 0
                        },
                        effectUrl = null,
                        placeHolder = null,
                        scene = "daily_honor_hall_fragment_winner_avatar"
                    )
                )

                it.quadaDexRewarderName.text = member.nickname ?: ""

                it.quadaDexRewarderName.setTextColor(Color.parseColor("#FFFFFF"))
                it.quadaDexRewarderAvatar.onClick {
                    // Tapping navigates only when the winner has a non-blank id.
                    if (!StringUtils.isBlankOrNull(member.id)) {
                        Router.navigate("/member/member_detail", "target_id" to member.id)
                    }
                }
            } else {
                // Resets the block to its empty state, with no avatar, no wreath and no click. The
                // text is empty when no activity is attached.
                it.quadaDexRewarderContainer.setBackgroundResource(R.drawable.ic_xian_used)
                it.quadaDexRewarderAvatar.setAvatar(null, false)
                it.quadaDexRewarderAvatar.clearWreath()
                it.quadaDexRewarderAvatar.setWreathVisible(View.GONE)
                it.quadaDexRewarderAvatar.isClickable = false
                it.quadaDexRewarderName.text = activity?.let { ctx ->
                    ResourceHelper.getStringForContext(ctx, R.string.empty_winner_text)
                } ?: ""
                it.quadaDexRewarderName.setTextColor(Color.parseColor("#815BAA"))
            }

        }

    }

    /**
     * 啟動執行延遲加載頭像 & 名字任務, 延遲時間為 showDelayTime
     */
    fun startWinnerAvatarDelayedJob(
        winner: HonorMember?,
        showDelayTime: Long = 0
    ) {
        // Cancelling first stops an older delayed display from overwriting the winner from a newer
        // state.
        mWinnerAvatarDelayedJob?.cancel()

        // A delay of zero or less shows the winner at once on the calling thread.
        if (showDelayTime <= 0) {
            showWinnerMember(winner)
        } else {
            // The wait happens off the main thread, and the view update switches to Main. The job
            // belongs to lifecycleScope, so it is cancelled when the fragment is destroyed.
            mWinnerAvatarDelayedJob = lifecycleScope.launch(Dispatchers.IO) {
                delay(showDelayTime)
                withContext(Dispatchers.Main) {
                    showWinnerMember(winner)
                }
                mWinnerAvatarDelayedJob?.cancel()
            }
        }
    }

    override fun onDestroy() {
        // The wreath is cleared and the bus unregistered before super.onDestroy.
        binding?.quadaDexRewarderAvatar?.clearWreath()
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHallRefreshEvent(event: QuadaDexHallRefreshEvent) {
        LoggerProvider.logger.e(
            TAG,
            "daily_honor -> receiveHallRefreshEvent :: refreshWithIm = ${event.refreshWithIm}"
        )
        // Refreshes only while LifecycleUtils reports the fragment alive and it is added,
        // forwarding the event's refreshWithIm flag.
        if (LifecycleUtils.isAlive(this) && this.isAdded) initData(refreshWithIm = event.refreshWithIm)
    }
}
