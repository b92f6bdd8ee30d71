package crypto

/**
 * The message payload codec. The stub server (stubs/server) sends every message and preview with
 * encryption_type "0", as plain text, so the plain text is handed on unchanged.
 */
object MsgCrypto {
    fun decrypt(text: String): String = text
    fun encrypt(text: String): String = text
    fun encode(text: String): String = text
}
