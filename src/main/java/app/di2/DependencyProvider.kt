/*
 * Static accessor that fetches a fresh XD.a_2 through the mE.b_2 chain on every call.
 */
package app.di2

object DependencyProvider {
    @JvmStatic
    fun provide(): XD.a_2 = mE.b_2.a.a().get()
}
