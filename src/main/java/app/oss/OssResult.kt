/*
 * Upload outcome where code 0 means success. The factory builds failures with code -1 and the
 * shared empty Data, or successes that carry the given url in Data.
 */
package app.oss

data class OssResult(val code: Int, val message: String, val data: Data) {

    val isSuccess: Boolean get() = code == 0

    data class Data(val url: String) {
        companion object {
            val factory = DataFactory()
            /**
             * One immutable instance is shared by every failure result.
             */
            private val EMPTY = Data(url = "")
        }

        class DataFactory {
            fun empty(): Data {
                return EMPTY
            }
        }
    }

    companion object {
        val factory = OssResultFactory()
    }

    class OssResultFactory {
        fun failure(message: String): OssResult {
            return OssResult(-1, message, Data.factory.empty())
        }

        fun success(url: String): OssResult {
            return OssResult(0, "success", Data(url))
        }
    }
}
