/*
 * Models the result of loading recharge records as either a response with a position or a failure
 * message, and turns a success into the list screen's Content state by mapping each response entry
 * to a display row.
 */
package recharge

import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import app.res.DrawableIds
import app.res.StringIds
import com.pelvinix.ixradex.products.repo.bean.RechargeRecordResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed class RechargeRecordState {
    class Success(
        val response: RechargeRecordResponse,
        val position: Int
    ) : RechargeRecordState() {

        /**
         * Switches to Dispatchers.Default and always yields Content, never Loading or Error;
         * position plays no part in the mapping.
         */
        suspend fun toRechargeRecordUiState(type: String): RechargeRecordUiState {
            return withContext(Dispatchers.Default) {

                // Only an exact, case-sensitive match on "bean" picks the bean icon, and every row
                // shares the chosen icon.
                val icon = if (type == "bean") {
                    DrawableIds.ic_record_bean
                } else {
                    DrawableIds.ic_record_default
                }

                // Fallback title for records without one
                val defName = ResourceHelper.getStringForContext(
                    AppContextHolder.context,
                    StringIds.recharge_record_default_title
                )

                // A null list gives an empty Content; sku_count becomes text, so 3 gives name "3"
                // and a null count leaves name null.
                val items = response.list?.map {
                    RechargeRecordUi(
                        orderId = it.out_trade_no,
                        title = it.title ?: defName,
                        name = it.sku_count?.toString(),
                        icon = icon,
                        time = it.created_at,
                        status = it.status,
                        statusDesc = it.status_desc,
                        h5Url = it.h5_url
                    )
                } ?: emptyList()
                RechargeRecordUiState.Content(items)
            }
        }
    }

    class Failure(val message: String) : RechargeRecordState()
}
