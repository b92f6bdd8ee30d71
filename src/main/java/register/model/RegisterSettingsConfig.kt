/*
 * Describes a settings option that can nest child options to any depth, and moves the whole tree
 * through a Parcel. writeToParcel writes the node's fields, then a presence flag and a child
 * count, then recurses into each child, and CREATOR reads the same layout back depth-first.
 */
package register.model

import android.os.Parcel
import android.os.Parcelable

data class RegisterSettingsConfig(
    val id: String? = null,
    val name: String? = null,
    val isDefault: Boolean = false,
    val sub: List<RegisterSettingsConfig>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(if (isDefault) 1 else 0)
        // Example: a node with one childless child writes id, name and its flag, then 1 and 1,
        // then the child's id, name, flag and 0.
        if (sub == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sub.size)
            sub.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RegisterSettingsConfig> = object : Parcelable.Creator<RegisterSettingsConfig> {
            override fun createFromParcel(parcel: Parcel): RegisterSettingsConfig {
                val id = parcel.readString()
                val name = parcel.readString()
                val isDefault = parcel.readInt() != 0
                val sub = if (parcel.readInt() == 0) null
                else {
                    val count = parcel.readInt()
                    ArrayList<RegisterSettingsConfig>(count).apply {
                        // Recurses through this same CREATOR, so each child consumes exactly the
                        // values its own writeToParcel produced.
                        repeat(count) { add(CREATOR.createFromParcel(parcel)) }
                    }
                }
                return RegisterSettingsConfig(id, name, isDefault, sub)
            }

            override fun newArray(size: Int) = arrayOfNulls<RegisterSettingsConfig>(size)
        }
    }
}
