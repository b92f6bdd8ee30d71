// Stand-in for the PayPal Magnes SDK (see a_2.kt): the setup (source, environment, app guid), made
// by its builder d_2.a_2.
package rC

import android.content.Context

class d_2 private constructor(
    val context: Context,
    val source: e_2,
    val environment: rC.a_2,
    val appGuid: String,
    val disableRemoteConfig: Boolean
) {
    class a_2(private val context: Context) {
        private var source = e_2.PAYPAL
        private var environment = rC.a_2.LIVE
        private var appGuid = ""
        private var disableRemoteConfig = false

        fun o(source: e_2): a_2 = apply { this.source = source }
        fun n(environment: rC.a_2): a_2 = apply { this.environment = environment }
        fun m(appGuid: String): a_2 = apply { this.appGuid = appGuid }
        fun l(disable: Boolean): a_2 = apply { disableRemoteConfig = disable }
        fun k(): d_2 = d_2(context, source, environment, appGuid, disableRemoteConfig)
    }
}
