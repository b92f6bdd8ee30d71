package oaid

/** The device's advertising id (oaid), when one was read. */
class OaidResult(private val oaid: String?) {
    fun getOaid(): String? = oaid
}
