/*
 * Fetches the greeting list from SwipeCardApi and wraps it in a MessageGreetingsState. A locally
 * saved choice, stored as JSON in KeyValueStore, is moved to the front of the list and flagged
 * selected. That saved choice is parsed once and memoised in cachedSelection. Reordering runs only
 * while cachedSelection is null, so it runs at most until a saved choice has been loaded. Any
 * failure produces an Error carrying the best available message.
 */
package message.greetings

import app.feature.swipe.SwipeFeatureKeys
import json.JsonParser
import app.messageswipe.model.MessageGreetingsState
import storage.KeyValueStore
import app.text.StringUtils
import com.cynovo.ixradex.feature.message.swipe.state.MessageGreetingsResponse
import message.swipe.api.SwipeCardApi

class GreetingsSelectRepoImpl(private val mApi: SwipeCardApi) :
    GreetingsSelectRepo {
    /**
     * Once this is set, getGreetingsList skips the reordering block entirely.
     */
    private var cachedSelection: MessageGreetingsResponse? = null

    override suspend fun getGreetingsList(): MessageGreetingsState {
        val data = mApi.fetchSlidingCardText().await()
        data?.let { resp ->
            val isSuccess = resp.isSuccess
            val originalList = resp.data()
            // A response counts as usable only when it reports success and its data is non-null.
            // Otherwise the code falls through to the Error return.
            if (isSuccess && originalList != null) {
                var selectedPosition = -1
                var list: List<MessageGreetingsResponse>? = originalList
                if (cachedSelection == null) {
                    val originalSelected = getSelectedGreeting()
                    if (originalSelected != null) {
                        var localSelectedResponse: MessageGreetingsResponse? = null
                        // If several entries share the saved id, the last match wins.
                        originalList.forEachIndexed { index, response ->
                            if (response.id == originalSelected.id) {
                                selectedPosition = index
                                response.selected = true
                                localSelectedResponse = response
                            }
                        }
                        // Put the locally saved greeting at the front of the list
                        if (localSelectedResponse == null) {
                            // The saved greeting is missing from the server list, so it is
                            // inserted at index 0. For example, 5 server items plus the saved one
                            // gives 6, which is trimmed to 5, dropping the last server item.
                            selectedPosition = 0
                            originalSelected.selected = true
                            val tempList = originalList.toMutableList().apply {
                                add(0, originalSelected)
                            }
                            list = if (tempList.size > 5) tempList.subList(0, 5) else tempList
                        } else {
                            // The match is moved to the front and the other items keep their
                            // order. For example, a match at index 3 ends up at index 0.
                            val tempList = originalList.toMutableList().apply {
                                removeAt(selectedPosition)
                                add(0, localSelectedResponse!!)
                            }
                            selectedPosition = 0
                            list = tempList
                        }
                    }
                }
                // If no item is flagged, the first one is flagged and the position becomes 0. An
                // empty list still yields position 0.
                val selectedResponse = list?.find { it.selected }
                if (selectedResponse == null) {
                    list?.firstOrNull()?.selected = true
                    selectedPosition = 0
                }
                return MessageGreetingsState.Success(list ?: mutableListOf(), selectedPosition)
            }
        }
        // The message comes from message() when it is not blank, else from errorBody's message,
        // else "". A null response gives "".
        return MessageGreetingsState.Error(if (StringUtils.isBlankOrNull(data?.message())) data?.errorBody()?.message() ?: "" else data?.message() ?: "")
    }

    private fun getSelectedGreeting(): MessageGreetingsResponse? {
        if (cachedSelection != null) {
            return cachedSelection
        }
        val selectedGreetingStr =
            KeyValueStore.getInstance().getString("selected_greeting_v2")
        SwipeFeatureKeys.swipeFeatureKey.logVerbose(
            "GreetingsSelectRepoImpl",
            "message_greeting -> getSelectedMessageGreeting :: prefSelectedGreetingStr = $selectedGreetingStr"
        )
        // A blank value or "{}" counts as no saved choice and is not cached, so the store is read
        // again on the next call.
        if (StringUtils.isBlankOrNull(selectedGreetingStr) || selectedGreetingStr == "{}") {
            return null
        }
        val greeting =
            JsonParser.fromJson(selectedGreetingStr, MessageGreetingsResponse::class.java)
        cachedSelection = greeting
        return greeting
    }
}
