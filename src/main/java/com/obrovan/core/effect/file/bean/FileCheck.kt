/*
 * Holds the outcome of a gift effect file check; the factories build one with either a file or a
 * message, and isVerified tells the two apart.
 */
package com.obrovan.core.effect.file.bean

import java.io.File
import entity.MediaEntityBase

class FileCheck(
        var giftEffectFile: File? = null,
        message: String? = null
) : MediaEntityBase() {

    companion object {
        fun fromMessage(message: String): FileCheck {
            return FileCheck(null, message)
        }

        fun fromFile(giftEffectFile: File): FileCheck {
            return FileCheck(giftEffectFile, null)
        }
    }

    /**
     * True whenever giftEffectFile is non-null, including after it is assigned later.
     */
    fun isVerified(): Boolean {
        return giftEffectFile != null
    }

}
