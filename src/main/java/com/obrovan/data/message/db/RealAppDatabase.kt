/*
 * Abstract database on q_2 exposing six store accessors that a concrete subclass must implement.
 */
package com.obrovan.data.message.db

import app.conversation.dao.ConversationDataStore
import app.conversation.dao.CurrentStateStore
import app.conversation.dao.ListStore
import app.conversation.dao.MarkerStore
import app.conversation.dao.SelectedItemStore
import app.conversation.dao.SwipeStore
import q3.q_2

abstract class RealAppDatabase : q_2() {
    /**
     * Accessor names differ from the store types they return, e.g. messageDao gives
     * ConversationDataStore.
     */
    abstract fun messageDao(): ConversationDataStore
    abstract fun chatDao(): CurrentStateStore
    abstract fun conversationDao(): MarkerStore
    abstract fun userDao(): ListStore
    abstract fun giftDao(): SwipeStore
    abstract fun noticeDao(): SelectedItemStore
}
