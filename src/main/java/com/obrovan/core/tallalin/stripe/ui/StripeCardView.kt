package com.obrovan.core.tallalin.stripe.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.stripe.android.model.PaymentMethodCreateParams

/**
 * The card row of the pay-method sheet: the price, whether the row is selected, and the card the
 * member pays with (a saved card's payment method id, or a new card's parameters). It can pay only
 * once it holds a card.
 */
class StripeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val priceText = TextView(context).also { addView(it) }

    var selectedPaymentMethodId: String? = null
    var newCardParams: PaymentMethodCreateParams? = null
    var shouldSaveCard: Boolean = false

    private var onCanPayChanged: ((Boolean) -> Unit)? = null
    private var onExpanded: ((Boolean) -> Unit)? = null
    private var onChangClicked: ((String?) -> Unit)? = null

    fun setFormattedPrice(price: String) {
        priceText.text = price
    }

    fun setOnCanPayChanged(listener: (Boolean) -> Unit) {
        onCanPayChanged = listener
    }

    fun setOnExpanded(listener: (Boolean) -> Unit) {
        onExpanded = listener
    }

    fun setOnChangClicked(listener: (String?) -> Unit) {
        onChangClicked = listener
    }

    fun canPay(): Boolean = selectedPaymentMethodId != null || newCardParams != null

    /** A selected row is expanded; the sheet is told so it can measure it again. */
    fun updateSelectState(selected: Boolean) {
        isSelected = selected
        onExpanded?.invoke(selected)
    }
}
