/*
 * Turns gift events from a live-room view model into on-screen gift animations. initViewModel
 * collects four flows: normal gifts, face-track gifts, avatar-ring effects and combos. Each
 * handler builds a LordaNix and passes it to playGift, and the first three may show the gift
 * message as a toast first. playGift either posts an EventGiftEffect carrying an effect component
 * request, when the effect view model reports the component enabled, or enqueues a scene-tagged
 * copy onto the binding's giftPlayerView. The binding is inflated once and kept across view
 * recreations, and onDestroyView only clears the player.
 */
package com.obrovan.gift_play.lordanix.ui

import account2.AccountFacade
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.obrovan.core.liveroom.event.EventGiftEffect
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
import com.obrovan.core.uikit.gift.bean.AvatarRing
import com.obrovan.core.uikit.gift.bean.FaceTrack
import com.obrovan.core.uikit.gift.bean.LordaNix
import com.obrovan.gift_play.lordanix.bean.Gift
import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import com.obrovan.gift_play.lordanix.bean.GiftTextPair
import app.text.StringUtils
import databinding.OutsideGiftPlayBinding
import util.DensityUtils
import app.effect.EffectComponentRequest
import effect.element.ReportItem
import eventbus.EventBusHelper
import evdarix.FaceTrackRetryer
import evdarix.TrackQueue
import app.gift3.GiftBase
import app.lordanix.LordaNixFeature
import app.lordanix.LiveLordaNixViewModel
import kotlinx.coroutines.launch
import live.repo.LiveRoomState
import app.logging2.LoggerFacade
import org.koin.core.parameter.parametersOf
import app.message.MessageKeys
import koinscope.scopeViewModel
import toast.ToastHelper

/**
 *
 * 动效显示类 类
 */
class OutsideLordaNixFragment : Fragment() {

    /**
     * Never reset to null, so a recreated view reuses the same inflated root, and initView,
     * initListener and initViewModel run only on first creation.
     */
    private var binding: OutsideGiftPlayBinding? = null

    /**
     * Created with the parameter false through parametersOf; supplies the four flows collected in
     * initViewModel.
     */
    private val mViewModel by scopeViewModel<LiveLordaNixViewModel>(parameters = { parametersOf(false) })
    /**
     * Asked on every playGift call which of the two rendering paths to take.
     */
    private val mEffectViewModel by scopeViewModel<EffectViewModel>()
    
    /**
     * Assigned once in initView.
     */
    private var facePlayer : TrackQueue<FaceTrack>? = null

    /**
     * 处理头像框礼物
     */
    private fun dealAvatarRingGift(gift: GiftTextPair) {
        // The toast is shown before the animation is requested.
        showSendGiftIMTip(gift)
        // firstText carries the avatar URL and secondText the sender tip, which playGift reads
        // back from avatarRing.
        val ring = AvatarRing().apply {
            senderTip = gift.secondText
            avatarUrl = gift.firstText
        }
        // A null localUUid becomes an empty string, as in every other LordaNix built here.
        val lordaNix = LordaNix(
            gift.id,
            gift.localUUid ?: "",
            gift.name,
            avatarRing = ring
        )
        playGift(lordaNix, gift.senderId)
    }

    /**
     * 处理人脸礼物
     */
    private fun dealFaceTrackGift(giftFaceTrack: GiftFaceTrack){
        // Face-track gifts take the normal gift path, so only id, local UUID, sender and message
        // are used.
        dealNormalGift(giftFaceTrack)
    }

    /**
     * 处理普通礼物
     */
    private fun dealNormalGift(gift: Gift) {
        showSendGiftIMTip(gift)

        // Only id and local UUID are set, so avatarRing and elements keep their constructor
        // defaults.
        val lordaNix = LordaNix(
            gift.id,
            gift.localUUid ?: "",
        )

        playGift(lordaNix,gift.senderId)
    }

