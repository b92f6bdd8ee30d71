package adinfo

/**
 * Stand-in for the advertising-id provider (an ad service, not rebuilt): this build holds no
 * advertising-id service, so there is no provider and the device report sends no ad id.
 */
class AdInfoProvider private constructor(val type: String?) {
    companion object {
        @JvmStatic
        fun getInstance(): AdInfoProvider? = null
    }
}
