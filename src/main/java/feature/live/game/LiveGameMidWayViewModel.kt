/*
 * Holds the current member state for the mid-way game screen and a one-shot callback for a gold
 * purchase. On creation it loads the current member from the repository in viewModelScope and
 * publishes the result through gameState. requestPurchase opens the purchase dialog route and
 * stores the caller's callback. That callback is handed out only once, through
 * consumePendingResult. The loading flag is only set and read by callers.
 */
package feature.live.game

import VB.b0_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.user.state.UserResultState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.game.data.MemberRepo
import live.game.data.MemberRepoImpl
import router.Router

class LiveGameMidWayViewModel : ViewModel() {

    private val repository: MemberRepo = MemberRepoImpl()

    /**
     * Starts as Error, so collectors see a non-success state until the init load emits.
     */
    private val gameState: MutableStateFlow<UserResultState> = MutableStateFlow(UserResultState.Error)

    private val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Holds the callback from requestPurchase until consumePendingResult takes it; a second
     * request before consumption replaces the first.
     */
    private val pendingResult: MutableStateFlow<((Boolean) -> Unit)?> = MutableStateFlow(null)

    // Hands out the stored purchase callback once and clears it.
    fun consumePendingResult(): ((boolean: Boolean) -> Unit)? {
        return pendingResult.value?.also {
            pendingResult.value = null
        }
    }

    fun getGameStateFlow(): StateFlow<UserResultState> = gameState


    fun requestPurchase(result: (Boolean) -> Unit) {
        Router.navigate("/feature/products/purchase_gold_dialog")
        pendingResult.value = result
    }



    fun setLoading(load: Boolean) {
        loading.value = load
    }

    fun isLoading(): Boolean {
        return loading.value
    }

    init {
        // Launched in viewModelScope, so the fetch is cancelled when the ViewModel is cleared.
        viewModelScope.launch(b0_2.b()) {
            val r = repository.getCurrentMember()
            gameState.emit(r)
        }
    }

}