    /**
     * senderId defaults to null and is only logged and forwarded with the posted event.
     */
    fun playGift(lordaNix: LordaNix, senderId : String? = null){
        LordaNixFeature.getFeature().v("OutsideLordaNixFragment","female_task -> playGift :: senderId = $senderId, giftId = ${lordaNix.giftId}, giftName = ${lordaNix.giftName}")
        if (mEffectViewModel.isEffectComponentEnabled()) {

            val component = EffectComponentRequest.factory.build {
                initData {
                    id = lordaNix.giftId.toString()
                    // The key is the play type's prefix followed directly by the gift id.
                    key = lordaNix.playType.getPrefix() + lordaNix.giftId
                    // Built from the current room type and the centre gift widget; the fallback
                    // branch uses the same value as the scene.
                    messageKey = MessageKeys.buildKey(
                        LiveRoomState.getRoomType(),
                        MessageKeys.WidgetType.CENTER_GIFT_EFFECT
                    )
                    elements {
                        // With an avatar ring, up to four elements are added: sender tip text, the
                        // avatar image under both "TX" and "tx" at 360x360, and the gift name
                        // text.
                        val avatarRing = lordaNix.avatarRing
                        if (avatarRing != null) {
                            if (!TextUtils.isEmpty(avatarRing.senderTip)) {
                                addText {
                                    key = "SLNCtext"
                                    value = avatarRing.senderTip ?: ""
                                    color = Color.parseColor("#FFFFFF")
                                    textSize = DensityUtils.dp2px(8).toFloat()
                                }
                            }
                            if (!TextUtils.isEmpty(avatarRing.avatarUrl)) {
                                addImage {
                                    key = "TX"
                                    value = lordaNix.avatarRing!!.avatarUrl ?: ""
                                    enabled = true
                                    configure = {
                                        width = 360
                                        height = 360
                                    }
                                }
                                addImage {
                                    key = "tx"
                                    value = lordaNix.avatarRing!!.avatarUrl ?: ""
                                    enabled = true
                                    configure = {
                                        width = 360
                                        height = 360
                                    }
                                }
                            }
                            // The gift name is only rendered inside the avatar ring branch, so
                            // plain and combo gifts never show it.
                            if (!TextUtils.isEmpty(lordaNix.giftName)) {
                                addText {
                                    key = "HHMCtext"
                                    value = lordaNix.giftName ?: ""
                                    color = Color.parseColor("#FFE600")
                                    textSize = DensityUtils.dp2px(15).toFloat()
                                }
                            }
                        }
                        // Combo items are mapped by their concrete type. GiftSimple becomes an
                        // image keyed by giftId, with giftName as its value. GiftDetail becomes
                        // text, with iconUrl read as a colour string, count as a size and
                        // detailUrl as an alignment.
                        lordaNix.elements?.forEach { element ->
                            if (element is GiftBase.GiftSimple) {
                                addImage {
                                    key = element.giftId ?: ""
                                    value = element.giftName ?: ""
                                }
                            }
                            if (element is GiftBase.GiftDetail) {
                                addText {
                                    key = element.giftId ?: ""
                                    value = element.giftName ?: ""
                                    if (!StringUtils.isEmpty(element.iconUrl)) {
                                        // A colour that fails to parse is logged and leaves color
                                        // unset, and the element is still added.
                                        try {
                                            color = Color.parseColor(element.iconUrl)
                                        } catch (e: Exception) {
                                            LoggerFacade.logError("createElements", "textColor parse error ${element.iconUrl} ")
                                        }
                                    }
                                    // A count of zero or less keeps the default size. A count of
                                    // 14 gives textSize 14f, used raw and not converted from dp
                                    // like the avatar ring texts.
                                    if (element.count > 0) {
                                        textSize = element.count.toFloat()
                                    }
                                    // Any value other than "right", "left" or "center" leaves the
                                    // alignment unchanged.
                                    when (element.detailUrl) {
                                        "right" -> textAlign = ReportItem.TextAlign.RIGHT
                                        "left" -> textAlign = ReportItem.TextAlign.LEFT
                                        "center" -> textAlign = ReportItem.TextAlign.CENTER
                                    }
                                }
                            }
                        }
                    }
                    // 仅在有元素时启用元素渲染
                    hasElements = !elements?.elements.isNullOrEmpty()
                }
            }
            LordaNixFeature.getFeature().v("OutsideLordaNixFragment","female_task -> playGift :: post event, id = ${component.request?.data?.id}")
            // The fragment does no drawing on this path; whichever subscriber handles
            // EventGiftEffect renders it.
            EventBusHelper.post(EventGiftEffect(component, senderId = senderId))
        } else {
            // The copy carries the same message key as the component path, so both paths target
            // the same widget scene.
            val scened = lordaNix.copy(scene = MessageKeys.buildKey(
                LiveRoomState.getRoomType(),
                MessageKeys.WidgetType.CENTER_GIFT_EFFECT
            ))
            // If the binding is null the gift is dropped without notice.
            binding?.giftPlayerView?.enqueue(scened)
        }
    }


    /**
     * 显示送礼IM提示
     */
    private fun showSendGiftIMTip(gift: Gift) {
        // The toast appears only when the message is non-empty and the account token equals
        // senderId.
        if (!TextUtils.isEmpty(gift.message) && AccountFacade.getToken() == gift.senderId) {
            ToastHelper.showToast(gift.message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On later view recreations this is skipped, and the retained root is returned.
        if (binding == null) {
            binding = OutsideGiftPlayBinding.inflate(inflater, container, false)
            initView()
            initListener()
            initViewModel()
        }
        return binding?.root
    }

    private fun initListener() {

    }

    private fun initView() {
        facePlayer = FaceTrackRetryer()
    }

    private fun initViewModel() {
        // Bound to the fragment lifecycle, not the view's. Each flow gets its own child coroutine,
        // so a long collect on one flow never blocks the others.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.getGiftFlow().collect{
                    dealNormalGift(it)
                }
            }
            launch {
                mViewModel.getFaceTrackFlow().collect{
                    dealFaceTrackGift(it)
                }
            }
            launch { 
                mViewModel.getEffectFlow().collect{
                    dealAvatarRingGift(it)
                }
            }
            launch {
                mViewModel.getComboFlow().collect{
                    // Combos carry their giftItems as elements and never have an avatar ring, so
                    // only the element loop in playGift applies.
                    val gift = LordaNix(it.id, it.localUUid ?: "", elements = it.giftItems)
                    playGift(gift, it.senderId)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears queued or playing animations, while the binding itself is kept for reuse.
        binding?.giftPlayerView?.clear()
    }
}
