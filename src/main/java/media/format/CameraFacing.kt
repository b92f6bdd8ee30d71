/*
 * Enumerates camera facing, mapping FRONT to 0 and BACK to 1 through value.
 */
package media.format

enum class CameraFacing(val value: Int) {
    FRONT(0), BACK(1)
}
