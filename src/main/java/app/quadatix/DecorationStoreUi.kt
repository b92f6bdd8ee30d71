/*
 * Display values for one decoration store item, identified by productId and effectId, with a
 * preformatted expireText and an optional DecorationEffectBean. Every field defaults to zero or
 * null.
 */
package app.quadatix

import android.graphics.drawable.Drawable
import com.pelvinix.ixradex.products.repo.bean.DecorationEffectBean

data class DecorationStoreUi(
    val productId: Int = 0,
    val effectId: Int = 0,
    val name: String? = null,
    val icon: String? = null,
    val price: Int = 0,
    val expireText: String? = null,
    val tagDrawable: Drawable? = null,
    val tagBgColor: String? = null,
    val tagContent: String? = null,
    val priceIcon: Int = 0,
    val type: Int = 0,
    val effect: DecorationEffectBean? = null,
)
