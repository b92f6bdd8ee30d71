/*
 * Packs a region name and an optional list of selectable regions into a Parcel and rebuilds them
 * through CREATOR. The list goes out as a presence flag, then a count, then each element's own
 * parcel data, so a null list and an empty list stay distinct after the round trip.
 */
package register.model

import android.os.Parcel
import android.os.Parcelable
import com.ixradex.feature.register.bean.SelectRegionInfo

data class RegisterRegionData(
    val region: String? = null,
    val selectRegion: List<SelectRegionInfo>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(region)
        // Flag 0 marks a null list, while an empty list writes 1 and then a count of 0.
        if (selectRegion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(selectRegion.size)
            selectRegion.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RegisterRegionData> = object : Parcelable.Creator<RegisterRegionData> {
            override fun createFromParcel(parcel: Parcel): RegisterRegionData {
                val region = parcel.readString()
                val selectRegion = if (parcel.readInt() == 0) null
                else {
                    val count = parcel.readInt()
                    ArrayList<SelectRegionInfo>(count).apply {
                        // Each element is read with SelectRegionInfo's creator, matching the
                        // per-element writeToParcel calls made when writing.
                        repeat(count) { add(SelectRegionInfo.CREATOR.createFromParcel(parcel)) }
                    }
                }
                return RegisterRegionData(region, selectRegion)
            }

            override fun newArray(size: Int) = arrayOfNulls<RegisterRegionData>(size)
        }
    }
}
