/*
 * Defines the data contract behind a gift panel: loading panel contents, sending single gifts,
 * blind-box gifts and gift bags, managing the bag list, reading blind-box settings and receiving
 * control messages. Panel contents, bag lists, blind-box settings and control messages come back
 * as Flows for callers to collect, while each send returns its result value directly. The bag
 * operations that take QuadeLioParams but send nothing return Unit, so they report no outcome to
 * the caller.
 */
package app.quadelio.repo

import quadelio.model.QuadeLioParams
import quadelio.model.SendGiftResult
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.gift_panel.quadelio.bean.BlindBoxGiftsResponse
import com.obrovan.gift_panel.quadelio.bean.SendGiftBagResponseState
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagBean
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagResponse
import com.obrovan.gift_panel.quadelio.repo.bean.QuadeLioResponse
import kotlinx.coroutines.flow.Flow

/**
 * Every member except setLoaded and getControlMessages is a suspend function, so only those two
 * can be called outside a coroutine; blind-box settings come once as a nullable response or as a
 * non-null stream.
 */
interface QuadeLioRepository {
    /**
     * Records a loaded flag; what reads it is left to the implementation.
     */
    fun setLoaded(loaded: Boolean)
    /**
     * 礼物面板
     */
    suspend fun fetchQuadeLio(): Flow<QuadeLioResponse?>

    /**
     * 赠送礼物
     */
    suspend fun sendGift(params: QuadeLioParams, targetUids: List<String>, gift: Gift?, batch: Boolean, ext: ExtBean?): SendGiftResult

    /**
     * 盲盒赠礼
     */
    suspend fun sendBlindBoxGift(liveId: Long, uid: Long, giftId: Int, micPosition: String, source: String, applyToMic: String? = null): SendGiftResult

    /**
     * 礼包列表
     */
    suspend fun fetchGiftBags(): Flow<GiftBagResponse?>

    /**
     * 刷新礼包
     */
    suspend fun requestGiftBagRefresh(params: QuadeLioParams)

    /**
     * 选中礼包
     */
    suspend fun useGiftBag(params: QuadeLioParams, id: String)

    /**
     * 取消使用礼包
     */
    suspend fun cancelGiftBag(params: QuadeLioParams)

    /**
     * 赠送礼包
     */
    suspend fun sendGiftBag(params: QuadeLioParams, targetUids: List<String>, gift: GiftBagBean): SendGiftBagResponseState

    /**
     * 删除礼包
     */
    suspend fun removeGiftBag(params: QuadeLioParams, id: String)

    /**
     * 获取盲盒礼物配置信息
     */
    suspend fun fetchBlindBoxGifts(roomId: Long, liveId: Long, mode: Int): BlindBoxGiftsResponse?

    /**
     * 监听盲盒礼物配置信息变化
     */
    suspend fun observeBlindBoxGifts(): Flow<BlindBoxGiftsResponse>

    /**
     * 控制消息
     */
    fun getControlMessages(): Flow<AbsControlMsg>
}
