package config

/** Feature switches the member pages read; physical pair-plus (friend relations kept apart from follows) is off unless the app turns it on. */
object FeatureConfig {
    @JvmStatic
    var physicalPairPlus = false

    @JvmStatic
    fun isPhysicalPairPlus(): Boolean = physicalPairPlus
}
