/*
 * Fetches the golden love weekly board once, when the view model is created, and publishes it
 * through uiState. The rules for the dialog are kept aside for getWeeklyValue and stay null until
 * a fetch succeeds.
 */
package app.goldenlove

import account2.AccountFacade
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.GoldenLoveApi
import app.storage.AppContextHolder
import com.pelvinix.ixradex.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.goldenlove.GoldenLoveGiftResult
import live.goldenlove.GoldenLoveMemberBean
import live.goldenlove.GoldenLoveRulesData
import live.goldenlove.GoldenLoveRulesUi
import live.goldenlove.GoldenLoveUiState
import live.goldenlove.GoldenLoveWeeklyData

/** The golden love weekly rank of the signed-in member's week, and its rules for the rules dialog. */
class GoldenLoveViewModel(private val api: GoldenLoveApi) : ViewModel() {
    private val state = MutableStateFlow<GoldenLoveUiState>(GoldenLoveUiState.Empty)
    /**
     * A read-only view of state, which stays Empty until the fetch ends.
     */
    val uiState: StateFlow<GoldenLoveUiState> get() = state
    private var rules: GoldenLoveRulesUi? = null

    init {
        viewModelScope.launch {
            val response = api.fetchGoldenLoveWeekly(AccountFacade.uid).await()
            val data = response?.data
            // A missing response, a failed one or one without data all end in Error, carrying the
            // server's message or an empty text.
            if (response?.isSuccess != true || data == null) {
                state.value = GoldenLoveUiState.Error(response?.message.orEmpty())
                return@launch
            }
            // Every member carries the board's single gift image; a null list leaves members null.
            val members = data.list?.map { GoldenLoveMemberBean(it.id, it.avatar_url, it.nickname, it.gold_love_amount, data.gift_image_url) }
            val reward = data.reward_info
            // The description is formatted only when reward_info exists, with
            // winner_min_sent_count as its argument; otherwise it stays null.
            val desc = reward?.let { AppContextHolder.getContext().getString(R.string.golden_love_rules_desc, it.winner_min_sent_count) }
            val result = GoldenLoveGiftResult.Success(GoldenLoveWeeklyData(data.date_text, null, members), GoldenLoveRulesData(desc, reward?.effect_list))
            rules = result.toUi()
            state.value = result.toUiState()
        }
    }

    fun getWeeklyValue(): GoldenLoveRulesUi? = rules
}
