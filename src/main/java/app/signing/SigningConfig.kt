package app.signing

/**
 * 签名配置
 */
data class SigningConfig(
  var version: Int = 1, // 旧版本
  var key: String = "", // 旧 key
  var verifySign: Boolean = false,
  var versionNew: Int = 1, // 新版本
  var keyNew: String = "", // 新 key
  var iSigningServiceCallBack: SignCallback? = null,
)
