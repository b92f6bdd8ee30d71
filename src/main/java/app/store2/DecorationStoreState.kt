/*
 * Converts a decoration store response into store UI state: a success holds the raw response and
 * builds one DecorationStoreUi per product, while an error holds only a message. The conversion is
 * a suspend call, and it loads each row's tag image before building that row.
 */
package app.store2

import android.graphics.drawable.BitmapDrawable
import app.storage.AppContextHolder
import app.image.ImageLoader
import app.res.DrawableIds
import com.pelvinix.ixradex.products.repo.bean.DecorationStoreResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed class DecorationStoreState {
    class DecorationStoreSuccess(val response: DecorationStoreResponse) :
        DecorationStoreState() {
        suspend fun toDecorationStoreUiState(): StoreUiState {
            // A null list still gives a loaded state, with no items but with the response's
            // description.
            val rows = response.list
                ?: return StoreUiState.StoreUiLoaded(emptyList(), response.desc)

            val uiList = buildList(rows.size) {
                rows.forEach { info ->
                    val ctx = AppContextHolder.getCurrentActivity()
                    // Bitmaps load one row at a time on the IO dispatcher, so each row waits for
                    // the one before it.
                    val bitmap = withContext(Dispatchers.IO) {
                        ImageLoader.loadBitmapUrlSync(ctx, info.tag?.bg_url)
                    }
                    // The tag drawable stays null when either the bitmap or the current activity
                    // is null.
                    val bd = if (bitmap != null && ctx != null) BitmapDrawable(ctx.resources, bitmap) else null

                    // expireText joins the day count and the unit with no space, so 7 and "d" give
                    // "7d"; a null unit adds nothing.
                    add(
                        app.quadatix.DecorationStoreUi(
                            productId = info.product_id,
                            effectId = info.resource_id,
                            name = info.name,
                            icon = info.icon,
                            price = info.price,
                            expireText = info.expire_day.toString() + info.expire_unit.orEmpty(),
                            tagDrawable = bd,
                            tagBgColor = info.tag?.color,
                            tagContent = info.tag?.text,
                            priceIcon = if (info.isDiamond) DrawableIds.diamondIcon else DrawableIds.coinIcon,
                            type = info.type,
                            effect = info.effect
                        )
                    )
                }
            }

            return StoreUiState.StoreUiLoaded(uiList, response.desc)
        }
    }

    class DecorationStoreError(
        val message: String,

        ) :
        DecorationStoreState()
}
