/*
 * Models an order load as either success with raw data or an error message. Success turns its raw
 * QuadaTixOrderInfo list into display rows. Each item's status picks a button label and icon, and
 * its timestamp and note are formatted with string resources read through the context from
 * AppContextHolder. The rows are then wrapped with paging flags into QuadaTixOrdersState2.Success.
 */
package app.quadatix

import androidx.annotation.StringRes
import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.res.DrawableIds
import app.res.StringIds
import app.text.StringUtils
import utils.DateFormatUtil
import java.util.Date

sealed class QuadaTixOrdersState {
    class Success(val data: QuadaTixOrdersData) : QuadaTixOrdersState() {
        /**
         * type and firstPage are copied through untouched; hasMore defaults to false, so callers
         * that omit it report no further pages.
         */
        suspend fun toQuadaTixOrdersUiState(
            type: Int,
            firstPage: Boolean,
            hasMore: Boolean = false
        ): QuadaTixOrdersState2.Success {
            // Mapping and string lookups run on the Default dispatcher, and the caller suspends
            // until the whole list is built.
            return withContext(Dispatchers.Default) {
                val showRed = data.redDot
                val list = data.list.map { item ->
                    @StringRes
                    val buttonStr: Int
                    val app = AppContextHolder.context
                    // Only orders with status 2 show a button icon
                    val buttonIcon: Int =
                        if (item.status == 2) DrawableIds.statusTwoButtonIcon else 0
                    // Each branch assigns buttonStr exactly once, as the uninitialised val
                    // requires; any status other than 1, 2 or 3, including 0, gets the default
                    // label.
                    when (item.status) {
                        1 -> {
                            buttonStr = StringIds.statusOneButton
                        }

                        2 -> {
                            buttonStr = StringIds.statusTwoButton
                        }

                        3 -> {
                            buttonStr = StringIds.statusThreeButton
                        }

                        else -> {
                            buttonStr = StringIds.defaultButton
                        }
                    }
                    // Arguments are positional, so their order must match the QuadaTixOrderBean
                    // constructor exactly.
                    QuadaTixOrderBean(
                        item.order_id,
                        ResourceHelper.getFormattedStringForContext(
                            app,
                            StringIds.orderIdFormat,
                            item.order_id
                        ),
                        item.target?.id,
                        ResourceHelper.getFormattedStringForContext(
                            app,
                            StringIds.memberIdFormat,
                            item.target?.member_id.orEmpty()
                        ),
                        item.target?.avatar_url,
                        item.target?.nickname,
                        if (item.created_at > 0) {
                            // created_at is treated as seconds and scaled to milliseconds, so 60
                            // becomes 60000; zero or negative values give an empty string instead
                            // of a date.
                            DateFormatUtil.format(
                                Date(item.created_at * 1000), "yyyy-MM-dd HH:mm"
                            )
                        } else "",
                        item.count,
                        if (StringUtils.isBlankOrNull(item.note)) null else {
                            // Blank or null notes yield null; otherwise the prefix string is put
                            // before the note text.
                            ResourceHelper.getStringForContext(
                                app,
                                StringIds.notePrefix
                            ) + item.note.orEmpty()
                        },
                        item.countdown,
                        item.conversation_id,
                        item.status,
                        ResourceHelper.getStringForContext(app, buttonStr),
                        buttonIcon
                    )
                }
                // redDot passes through unchanged, and the mapped rows are copied into a mutable
                // list.
                QuadaTixOrdersState2.Success(
                    data = QuadaTixOrdersUi(
                        type = type,
                        firstPage = firstPage,
                        redDot = showRed,
                        list = list.toMutableList()
                    ), hasMore = hasMore
                )

            }
        }
    }


    /**
     * Carries only a message and offers no conversion to a UI state.
     */
    class Error(val message: String) : QuadaTixOrdersState()
}
