package app.permission

/**
 * What a caller wants to happen after a permission request, set in its request block:
 * onGranted/granted and onDenied/denied get the permissions, onFinished whether all were granted.
 */
class MedalItem {
    var onGranted: ((List<String>) -> Unit)? = null
    var onDenied: ((List<String>) -> Unit)? = null
    var onFinished: ((Boolean) -> Unit)? = null

    fun onGranted(block: (List<String>) -> Unit) {
        onGranted = block
    }

    fun onDenied(block: (List<String>) -> Unit) {
        onDenied = block
    }

    fun onFinished(block: (Boolean) -> Unit) {
        onFinished = block
    }

    fun granted(block: (List<String>) -> Unit) = onGranted(block)

    fun success(block: (List<String>) -> Unit) = onGranted(block)

    fun denied(block: (List<String>) -> Unit) = onDenied(block)

    fun onPermissionGranted(block: (List<String>) -> Unit) = onGranted(block)

    fun onPermissionDenied(block: (List<String>) -> Unit) = onDenied(block)
}
