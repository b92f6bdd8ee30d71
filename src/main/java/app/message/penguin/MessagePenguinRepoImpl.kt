/*
 * Calls the penguin API and maps each reply to domain types; a failed call, missing body or
 * invalid value yields null or Hide.
 */
package app.message.penguin

class MessagePenguinRepoImpl(
    private val api: PenguinApi
) : MessagePenguinRepo {
    private val repoName: String = "IMessagePenguinRepo"
    override suspend fun penguinGameStart(targetId: String): PenguinGameStart? {
        val response =
            api.startRun(targetId).await()
        // A null response counts as a failure, the same as an unsuccessful one.
        if (response?.isSuccess() == true) {
            val start = response.body() ?: return null
            // The components follow the response type's declaration order, so reordering its
            // fields changes these bindings.
            val (gameId, limit, score, rewards) = start
            // A negative score rejects the whole start.
            if (score < 0) {
                return null
            }
            return PenguinGameStart(
                gameId, limit, score,
                rewards?.map { reward ->
                    MessagePenguinGameReward(reward.icon, reward.desc)
                }
            )
        }
        return null
    }

    override suspend fun getMessagePenguinGame(targetId: String): PenguinGameState {
        val response =
            api.fetchEntry(targetId).await()
        if (response?.isSuccess() == true) {
            val entry = response.body() ?: return PenguinGameState.Hide
            val (icon, gameIcon, rank, url, gameNum) = entry
            // An entry without a URL stays hidden; a negative gameNum such as -3 becomes 0.
            if (!url.isNullOrEmpty()) {
                return PenguinGameState.Show(url, rank, gameIcon, icon, gameNum.coerceAtLeast(0))
            }
        }
        return PenguinGameState.Hide
    }
}
