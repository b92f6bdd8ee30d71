/*
 * Bundles a province list and a list of occupation options into one Parcelable. Both lists are
 * written one after the other in the same flag, count, elements layout used inside
 * RegisterSettingsConfig. CREATOR must read provinces before occupationConfig because the Parcel
 * holds no field names.
 */
package register.model

import android.os.Parcel
import android.os.Parcelable

data class RegisterSettingsData(
    val provinces: List<RegisterSettingsConfig>? = null,
    val occupationConfig: List<RegisterSettingsConfig>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null provinces list writes only a 0, so the occupation block starts directly after it.
        if (provinces == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(provinces.size)
            provinces.forEach { it.writeToParcel(dest, flags) }
        }
        if (occupationConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(occupationConfig.size)
            occupationConfig.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RegisterSettingsData> = object : Parcelable.Creator<RegisterSettingsData> {
            override fun createFromParcel(parcel: Parcel): RegisterSettingsData {
                val provinces = if (parcel.readInt() == 0) null
                else {
                    val count = parcel.readInt()
                    // The count sizes the ArrayList up front and drives exactly that many element
                    // reads.
                    ArrayList<RegisterSettingsConfig>(count).apply {
                        repeat(count) { add(RegisterSettingsConfig.CREATOR.createFromParcel(parcel)) }
                    }
                }
                // This flag is reached only after every provinces element, including nested
                // children, has been read.
                val occupationConfig = if (parcel.readInt() == 0) null
                else {
                    val count = parcel.readInt()
                    ArrayList<RegisterSettingsConfig>(count).apply {
                        repeat(count) { add(RegisterSettingsConfig.CREATOR.createFromParcel(parcel)) }
                    }
                }
                return RegisterSettingsData(provinces, occupationConfig)
            }

            override fun newArray(size: Int) = arrayOfNulls<RegisterSettingsData>(size)
        }
    }
}
