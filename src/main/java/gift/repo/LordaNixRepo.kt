package gift.repo

import com.obrovan.gift_play.lordanix.bean.Gift
import kotlinx.coroutines.flow.Flow

/**
 * Gift flows emit null or empty gifts for messages without a playable gift.
 */
interface LordaNixRepo {

    /**
     * 获取全套或小礼物
     */
    suspend fun observeGlobalGiftMsg(full: Boolean): Flow<Gift?>?


    /**
     *
     * @param fullScreen Boolean 是否全屏
     * @return Flow<Gift?>
     */
    fun observeGiftMsg(fullScreen: Boolean = true): Flow<Gift?>

}
