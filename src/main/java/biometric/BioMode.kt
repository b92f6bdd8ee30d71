/*
 * Names the three biometric modes, each paired with a fixed string code.
 */
package biometric

enum class BioMode(val code: String) {
    FD_BIO_ONLY("fdbioonly"),
    FV_BIO_ONLY("fvbioonly"),
    RP_BIO_ONLY("RPBioOnly");

    companion object
}
