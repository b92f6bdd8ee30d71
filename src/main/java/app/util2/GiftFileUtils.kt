package app.util2

import android.util.Base64

/** Base64 of bytes, on one line, as Base64Encoder sends text. */
internal object GiftFileUtils {
    fun encodeBytes(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
