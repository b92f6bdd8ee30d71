/*
 * Signs request parameters by feeding them into Nsi0, sorted by key, and asking it for a token.
 * sign uses the older version and key. signNew uses versionNew and keyNew, and also passes the
 * joined key=value string, the map and the token to the callback. Both encode the key as UTF-8 and
 * pass verifySign through.
 */
package app.signing

import com.obrovan.rs.nsi.Nsi0
import signkit.SDebug
import signkit.sLogger
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset

class NsiSigner(
  private val version: Int,
  private val key: String,
  private val verifySign: Boolean,
  private val versionNew: Int,
  private val keyNew: String,
  private val callback: SignCallback?) : Signer {
  private val TAG = NsiSigner::class.java.simpleName

  @Throws(IOException::class)
  override fun sign(values: Map<String, String>): String {
    if (SDebug.config.debug) {
      sLogger.d(TAG, "sign :: input : values = ${values.map { "${it.key}=${it.value}" }.joinToString(",")}")
    }
    var buffer: ByteBuffer? = null
    // Sorting makes the buffer order independent of the map's order. Each addBuffer result becomes
    // the buffer passed to the next call, starting from null.
    values.toSortedMap(SignKeyComparator).entries.forEach {
      val key = it.key
      val value = it.value
      sLogger.d(TAG, "sign :: addBuffer : $key = $value")
      buffer = Nsi0.addBuffer(buffer, key, value)
    }
    val signature: String = Nsi0.getToken(version, key.toByteArray(Charset.forName("utf-8")), buffer, verifySign)
    if (SDebug.config.debug) {
      sLogger.d(TAG, "sign :: output : sig = $signature")
    }
    return signature
  }

  @Throws(IOException::class)
  override fun signNew(values: Map<String, String>): String {
    if (SDebug.config.debug) {
      sLogger.d(TAG, "signNew :: input : values = ${values.map { "${it.key}=${it.value}" }.joinToString(",")}")
    }
    var buffer: ByteBuffer? = null
    // Holds the same sorted pairs as text: for example, {b=2, a=1} gives a=1&b=2&, which becomes
    // a=1&b=2 once the trailing & is cut below.
    val builder = StringBuffer()
    values.toSortedMap(SignKeyComparatorNew).entries.forEach {
      val key = it.key
      val value = it.value
      sLogger.d(TAG, "signNew :: addBuffer : $key = $value")
      buffer = Nsi0.addBuffer(buffer, key, value)
      builder.append("$key=$value&")
    }
    // An empty map leaves the text empty, so the cut is skipped and the buffer stays null.
    if (builder.isNotEmpty()) {
      builder.setLength(builder.length - 1)
    }
    val sig: String = Nsi0.getToken(versionNew, keyNew.toByteArray(Charset.forName("utf-8")), buffer, verifySign)
    if (SDebug.config.debug) {
      sLogger.d(TAG, "signNew :: output : sig = $sig")
    }
    // The callback receives the caller's map as given, not the sorted copy.
    callback?.onSigned(values, sig, builder.toString())
    return sig
  }

  override fun onBuffer(buffer: String) {
    callback?.onBuffer(buffer)
  }

  /**
   * 按照key的名字进行排序
   */
  private object SignKeyComparator : Comparator<String?> {
    /**
     * Uses ordinal String order, so 'B' sorts before 'a', and null keys come first.
     */
    override fun compare(o1: String?, o2: String?): Int {
      if (o1 != null && o2 != null) {
        return o1.compareTo(o2)
      } else if (o1 == null && o2 == null) {
        return 0
      } else if (o1 == null) {
        return -1
      }
      return 1
    }
  }

  /**
   * 按照key的名字进行排序，首字母大写排在小写前面
   */
  private object SignKeyComparatorNew : Comparator<String?> {
    override fun compare(o1: String?, o2: String?): Int {
      if (o1 != null && o2 != null) {
        return o1.compareTo(o2)
      } else if (o1 == null && o2 == null) {
        return 0
      } else if (o1 == null) {
        return -1
      }
      return 1
    }
  }
}
