/*
 * Adds pre-event and title-update flags to EventBase, along with chainable setters. The setters
 * delegate to the base put methods, so the same blank-key and blank-value skipping applies, and
 * each returns this.
 */
package event

import java.util.concurrent.CopyOnWriteArraySet

/**
 * 打点事件。
 *
 * @property preEvent 是否属于前置事件。
 * @property needUpdateTitle 是否需要更新标题。
 */
open class TrackEvent(name: String?, var preEvent: Boolean = true, var needUpdateTitle: Boolean = true) : EventBase(name) {

    /**
     * 延迟创建的字符串集合。
     */
    private val tagSet: CopyOnWriteArraySet<String> by lazy { CopyOnWriteArraySet<String>() }

    /**
     * 是否属于前置事件。
     */
    open fun isPreEvent() = preEvent

    /**
     * 是否需要更新标题。
     */
    open fun isNeedUpdateTitle() = needUpdateTitle

    /**
     * 添加 Integer 类型数据内容。
     */
    fun setInt(key: String?, value: Int): TrackEvent {
        // Returns this even when putInt skipped the key, so a call chain continues.
        putInt(key, value)
        return this
    }

    /**
     * 添加 Long 类型数据内容。
     */
    fun setLong(key: String?, value: Long): TrackEvent {
        putLong(key, value)
        return this
    }

    /**
     * 添加 String 类型的数据内容。
     */
    fun setString(key: String?, value: String?): TrackEvent {
        putString(key, value)
        return this
    }

    override fun toString(): String {
        // Unlike the base toString, this also prints the name and both flags; these come from the
        // open getters, so a subclass override shows here.
        return "${this::class.java.simpleName}(name=${getName()}, isPreEvent=${isPreEvent()}, isNeedUpdateTitle=${isNeedUpdateTitle()}, properties=${getProperties()})"
    }
}
