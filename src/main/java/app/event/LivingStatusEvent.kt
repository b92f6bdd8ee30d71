package app.event

import com.pelvinix.ixradex.feature.home.recommend.bean.HomeRecommendBean
import wrapper.ItemWrapper

/**
 * The recommend list again after a live status refresh, items whose status changed replaced.
 */
data class LivingStatusEvent(val list: List<ItemWrapper<HomeRecommendBean>>)
