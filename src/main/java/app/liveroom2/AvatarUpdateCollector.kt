/*
 * Applies a batch of avatar decoration updates to the friend list by matching member ids. It then
 * pushes the rewritten list to the seat repository and re-emits the batch.
 */
package app.liveroom2

import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import kotlinx.coroutines.flow.FlowCollector

class AvatarUpdateCollector(
    private val viewModel: LiveRoomViewModel
) : FlowCollector<List<AvatarDecorateUpdate>> {

    override suspend fun emit(value: List<AvatarDecorateUpdate>) {
        // An empty batch returns early, so nothing is rebuilt or emitted.
        if (value.isEmpty()) return

        val updatedList = viewModel.getFriendList().value.map { item ->
            val update = value.find { it.memberId == item.member.id }
            update?.let {
                // Only matched entries are copied. Missing effect fields become 0 or empty
                // strings, and unmatched entries stay unchanged.
                item.copy(member = item.member.copy(
                    effectType = it.effectId ?: 0,
                    effectDefaultUrl = it.effectDefaultUrl ?: "",
                    effectUrl = it.effectUrl ?: "",
                    effectName = it.effectName ?: ""
                ))
            } ?: item
        }
        viewModel.getSeatRepository().updateSeats(updatedList)
        viewModel.getAvatarUpdates().emit(value)
    }
}
