package deviceid

import oaid.OaidResult

/** Told once whether the device's advertising id (oaid) could be read. */
interface IdListener {
    fun onResult(isSuccess: Boolean, message: String, oaidResult: OaidResult?)
}
