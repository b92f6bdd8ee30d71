/*
 * Carries one editable profile entry and writes it to a Parcel as five strings. The nested creator
 * reads them back in the same order. The edit kind travels as its enum name.
 */
package com.ixradex.member_edit.ui.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.pickmodel.EditType

@Keep
data class EditInfoData(
    val category: String? = null,
    val title: String? = null,
    val desc: String? = null,
    val button: String? = null,
    var editType: EditType
) : Parcelable {

    /**
     * Replaces editType based on category and returns this same instance, so it can be chained. A
     * null or unlisted category, such as "age", gives EditType.Default.
     */
    fun transCategoryToEditType() = apply {
        editType = when (category) {
            "height" -> EditType.Height
            "weight" -> EditType.Weight
            "hometown" -> EditType.HomeTown
            "bio" -> EditType.Intro
            "hobby" -> EditType.Hobby
            "character" -> EditType.Character
            else -> EditType.Default
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditInfoData> = EditInfoCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(category)
        writeString(title)
        writeString(desc)
        writeString(button)
        writeString(editType.name)
    }

    class EditInfoCreator : Parcelable.Creator<EditInfoData> {

        /**
         * EditType.valueOf throws if the stored name matches no constant.
         */
        override fun createFromParcel(parcel: Parcel) = EditInfoData(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            EditType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<EditInfoData>(size)
    }
}
