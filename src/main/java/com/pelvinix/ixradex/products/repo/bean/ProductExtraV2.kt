/*
 * Immutable copy of the extra product attributes that can pass through an Android Parcel; writing
 * and reading must keep the same field order.
 */
package com.pelvinix.ixradex.products.repo.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ProductExtraV2(
  val hot: Int = 0,
  val bonus_count: Int = 0,
  val category: String? = null,
  val icon: String? = null,
  val prop_count: Int = 0
) : Parcelable {

  /**
   * No special contents need flagging.
   */
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeInt(hot)
      writeInt(bonus_count)
      writeString(category)
      writeString(icon)
      writeInt(prop_count)
    }
  }

  companion object CREATOR : Parcelable.Creator<ProductExtraV2> {
    /**
     * Reads fields in writeToParcel's order: two ints, two strings, then one int; reordering
     * either side corrupts the values.
     */
    override fun createFromParcel(parcel: Parcel) = ProductExtraV2(
        parcel.readInt(), parcel.readInt(), parcel.readString(),
        parcel.readString(), parcel.readInt()
    )

    override fun newArray(size: Int) = arrayOfNulls<ProductExtraV2>(size)
  }
}
