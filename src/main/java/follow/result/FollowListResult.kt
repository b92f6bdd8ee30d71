package follow.result

import follow.FollowUIBean
import wrapper.ItemWrapper

/** One page of a relation list, or the server's error message. */
sealed class FollowListResult {
    class Success(val data: List<ItemWrapper<FollowUIBean>>) : FollowListResult()
    class Error(val error: String) : FollowListResult()
}
