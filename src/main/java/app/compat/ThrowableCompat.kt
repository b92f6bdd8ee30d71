/*
 * Adds a suppressed exception through Throwable.addSuppressed when the SDK level, read by
 * reflection, is at least KITKAT or cannot be read, and otherwise hands the pair to the
 * superclass.
 */
package app.compat

import android.os.Build
import app.util.ThrowableSuppressor

open class ThrowableCompat : ThrowableSuppressor() {
    /**
     * A null level counts as new enough, so a run where SDK_INT cannot be read still uses
     * addSuppressed.
     */
    private val SdkIntHolder.isApiLevelAtLeast
        get() = sdkInt?.let { it >= Build.VERSION_CODES.KITKAT } ?: true

    override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        when {
            SdkIntHolder.isApiLevelAtLeast -> cause.addSuppressed(exception)
            else -> super.addSuppressedSafely(cause, exception)
        }
    }

    object SdkIntHolder {
        // SDK_INT read reflectively; null when it cannot be read or is not positive
        @JvmField
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
