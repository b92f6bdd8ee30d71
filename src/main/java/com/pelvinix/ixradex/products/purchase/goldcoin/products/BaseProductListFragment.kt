/*
 * Base for product list pages. newInstance picks the concrete subclass from the pay method and
 * packs the list settings into arguments, and the getters read them back with defaults. Subclasses
 * must report their current selection.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin.products

import android.os.Bundle
import androidx.fragment.app.Fragment
import recharge.PayChannel
import recharge.ProductOption

abstract class BaseProductListFragment : Fragment() {

    /**
     * Set by the host and null until then; nothing in this class invokes it.
     */
    var setClickItemListener: ((PayChannel, ProductOption)->Unit)? = null

    companion object {
        private const val DEFAULT_SPAN = 2

        fun newInstance(payMethod: String, name: String, spanCount: Int, category: String?, halfPage: Boolean): BaseProductListFragment {
            // Only the exact string "google_pay" selects the Google subclass; any other value,
            // including an empty one, gets the custom one.
            val fragment = if (payMethod == "google_pay") {
                GoogleProductFragment()
            } else {
                CustomProductFragment()
            }

            fragment.arguments = Bundle().apply {
                putInt("spanCount", spanCount)
                putString("payMethod", payMethod)
                putString("name", name)
                putBoolean("half_page", halfPage)
                // Category is written only when non-null, so the key is then absent.
                category?.let {
                    putString("category", it)
                }
            }
            return fragment
        }
    }

    val spanCount: Int get() {
        // Yields 2 when there are no arguments or the key is missing.
        return arguments?.getInt("spanCount", DEFAULT_SPAN) ?: DEFAULT_SPAN
    }

    val payMethod: String get() {
        return arguments?.getString("payMethod") ?: ""
    }

    val name: String get() {
        return arguments?.getString("name") ?: ""
    }

    val halfPage: Boolean get() {
        return arguments?.getBoolean("half_page", false) ?: false
    }

    abstract fun getSelectedProduct(): ProductOption?
}
