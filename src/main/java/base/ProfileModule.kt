package base

import storage.KeyValueStore

/** The signed-in member's own profile settings, kept in the member's store. */
object ProfileModule {

    private const val KEY_SAY_HELLO_CARD_GROUP = "say_hello_card_conversation_group"
    private const val KEY_SHOW_NOTIFY_TIPS = "has_show_notify_tips"

    /** The A/B group of the say-hello card in the conversation list; null until stored. */
    fun getSayHelloCardConversationGroup(): String? = KeyValueStore.userPrefs().getString(KEY_SAY_HELLO_CARD_GROUP)

    fun setSayHelloCardConversationGroup(group: String?) {
        KeyValueStore.userPrefs().putString(KEY_SAY_HELLO_CARD_GROUP, group)
    }

    val preference = Preference

    object Preference {
        /** Whether the tip to turn on notifications was shown already. */
        fun hasShowNotifyTips(): Boolean = KeyValueStore.userPrefs().getBoolean(KEY_SHOW_NOTIFY_TIPS)

        fun setShowNotifyTips(shown: Boolean) {
            KeyValueStore.userPrefs().putBoolean(KEY_SHOW_NOTIFY_TIPS, shown)
        }
    }
}
