/*
 * A UI state that is either Loading or Loaded with a possibly null item list.
 */
package live.recommend

import wrapper.ItemWrapper

sealed class RecommendState {
    data object Loading : RecommendState()
    class Loaded(val items: List<ItemWrapper<RecommendPersonData>>?) : RecommendState()
}
