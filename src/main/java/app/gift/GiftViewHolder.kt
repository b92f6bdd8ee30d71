/*
 * Holds one gift cell's binding and exposes its views under the roles GiftAdapter uses: giftImage
 * for the icon, descView for the gift name and numberView for the price.
 */
package app.gift

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrovan.core.effect.view.view.EffectPlayerView
import com.obrovan.core.uikit.view.stateview.StateTextView
import com.obrovan.gift_panel.quadelio.ui.view.RepeatClickView
import gift.databinding.EffectPanelBinding

class GiftViewHolder(item: EffectPanelBinding) : RecyclerView.ViewHolder(item.getRoot()) {
    val binding: EffectPanelBinding = item
    val giftLayout: LinearLayout
    val giftImage: ImageView
    val descView: TextView
    val numberView: TextView
    var repeatClickView: RepeatClickView
    var bottomTagImage: ImageView
    var bottomTagText: StateTextView
    var priceLayout: LinearLayout
    var lockImage: ImageView
    var effectPlayer: EffectPlayerView


    /**
     * Role names differ from the binding's view ids: textCount holds the name, textLabel the
     * price, imageFirst the bottom tag and imageSecond the lock.
     */
    init {
        giftImage = item.imageFourth
        descView = item.textCount
        numberView = item.textLabel
        giftLayout = item.linearSecond
        repeatClickView = item.repeatClick
        bottomTagImage = item.imageFirst
        bottomTagText = item.stateText
        priceLayout = item.linearFirst
        lockImage = item.imageSecond
        effectPlayer = item.effectPlayer
    }
}
