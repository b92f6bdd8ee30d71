package app.signing

import java.io.IOException

/**
 * 签名算法
 *
 */
interface Signer {
  /**
   * 使用 NSI
   */
  @Throws(IOException::class)
  fun sign(values: Map<String, String>): String

  /**
   * 使用 NSI，以新版本和新 key 签名
   */
  @Throws(IOException::class)
  fun signNew(values: Map<String, String>): String

  /**
   * 签名中间字符串
   */
  fun onBuffer(buffer: String)
}
