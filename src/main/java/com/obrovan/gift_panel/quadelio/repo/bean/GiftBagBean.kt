/*
 * Describes one item in the gift bag, with a count and an expiry time, and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a Parcel is read back by position. CREATOR hands that
 * constructor to the framework.
 */
package com.obrovan.gift_panel.quadelio.repo.bean

import Tj.c_2
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import util.TimeUtils

@Keep
class GiftBagBean(): Parcelable {

    @c_2("prop_id")
    var propId: String? = null
    var name: String? = null
    var icon: String? = null
    var desc: String? = null
    var count: Int = 0
    @c_2("expired_at")
    var expiredAt: Long = 0
    var price:String ?= null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The difference between expiredAt and TimeUtils.now(); it turns negative after expiry, e.g.
     * 1000 minus 1200 gives -200.
     */
    fun remainTime(): Long {
        return expiredAt - TimeUtils.now()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(propId)
            writeString(name)
            writeString(icon)
            writeString(desc)
            writeInt(count)
            writeLong(expiredAt)
        }
    }

    companion object {
        /**
         * Makes CREATOR a plain static field, which the Parcelable mechanism needs in order to
         * rebuild instances.
         */
        @JvmField
        val CREATOR = GiftBagCreator()
    }

    constructor(parcel: Parcel) : this() {
        propId = parcel.readString()
        name = parcel.readString()
        icon = parcel.readString()
        desc = parcel.readString()
        count = parcel.readInt()
        expiredAt = parcel.readLong()
    }


    class GiftBagCreator : Parcelable.Creator<GiftBagBean> {
        override fun createFromParcel(parcel: Parcel): GiftBagBean {
            return GiftBagBean(parcel)
        }

        /**
         * Gives the framework an array of nulls of the requested size to fill.
         */
        override fun newArray(size: Int): Array<GiftBagBean?> {
            return arrayOfNulls(size)
        }

    }
}
