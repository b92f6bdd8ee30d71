package app.effect

import app.player.PlayerController
import effect.element.EffectRequest

/**
 * Класс запроса на отображение эффекта
 *
 * @param priority Приоритет запроса
 * @param data EffectRequest запрос на отображение компонента эффекта
 * @param size CustomSize размер окна эффекта
 * @param useEntranceAnimation Нужно ли использовать анимацию появления окна
 * @param extraData: Any доп данные
 * @param mode PlayMode режим срабатывания запроса на воспроизведение эффекта
 * */

data class EffectQueueRequest(
    var data: EffectRequest? = null,
    var priority: Int = 0,
    var size: CustomSize = CustomSize(),
    var useEntranceAnimation: Boolean = false,
    var extraData: Any? = null,
    var mode: PlayerController.PlayMode = PlayerController.PlayMode.QUEUE
) : Comparable<EffectQueueRequest> {

    /**
     * Both sides default to 0.
     */
    data class CustomSize(
        var width: Int = 0,
        var height: Int = 0
    )

    /**
     * Replaces data with a fresh EffectRequest on each call.
     */
    fun initData(init: EffectRequest.() -> Unit) {
        data = EffectRequest().also(init)
    }

    /**
     * Orders by priority alone; in a java.util.PriorityQueue the lowest value comes out first, and
     * equal priorities have no set order.
     */
    override fun compareTo(other: EffectQueueRequest): Int {
        return priority.compareTo(other.priority)
    }

    override fun toString(): String {
        return "EffectQueueRequest(data:$data, priority:$priority, size:$size, " +
            "useEntranceAnimation:$useEntranceAnimation, extraData:$extraData, mode:$mode)"
    }
}
