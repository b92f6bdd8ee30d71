/*
 * Parcelable pair of SKU type and count, with an empty companion object.
 */
package app.store2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Sku(val type: Int, val count: Int) : Parcelable {
    companion object
}
