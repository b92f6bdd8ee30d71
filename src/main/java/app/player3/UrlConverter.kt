/*
 * Converts RTMP stream urls into HTTPS .flv urls for known hosts when FLV is enabled in AppConfig.
 * Ali hosts get a freshly signed auth_key: it is an MD5 over the path, an expiry taken from the
 * incoming auth_key and a fixed suffix. The other known hosts keep their query as is, and unknown
 * hosts pass through unchanged.
 */
package app.player3

import android.net.Uri
import app.logging2.LoggerFacade
import app.text.StringUtils
import app.base.AppConfig
import java.math.BigInteger
import java.net.URI
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap

/**
 * 视频 URL 转换
 */
object UrlConverter {

  private val TAG = "ConvertUrlUtil"
  private val AUTH_SUFFIX = "-0-0-YOUR_AUTH_SALT"

  /**
   * Hashes the UTF-8 bytes and formats the digest as lowercase hex, zero-padded to 32 characters
   * by %032x.
   */
  fun md5(src: String): String {
    var md5: MessageDigest? = null
    try {
      md5 = MessageDigest.getInstance("MD5")
    } catch (ex: NoSuchAlgorithmException) {
      ex.printStackTrace()
    }
    val data = StandardCharsets.UTF_8.encode(src)
    md5!!.update(data)
    return String.format("%032x", BigInteger(1, md5.digest()))
  }

  /**
   * Precondition: the url contains "?auth_key=" followed by at least ten characters; otherwise
   * indexOf gives -1 or the substring runs past the end, and the call throws.
   */
  fun authKey(rtmpUrl: String): String {
    val indexOf = rtmpUrl.indexOf("?auth_key=")
    // 去掉 auth_key 参数，只保留地址部分
    val result = rtmpUrl.removeRange(indexOf, rtmpUrl.length)
    LoggerFacade.logDebug(TAG, "authKey() :: result = $result")
    // The ten characters after "?auth_key=" (whose length is 10) are the expiry used at both the
    // start of the key and inside the hash.
    val e = rtmpUrl.substring(indexOf + 10, indexOf + 20)
    LoggerFacade.logDebug(TAG, "authKey() :: exp = $e")
    val uri = Uri.parse(result)
    val path = uri.path
    val key = path ?: ""

    // The result has the form expiry-0-0-hash, with hash = md5(path + ".flv-" + expiry +
    // AUTH_SUFFIX).
    return "$e-0-0-${md5("${key}.flv-$e$AUTH_SUFFIX")}"
  }

  fun getAliFlvFromRtmp(rtmp: String, path: String): String {
    val uri = Uri.parse(rtmp)
    val result = "https://${uri.host}$path.flv"
    LoggerFacade.logDebug(TAG, "getAliFlvFromRtmp() :: url = $result")
    val authKey = authKey(rtmp)
    return "$result?auth_key=$authKey"
  }

  /**
   * Host, path and raw query are each empty when java.net.URI finds none; malformed input throws
   * URISyntaxException.
   */
  fun parseQuery(url: String): Map<String, String> {
    val map = HashMap<String, String>()
    val uri = URI(url)
    val path = uri.path ?: ""
    val query = uri.query ?: ""
    val host = uri.host ?: ""
    map["host"] = host
    map["path"] = path
    map["query"] = query
    return map
  }

  fun getFlvFromRtmp(rtmp: String): String {
    val enableFlv = AppConfig.getInstance().enableFlv
    LoggerFacade.logDebug(TAG, "getFlvFromRtmp() :: enableFlv = $enableFlv")
    // Blank input, a non-rtmp scheme or FLV being disabled all return the input unchanged.
    if (StringUtils.isBlankOrNull(rtmp) || !rtmp.startsWith("rtmp://") || !enableFlv) {
      return rtmp
    }
    val map = parseQuery(rtmp)
    val host = map["host"]
    // A url with no parsable host yields an empty string.
    if (host.isNullOrEmpty()) {
      return ""
    }
    return if (map["host"] != "ali.stream.example" && map["host"] != "t.ali.stream.example") {
      when (map["host"]) {
        "zj-pull.stream.example" -> {
          val host = map["host"]
          val path = map["path"]
          val query = map["query"]
          "https://${host}${path}.flv?${query}"
        }
        "ksy-pull.stream.example", "t-ksy-pull.stream.example" -> {
          val host = map["host"]
          val path = map["path"]
          val query = map["query"]
          "https://${host}${path}.flv?${query}"
        }
        else -> {
          rtmp
        }
      }
    } else {
      getAliFlvFromRtmp(rtmp, map["path"]!!)
    }
  }
}
