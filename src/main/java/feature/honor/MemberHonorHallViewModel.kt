/*
 * Holds the state for a member honor hall screen and exposes it as read-only flows. Page ids are
 * published on one of two flows, chosen by the caller. Gallery details and gift-sent events come
 * from calls to the gift repository. Every public method launches its work in viewModelScope on
 * the IO dispatcher and reports results only by emitting to these flows, so callers must collect
 * the flows to see any outcome.
 */
package feature.honor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.text.StringUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorOneClickGift
import honor.api.MemberHonorGiftApi
import member.honor.MemberHonorGalleryDetail
import member.honor.MemberHonorReward
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class MemberHonorHallViewModel(private val repo: MemberHonorGiftApi) : ViewModel() {
    /**
     * No replay buffer, so an id emitted while nothing is collecting is lost, but each emission
     * reaches active collectors even when it repeats the previous id.
     */
    private val pageFlow = MutableSharedFlow<Int?>()
    val page: SharedFlow<Int?>
        get() = pageFlow
    /**
     * As a StateFlow, it keeps the latest id for late collectors and skips an emission equal to
     * the current value.
     */
    private val pageState = MutableStateFlow<Int?>(null)
    val pageStateFlow: StateFlow<Int?>
        get() = pageState
    private val listState = MutableStateFlow<MemberHonorGalleryDetail?>(null)
    val list: StateFlow<MemberHonorGalleryDetail?>
        get() = listState
    private val resultState = MutableStateFlow<MemberHonorReward?>(null)
    private val giftSentFlow = MutableSharedFlow<Boolean>()
    val giftSent: SharedFlow<Boolean>
        get() = giftSentFlow

    /**
     * 원클릭 선물 전송이 성공하면 1초 뒤 전송 완료를 알린다
     */
    fun oneClickSendGift(
        ownerId: String?,
        giftId: String?,
        giftCount: Int,
        sendItemPageId: String?,
        targetMemberId: String?,
        gifts: List<MemberHonorOneClickGift>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repo.sendOneClickGifts(
                ownerId,
                giftId,
                giftCount,
                sendItemPageId,
                targetMemberId,
                gifts
            )
            // Nothing is emitted when sending fails, so collectors of giftSent only ever receive
            // true.
            if (result) {
                delay(1000)
                giftSentFlow.emit(true)
            }
        }
    }
    /**
     * init picks the channel: true sends the id to the page SharedFlow, and false stores it in
     * pageStateFlow, where a repeated id does not notify again.
     */
    fun refresh(id: Int?, init: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (init) {
                pageFlow.emit(id)
            } else {
                pageState.emit(id)
            }
        }
    }
    fun refreshHallList(
        curentId: Int?,
        refreshId: Int?,
        ownerId: String?,
        targetId: String?,
        refresh: Boolean = false,
        delayWinnerAvatar: Long = 0L
    ) {
        // Fetches only when the shown page is the one to refresh, so curentId=5 with refreshId=5
        // loads, 5 with 6 does nothing, and null with null does nothing.
        if (curentId == refreshId && refreshId != null) {
            viewModelScope.launch(Dispatchers.IO) {
                if (delayWinnerAvatar > 0) {
                    delay(delayWinnerAvatar)
                }
                val result = repo.getGiftDetail(targetId, ownerId, refreshId)
                val awardedMember = result.winnerMember

                // The fetched detail is changed in place before it is emitted, so collectors
                // always see winnerAvatarShowDelayed already set; for example, refresh=false with
                // delayWinnerAvatar=0 yields 0L even when a winner exists.
                result.winnerAvatarShowDelayed =
                    if ((refresh || delayWinnerAvatar > 0) && !StringUtils.isBlankOrNull(awardedMember?.id)) {
                        // 새로고침이거나 지연 요청이 있고 수상자 id가 있을 때만 지연 값을 설정
                        10000L
                    } else {
                        0L
                    }
                listState.emit(result)
            }
        }
    }
}
