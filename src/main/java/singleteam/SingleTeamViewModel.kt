package singleteam

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.LevelUpData
import java.io.File

/**
 * The room's single team layer: follows the member's team level (fetched at start, on the room's
 * UPDATE_SINGLE_PARTY messages and on refresh) and hands each rise to the level-up effect; uploads
 * the team's avatar.
 */
class SingleTeamViewModel(private val singleTeamRepo: SingleTeamRepo) : ViewModel() {
    private val levelUp = MutableSharedFlow<LevelUpData>(extraBufferCapacity = 1)
    private var lastLevel: Int? = null

    init {
        refresh()
        viewModelScope.launch(Dispatchers.IO) {
            singleTeamRepo.getImStateFlow().collect {
                if (JsonParser.toJsonObject(it.content)?.optString("msgType") == "UPDATE_SINGLE_PARTY") refresh()
            }
        }
    }

    fun levelUpFlow(): Flow<LevelUpData> = levelUp

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            val info = singleTeamRepo.getSingleTeamInfo() ?: return@launch
            val previous = lastLevel
            lastLevel = info.level
            // Only a rise that was seen happen plays; the first answer only sets the level.
            if (previous != null && info.inSingleGroup() && info.level > previous) {
                val member = singleTeamRepo.getCurrentUser()?.member
                levelUp.emit(LevelUpData().apply {
                    avatar = member?.avatar
                    nickname = member?.nickname
                    level = info.level
                    iconType = info.bg_id
                    medalType = info.level
                    medalLevel = info.bg_id
                })
            }
        }
    }

    /** Uploads file as the team's avatar; callback runs on the main thread once it is taken. */
    fun updateAvatar(imageFile: File, callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            if (singleTeamRepo.updateSingleTeamAvatar(imageFile)) withContext(Dispatchers.Main) { callback() }
        }
    }
}
