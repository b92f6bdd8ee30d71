/*
 * Wraps a loaded gold-bean order: Success keeps the fetched QuadaTixOrderInfo, while Failure keeps
 * a message. Only Success can convert itself, inside withContext(b0_2.b()), into
 * BeansOrderDetailUiState.Success. It does so by using the app context to format the ids, creation
 * time, remaining countdown and status button, then filling a BeansOrderDetailUi.
 */
package app.quadatix

import VB.b0_2
import account2.AccountFacade
import app.i18n.ResourceHelper
import app.storage.AppContextHolder
import app.i18n.getFormattedStringForContext
import app.res.DrawableIds
import app.res.StringIds
import utils.DateFormatUtil
import com.pelvinix.ixradex.products.repo.bean.QuadaTixOrderInfo
import purchase.PurchaseFeature
import kotlinx.coroutines.withContext
import java.util.Date

sealed class BeansOrderDetailState {
    class Success(val data: QuadaTixOrderInfo) : BeansOrderDetailState() {

        /**
         * This function suspends, so it must be called from a coroutine; the last expression of
         * the withContext block is what it returns.
         */
        suspend fun toOrderDetailUiState(): BeansOrderDetailUiState {
            return withContext(b0_2.b()) {
                val context = AppContextHolder.getContext()
                // target is shown as the buyer and member as the seller. If either is null, its id
                // is formatted from an empty string and its avatar and nickname stay null.
                val buyMember = data.target
                val sellMember = data.member
                val buyMemberId = context.getFormattedStringForContext(StringIds.member_id_format, buyMember?.member_id ?: "")
                val sellMemberId = context.getFormattedStringForContext(StringIds.member_id_format, sellMember?.member_id ?: "")
                // created_at is in seconds, hence the multiplication by 1000: for example,
                // 1700000000 becomes 1700000000000 ms. A zero or negative value gives an empty
                // string.
                val createdTime = if (data.created_at > 0) {
                    DateFormatUtil.format(Date(data.created_at * 1000), "yyyy-MM-dd HH:mm")
                } else ""
                // Seconds left until the countdown timestamp, never negative
                val currentSeconds = System.currentTimeMillis() / 1000
                // For example, a countdown of 1000 with the current time at 940 gives 60, while a
                // current time of 1200 gives 0.
                val diff = if (currentSeconds >= data.countdown) 0L else data.countdown - currentSeconds
                PurchaseFeature.getPurchaseFeature().v(
                    "OrderDetailState",
                    "gold_beans -> toOrderDetailUiState :: countdown = ${data.countdown}, currentTime = $currentSeconds, timer duration = $diff"
                )
                // Statuses 1, 2 and 3 each have their own button text; any other value, including
                // 0, uses the shared fallback text.
                val statusId = when(data.status){
                    1 -> {
                        StringIds.order_status_1_button
                    }
                    2 -> {
                        StringIds.order_status_2_button
                    }
                    3 -> {
                        StringIds.order_status_3_button
                    }
                    else -> StringIds.order_status_other_button
                }
                // Only status 2 gets a drawable; every other status passes 0.
                val buttonIcon = if (data.status == 2) DrawableIds.order_status_2_button_icon else 0
                val buttonStr = ResourceHelper.getStringForContext(context, statusId)
                // The arguments are positional, so their order must match BeansOrderDetailUi.
                // showBottom is true only when the buyer's id equals AccountFacade.token.
                BeansOrderDetailUiState.Success(
                    BeansOrderDetailUi(
                        data.order_id,
                        buyMemberId,
                        buyMember?.avatar_url,
                        buyMember?.nickname,
                        sellMemberId,
                        sellMember?.avatar_url,
                        sellMember?.nickname,
                        createdTime,
                        data.count,
                        data.note,
                        diff,
                        data.status,
                        buttonStr,
                        buttonIcon,
                        buyMember?.id == AccountFacade.token
                    )
                )
            }
        }
    }

    /**
     * Failure holds only a message and has no conversion method of its own.
     */
    class Failure(val message: String): BeansOrderDetailState()
}
