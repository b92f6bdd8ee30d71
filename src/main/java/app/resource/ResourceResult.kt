package app.resource

/**
 * A fresh instance reports failure with an empty message until setSuccess(true) is called.
 */
class ResourceResult {

    private var isSuccess: Boolean = false

    /** The gift downloads' force flag (skip what is on disk), held in isSuccess. */
    var force: Boolean
        get() = isSuccess
        set(value) {
            isSuccess = value
        }

    private var message: String = ""

    fun getMessage(): String {
        return message
    }

    fun isSuccess(): Boolean {
        return isSuccess
    }

    fun setSuccess(success: Boolean) {
        isSuccess = success
    }
}
