/*
 * The callback through which NsiSigner reports signNew results and onBuffer strings.
 */
package app.signing

/**
 * Sign 回调接口
 */
interface SignCallback {
  fun onBuffer(buffer: String)

  fun onSigned(values: Map<String, String>, token: String, buffer: String)
}
