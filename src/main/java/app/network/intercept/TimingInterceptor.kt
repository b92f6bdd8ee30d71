/*
 * Passes each request down the OkHttp chain and calls NetworkMonitor.onRequestEnd once proceed
 * returns or throws an Exception. An error thrown inside that monitor call is printed and
 * swallowed, so it never replaces the response or the exception being rethrown.
 */
package app.network.intercept

import netmonitor.NetworkMonitor
import okhttp3.Interceptor
import okhttp3.Response

class TimingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        System.currentTimeMillis()

        request.url().toString()

        try {

            val response = chain.proceed(request)
            try {

                System.currentTimeMillis()
                NetworkMonitor.onRequestEnd()

            } catch (e: Throwable) {
                e.printStackTrace()
            }

            return response

        } catch (e: Exception) {
            try {

                System.currentTimeMillis()
                NetworkMonitor.onRequestEnd()

            } catch (e: Throwable) {
                e.printStackTrace()
            }

            throw e
        }

    }


}
