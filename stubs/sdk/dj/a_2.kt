// Stand-in for the Play Integrity service's manager factory (an attestation service of the device's
// Play services, which can't be had here): it hands out a manager whose requests all fail as "no
// Play services", so the app's code runs its no-service path.
package dj

import android.content.Context

object a_2 {
    /** The standard integrity manager for this context. */
    fun a(context: Context): b_2 = b_2()
}
