/*
 * Shows saved Stripe cards as single-choice radio rows. The selection is one index,
 * selectedPosition, where -1 means none, and each change refreshes only the old and new rows.
 * Clicking a row or its radio button selects that card and reports it through onCardSelected. The
 * delete icon only reports through onCardDeleted, so the actual removal happens when the caller
 * calls removeCard. updateCards replaces the whole list and redraws every row.
 */
package app.payment.stripe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.obrovan.core.tallalin.stripe.repository.bean.StripeCardInfo

import braneto.R

class StripeCardAdapter(
    private val onCardSelected: (StripeCardInfo) -> Unit,
    private val onCardDeleted: (StripeCardInfo) -> Unit
) : RecyclerView.Adapter<StripeCardAdapter.CardViewHolder>() {

    private val cards = mutableListOf<StripeCardInfo>()
    private var selectedPosition = -1

    fun updateCards(newCards: List<StripeCardInfo>) {
        cards.clear()
        cards.addAll(newCards)
        notifyDataSetChanged()
    }

    /**
     * Returns a copy, so callers cannot change the adapter's list.
     */
    fun getCards(): List<StripeCardInfo> = cards.toList()
    
    fun getFirstCard(): StripeCardInfo? = cards.firstOrNull()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_stripe_card, parent, false)
        return CardViewHolder(view)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        // The checked state is derived only from the index comparison, because recycled holders
        // must be reset on every bind.
        holder.bind(card, position == selectedPosition)
		
        holder.itemView.setOnClickListener {
			// Reads the holder's current position rather than the captured one, since removals
			// shift rows without rebinding them. RecyclerView's NO_POSITION (-1) is then ignored
			// by the range check.
			setSelectedPosition(holder.getAdapterPosition())
			onCardSelected(card)
		}
    }

    override fun getItemCount(): Int = cards.size

    fun setSelectedPosition(position: Int) {
        // Out-of-range values, including -1, leave the selection unchanged.
        if (position >= 0 && position < cards.size) {
			val oldSelected = selectedPosition
            selectedPosition = position
			if (oldSelected >= 0) {
				notifyItemChanged(oldSelected)
			}
			notifyItemChanged(selectedPosition)
        }
    }

    fun removeCard(paymentId: String) {
		val index = cards.indexOfFirst { it.paymentId == paymentId }
        if (index >= 0) {
			cards.removeAt(index)
			notifyItemRemoved(index)
            // For example, with card 3 selected: removing index 1 moves the selection to 2,
            // removing 3 clears it, and removing 4 keeps it at 3.
            selectedPosition = if (cards.isEmpty()) {
                -1
            } else if (selectedPosition > index) {
                selectedPosition - 1
            } else if (selectedPosition == index) {
                -1
            } else {
                selectedPosition
            }
        }
    }
	
	fun clearSelection() {
	    val oldSelected = selectedPosition
	    selectedPosition = -1
	    if (oldSelected >= 0) {
	        notifyItemChanged(oldSelected)
	    }
	}

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val brandIcon: ImageView = itemView.findViewById(R.id.card_brand_icon)
        private val radioButton: RadioButton = itemView.findViewById(R.id.card_radio)
        private val maskText: TextView = itemView.findViewById(R.id.card_mask_number)
        /**
         * Bound to the card_delete view; its click reports deletion.
         */
        private val selectButton: ImageView = itemView.findViewById(R.id.card_delete)

        fun bind(card: StripeCardInfo, isSelected: Boolean) {
            Glide.with(itemView.context)
                .load(card.brandIcon)
                .c0(R.drawable.card_brand_default)
                .into(brandIcon)
            radioButton.isChecked = isSelected
            // Shows the masked number inside parentheses.
            maskText.text = "(${card.maskNumber})"
            selectButton.setOnClickListener {
                onCardDeleted(card)
            }
            // Needs its own listener because a clickable RadioButton consumes its touches, so they
            // never reach the row's listener.
            radioButton.setOnClickListener {
                setSelectedPosition(getAdapterPosition())
                onCardSelected(card)
            }
        }
    }
}
