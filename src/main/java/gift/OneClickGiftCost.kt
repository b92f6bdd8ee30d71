package gift

import java.io.File
import java.security.MessageDigest

/** Checks a downloaded gift file against the MD5 its resource record gives. */
object OneClickGiftCost {
    /** Case is ignored; a missing file or a blank md5 never matches. */
    fun checkMd5(filePath: String, md5: String): Boolean {
        val file = File(filePath)
        if (md5.isBlank() || !file.isFile) return false
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        val hex = digest.digest().joinToString("") { "%02x".format(it) }
        return hex.equals(md5, ignoreCase = true)
    }
}
