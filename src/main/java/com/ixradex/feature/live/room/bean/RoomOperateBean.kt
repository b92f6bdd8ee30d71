/*
 * Holds an operation entry's image, text, tag and link fields, and makes it Parcelable by writing
 * and reading its six strings in one fixed order.
 */
package com.ixradex.feature.live.room.bean

import serialization.AlternateName
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class RoomOperateBean() : Parcelable {

    @AlternateName("img_url")
    var imgUrl: String? = null
    var h5: String? = null
    @AlternateName("h5_url")
    var h5Url: String? = null
    var text: String? = null
    @AlternateName("mark_tag")
    var markTag: String? = null
    @AlternateName("schema_url")
    var schemaUrl: String? = null

    /**
     * Must read the fields in exactly the order writeToParcel writes them, or values land in the
     * wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        imgUrl = parcel.readString()
        h5 = parcel.readString()
        h5Url = parcel.readString()
        text = parcel.readString()
        markTag = parcel.readString()
        schemaUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        parcel.writeString(h5)
        parcel.writeString(h5Url)
        parcel.writeString(text)
        parcel.writeString(markTag)
        parcel.writeString(schemaUrl)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds it as the static Parcelable creator field.
     */
    companion object CREATOR : Parcelable.Creator<RoomOperateBean> {
        override fun createFromParcel(parcel: Parcel): RoomOperateBean {
            return RoomOperateBean(parcel)
        }

        override fun newArray(size: Int): Array<RoomOperateBean?> {
            return arrayOfNulls(size)
        }
    }
}
