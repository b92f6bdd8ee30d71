// Stand-in for the Play Integrity standard manager, its requests and its token provider (see
// a_2.kt): preparing a provider fails with error code -1, as on a device without Play services.
package dj

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class b_2 {
    /** Prepares a token provider for the request's cloud project. */
    fun a(request: a_2): Task<c_2> = Tasks.forException(NoServiceException())

    /** The request to prepare a token provider. */
    class a_2 private constructor(val cloudProjectNumber: Long) {
        class Builder {
            private var cloudProjectNumber = 0L
            fun b(number: Long): Builder = apply { cloudProjectNumber = number }
            fun a(): a_2 = a_2(cloudProjectNumber)
        }

        companion object {
            fun c(): Builder = Builder()
        }
    }

    /** A prepared token provider. */
    class c_2 {
        fun a(request: d_2): Task<e_2> = Tasks.forException(NoServiceException())
    }

    /** The request for one token, bound to a request hash. */
    class d_2 private constructor(val requestHash: String?) {
        class Builder {
            private var requestHash: String? = null
            fun b(hash: String): Builder = apply { requestHash = hash }
            fun a(): d_2 = d_2(requestHash)
        }

        companion object {
            fun a(): Builder = Builder()
        }
    }

    /** A token the provider gave. */
    class e_2(private val token: String) {
        fun a(): String = token
    }

    /** The service's error, with its error code. */
    class NoServiceException : Exception("Play services are not available") {
        private val errorCode: Int = -1
    }
}
