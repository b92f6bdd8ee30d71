/*
 * Turns a sellers response into UI state. Success maps each coin seller entry into a
 * QuadaTixSellerBean: identity and online status come from the entry's member, and each bean gets
 * a styled label line. It then wraps the result in QuadaTixSellersUiState.Success. Building labels
 * needs the app context from AppContextHolder to load the age icon drawable. Error only carries a
 * message.
 */
package app.quadatix

import VB.b0_2
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.content.ContextCompat
import util.DensityUtils
import app.storage.AppContextHolder
import app.richtext.CenteredImageSpan
import app.res.DrawableIds
import com.pelvinix.ixradex.products.repo.bean.QuadaTixSellerLabel
import com.pelvinix.ixradex.products.repo.bean.QuadaTixSellersResponse
import kotlinx.coroutines.withContext

sealed class QuadaTixSellersState {
    class Success(
        val resp: QuadaTixSellersResponse
    ) : QuadaTixSellersState() {

        /**
         * Runs inside withContext with the context from b0_2.b(), so the caller suspends until the
         * mapping finishes; a null coin_seller_list leaves list null rather than empty.
         */
        suspend fun toQuadaTixSellersUiState(): QuadaTixSellersUiState = withContext(b0_2.b()) {
            val ui = QuadaTixSellersUi(
                desc = resp.desc,
                list = resp.coin_seller_list?.map { item ->
                    val me = item.member
                    // A missing member counts as not female, so such a row gets the male age icon
                    // if it has an age label.
                    val isFemale = me?.isFemale ?: false

                    QuadaTixSellerBean(
                        id = me?.id,
                        avatarUrl = me?.avatar_url,
                        nickname = me?.nickname,
                        isOnline = me?.onLine() ?: false,
                        desc = item.desc,
                        chatId = item.chat_id,
                        labelStr = buildLabels(item.labels, isFemale)
                    )
                }
            )
            QuadaTixSellersUiState.Success(ui)
        }

        /**
         * Joins label values with " · " into one line and puts a gender-based icon on a reserved
         * spot before the age label. For example, labels [age "25", other "A"] give "  25 · A",
         * with the icon on index 0.
         */
        private fun buildLabels(
            labels: List<QuadaTixSellerLabel>?,
            isFemale: Boolean
        ): CharSequence? {
            // Null or empty labels give null, so the row shows no label text.
            if (labels.isNullOrEmpty()) return null
            // Any exception while building yields null labels instead of failing the whole seller
            // mapping.
            return try {
                val ctx = AppContextHolder.getContext()
                val sb = SpannableStringBuilder()
                // A value of -1 means no age label was seen; if several labels have type age, only
                // the last one's position gets the icon.
                var ageIconStart = -1

                labels.forEachIndexed { index, label ->
                    if (label.type == "age") {
                        // Two spaces reserve room for the age icon span.
                        ageIconStart = sb.length
                        sb.append("  ")
                    }
                    sb.append(label.value)
                    // The separator goes only between labels, never after the last one.
                    if (index != labels.lastIndex) sb.append(" · ")
                }

                if (ageIconStart >= 0) {
                    val resId = if (isFemale) DrawableIds.ageIconFemale
                    else DrawableIds.ageIconMale
                    // If the drawable cannot be loaded, the two reserved spaces stay as plain
                    // blanks.
                    val drawable = ContextCompat.getDrawable(ctx, resId)
                    drawable?.setBounds(
                        0, 0,
                        DensityUtils.toPx(12),
                        DensityUtils.toPx(12)
                    )

                    drawable?.let {
                        val span = CenteredImageSpan(it)
                        // The span covers only the first reserved space, at index ageIconStart,
                        // which leaves the second space as a gap before the age value.
                        sb.setSpan(
                            span,
                            ageIconStart,
                            ageIconStart + 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                sb
            } catch (e: Exception) {
                null
            }
        }
    }

    class Error(val message: String) : QuadaTixSellersState()
}
