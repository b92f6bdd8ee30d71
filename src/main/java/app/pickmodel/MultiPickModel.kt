/*
 * Holds the settings for a multiple-choice picker and lets them pass through an Android Parcel.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in that same order, so both sides must change together. Each nullable list is preceded by an int
 * marker, 1 for present and 0 for null. Unlike the other pick models, it has no callback field to
 * carry.
 */
package app.pickmodel

import android.os.Parcel
import android.os.Parcelable
import com.ixradex.member_edit.ui.bean.EditInfoData
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import java.util.ArrayList

data class MultiPickModel(
    val title: String? = null,
    val list: List<MemberEditConfigBean> = listOf(),
    val defaultSelectList: List<MemberEditConfigBean>? = null,
    val maxSelectedCount: Int = 0,
    val editType: EditType,
    val desc: String? = null,
    val button: String? = null,
    val editInfoList: MutableList<EditInfoData>? = null
) : Parcelable {
    /**
     * Each value is read in exactly the order writeToParcel wrote it, so a single mismatch shifts
     * every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.let { parcel ->
            val len = parcel.readInt()
            ArrayList<MemberEditConfigBean>(len).apply {
                for (idx in 0 until len) {
                    // Entries come back through Java serialization; the cast throws
                    // ClassCastException if the stream holds some other type.
                    add(parcel.readSerializable() as MemberEditConfigBean)
                }
            }
        },
        parcel.let { parcel ->
            // A zero marker stands for a null list
            val hasNext = parcel.readInt() != 0
            // A present list is followed by its size and then its entries; a two-item list reads
            // as marker 1, size 2, then two objects.
            if (hasNext) {
                val len = parcel.readInt()
                ArrayList<MemberEditConfigBean>(len).apply {
                    for (idx in 0 until len) {
                        add(parcel.readSerializable() as MemberEditConfigBean)
                    }
                }
            } else {
                null
            }
        },
        parcel.readInt(),
        EditType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.let { parcel ->
            val hasNext = parcel.readInt() != 0
            if (hasNext) {
                val len = parcel.readInt()
                ArrayList<EditInfoData>(len).apply {
                    for (idx in 0 until len) {
                        // EditInfoData's own CREATOR must read exactly what its writeToParcel
                        // wrote, or the next item is misaligned.
                        add(EditInfoData.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
        }
    )

    /**
     * Nullable lists get a presence marker before their size prefix; the non-null list gets only
     * the size prefix.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(list.size)
        list.forEach { value -> out.writeSerializable(value) }
        defaultSelectList.also { list ->
            if (list == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(list.size)
                list.forEach { value -> out.writeSerializable(value) }
            }
        }
        out.writeInt(maxSelectedCount)
        // Only the enum name is stored; the constructor rebuilds it with EditType.valueOf, which
        // throws on a name it does not know.
        out.writeString(editType.name)
        out.writeString(desc)
        out.writeString(button)
        editInfoList.also { list ->
            if (list == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(list.size)
                // flags are passed unchanged to each item's own writer.
                list.forEach { value -> value.writeToParcel(out, flags) }
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR; createFromParcel delegates to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<MultiPickModel> {
        override fun createFromParcel(parcel: Parcel): MultiPickModel {
            return MultiPickModel(parcel)
        }

        override fun newArray(size: Int): Array<MultiPickModel?> {
            return arrayOfNulls(size)
        }
    }
}
