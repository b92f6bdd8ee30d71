/*
 * Returns the MD5 digest of a string as lowercase hex, zero-padded to 32 characters.
 */
package app.util2

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hasher {
    // 对参数的md5key
    fun md5(plainText: String): String {
        var digest: ByteArray? = null
        try {
            digest = MessageDigest.getInstance("md5").digest(plainText.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("没有这个md5算法！")
        }
        var md5code = BigInteger(1, digest).toString(16)
        // 如果生成数字未满32位，需要前面补0
        for (i in 0..31 - md5code.length) {
            md5code = "0$md5code"
        }
        return md5code
    }
}
