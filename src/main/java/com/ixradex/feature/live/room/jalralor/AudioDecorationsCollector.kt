package com.ixradex.feature.live.room.jalralor

import kotlinx.coroutines.flow.FlowCollector

class AudioDecorationsCollector(val fragment: JalraLorFragment) : FlowCollector<List<Int?>?> {

    /**
     * A null list is replaced by an empty one, so setDecorations always receives a list.
     */
    override suspend fun emit(value: List<Int?>?) {
        // Resolves each drawable id to a drawable; missing ids or context give null entries.
        fragment.audioListDecoration?.setDecorations(
            value?.map { id -> id?.let { fragment.context?.resources?.getDrawable(it) } } ?: emptyList()
        )
        // Forces decorations to be redrawn with the new drawables.
        fragment._binding?.recyclerView?.invalidateItemDecorations()
    }
}
