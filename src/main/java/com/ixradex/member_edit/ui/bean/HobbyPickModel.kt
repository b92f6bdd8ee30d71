/*
 * Bundles a list of config beans with optional list callbacks, a default bean, an edit kind, texts
 * and an optional list of EditInfoData, and flattens all of it into a Parcel. HobbyPickCreator
 * rebuilds the model by reading fields in exactly the order writeToParcel writes them. Any field
 * added, removed or reordered on one side must be mirrored on the other, or every later read is
 * shifted.
 */
package com.ixradex.member_edit.ui.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.pickmodel.EditType
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import java.io.Serializable

@Keep
data class HobbyPickModel(
    val title: String? = null,
    val configListData: List<MemberEditConfigBean>,
    val multiCb: ((List<MemberEditConfigBean>) -> Unit)? = null,
    val multiSubCb: ((List<MemberEditConfigBean>) -> Unit)? = null,
    val defaultConfig: MemberEditConfigBean? = null,
    val editType: EditType,
    val desc: String? = null,
    val button: String? = null,
    val editInfoList: MutableList<EditInfoData>? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HobbyPickModel> = HobbyPickCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title)
        // The count goes first so the reader knows how many serialized beans follow. An empty list
        // writes only 0.
        writeInt(configListData.size)
        configListData.forEach {
            writeSerializable(it)
        }
        writeSerializable(multiCb as Serializable?)
        writeSerializable(multiSubCb as Serializable?)
        writeSerializable(defaultConfig)
        writeString(editType.name)
        writeString(desc)
        writeString(button)
        // A 0/1 flag keeps null and empty apart: null writes 0, while an empty list writes 1 and
        // then a size of 0.
        if (editInfoList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(editInfoList.size)
            editInfoList.forEach {
                // Each entry writes its five strings inline, with no per-entry length, so the
                // reader depends on EditInfoData.CREATOR consuming exactly those five.
                it.writeToParcel(this, flags)
            }
        }
    }

    class HobbyPickCreator : Parcelable.Creator<HobbyPickModel> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): HobbyPickModel {
            return HobbyPickModel(
                parcel.readString(),
                parcel.readInt().let { size ->
                    ArrayList<MemberEditConfigBean>(size).apply {
                        repeat(size) {
                            add(parcel.readSerializable() as MemberEditConfigBean)
                        }
                    }
                },
                parcel.readSerializable() as ((List<MemberEditConfigBean>) -> Unit)?,
                parcel.readSerializable() as ((List<MemberEditConfigBean>) -> Unit)?,
                parcel.readSerializable() as MemberEditConfigBean?,
                EditType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Flag was 1, so read the count, then build that many entries through
                    // EditInfoData's creator.
                    parcel.readInt().let { size ->
                        ArrayList<EditInfoData>(size).apply {
                            repeat(size) {
                                add(EditInfoData.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<HobbyPickModel>(size)
    }
}
