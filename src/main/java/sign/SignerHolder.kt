package sign

import app.signing.Signer

/** The request signer the app set up; null until then, and requests are sent unsigned. */
object SignerHolder {
    @Volatile
    var signer: Signer? = null

    fun current(): Signer? = signer
}
