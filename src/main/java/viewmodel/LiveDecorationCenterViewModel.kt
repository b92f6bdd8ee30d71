package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garratix.repo.GarraTixRepo
import app.ui.model.Category
import app.ui.model.Section
import app.ui.model.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import toast.ToastHelper

/**
 * The decoration centre's pages, one a category: the member's decorations of each category, and
 * wearing or taking one off. A page loads its category when it hears a Basic event for it: each
 * category a page has asked for is told to a page that starts listening, and a category is told
 * again once one of its decorations was worn or taken off.
 */
class LiveDecorationCenterViewModel(private val repo: GarraTixRepo) : ViewModel() {
    private val sections = mutableMapOf<String, MutableSharedFlow<Section>>()

    private val events = MutableSharedFlow<Category>(extraBufferCapacity = 16)

    fun effectsFlow(category: String?): Flow<Section> = section(category.orEmpty())

    fun categoryEvents(): Flow<Category> = events.onSubscription {
        synchronized(sections) { sections.keys.toList() }.forEach { emit(Category.Basic(it)) }
    }

    fun selectCategory(category: String, liveId: String?, roomId: String?, mode: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            section(category).emit(repo.specialEffect(category, liveId, roomId, mode))
        }
    }

    /** action is the decoration's wear status when it was tapped: 0 wears it, 1 takes it off. */
    fun applyDecoration(liveId: String?, roomId: String?, mode: Int?, category: String, specialEffectId: Int, action: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = repo.operateSpecialEffect(liveId, roomId, mode, specialEffectId, category, action)) {
                is Status.Success -> events.emit(Category.Basic(result.category))
                is Status.Failure -> ToastHelper.showToast(result.message)
                else -> {}
            }
        }
    }

    private fun section(category: String): MutableSharedFlow<Section> =
        synchronized(sections) { sections.getOrPut(category) { MutableSharedFlow(replay = 1) } }
}
