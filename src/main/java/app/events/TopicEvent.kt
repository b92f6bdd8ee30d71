/*
 * Event built with a topic; init copies a non-blank name into a "topic" string entry.
 */
package app.events

import event.EventBase

/**
 * 方便添加明确带 topic 的埋点
 */
class TopicEvent(topic: String) : EventBase(topic) {

    init {
        val name = getName()
        if (!name.isNullOrBlank()) {
            setTopic(name)
        }
    }

    fun setTopic(name: String) {
        putString("topic", name)
    }

}
