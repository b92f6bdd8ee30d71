// Stand-in for PictureSelector (com.luck.picture.lib, not served by the registry): a picked media
// file, its path on this device, its MIME type and, when it was compressed, the compressed copy.
package com.luck.picture.lib.entity

class LocalMedia(
    var path: String,
    var mimeType: String? = null
) {
    var compressPath: String? = null
    var isCompressed: Boolean = false

    /** The MIME type under the name the picker's callers read. */
    val pictureType: String? get() = mimeType

    override fun toString() = "LocalMedia(path=$path, mimeType=$mimeType, compressed=$isCompressed)"
}
