package app.live.di2

import feature.FeatureKey
import feature.featureKey

/**
 * Flag key string; changing it makes featureKey produce a different key.
 */
val liveDorroTiaFlag: FeatureKey = featureKey("feature:live:live-friend-level")
