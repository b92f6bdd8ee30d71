/*
 * A point of interest with nullable text fields and a rank, made Parcelable so it can travel in
 * Intents and Bundles. writeToParcel and LocationPoiCreator must keep the same field order.
 */
package location

import android.os.Parcel
import android.os.Parcelable

class LocationPoi() : Parcelable {
    var id: String? = null
    var tags: String? = null
    var name: String? = null
    var androidId: String? = null
    var rank: Double = 0.0

    /**
     * Sets every field at once; LocationPoiCreator uses it to rebuild an instance.
     */
    constructor(id: String?, tags: String?, name: String?, androidId: String?, rank: Double) : this() {
        this.id = id
        this.tags = tags
        this.name = name
        this.androidId = androidId
        this.rank = rank
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "LocationPoi(id=$id,tags=$tags,name=$name,android=$androidId,rank=$rank)"
    }

    /**
     * Order is id, tags, name, androidId, rank; createFromParcel reads the values positionally in
     * the same order, so reordering either side shifts the fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(tags)
        out.writeString(name)
        out.writeString(androidId)
        out.writeDouble(rank)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationPoi> = LocationPoiCreator()
    }

    class LocationPoiCreator : Parcelable.Creator<LocationPoi> {
        override fun createFromParcel(parcel: Parcel): LocationPoi {
            return LocationPoi(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble()
            )
        }

        /**
         * Every slot starts as null and is filled by the caller.
         */
        override fun newArray(size: Int): Array<LocationPoi?> {
            return arrayOfNulls(size)
        }
    }
}
