/*
 * Holds one flag mapped from has_chat_ticket_tab, false unless the response sets it.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep
import serialization.AlternateName

@Keep
class ChatTicketResponse {
    @AlternateName("has_chat_ticket_tab")
    var hasChatTicketTab: Boolean = false
}
