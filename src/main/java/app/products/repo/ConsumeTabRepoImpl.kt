/*
 * Answers the chat-tab check from AssetApi. A null response, a null result or a missing flag all
 * count as false.
 */
package app.products.repo

import products.datasource.AssetApi

class ConsumeTabRepoImpl(private val dataSource: AssetApi) : ConsumeTabRepo {

    override suspend fun hasChatTab(): Boolean {
        val resp = dataSource.fetchChatTicketTab().execute()
        return resp?.result()?.hasChatTicketTab == true
    }
}
