package app.effect

import app.effect2.EffectPlayer

/**
 * Класс создания запроса на отображение эффекта.
 *
 * @param position позиция окна
 *
 * @property mode PlayMode режим срабатывания запроса на воспроизведение эффекта
 * @property priority Приоритет запроса
 * @property request EffectQueueRequest запрос на отображение эффекта
 * */

data class SidebarEffectRequest(
    var position: EffectPlayer.AnchorPoint = EffectPlayer.AnchorPoint.TopAnchor
) : BaseEffectRequest() {
    /**
     * The builder itself never uses its type argument.
     */
    class SidebarRequestBuilder : EffectRequestBuilder<SidebarEffectRequest>() {
        var position: EffectPlayer.AnchorPoint = EffectPlayer.AnchorPoint.TopAnchor

        fun build3(): SidebarEffectRequest {
            // Only position is a constructor property, so the generated equals and hashCode ignore
            // mode, priority and request.
            return SidebarEffectRequest(position).also {
                it.mode = this.mode
                it.priority = this.priority
                // Throws when initData was never called, after position, mode and priority are
                // already set.
                it.request = super.build()
            }
        }
    }

    companion object {
        val factory = SidebarRequestFactory()
    }

    class SidebarRequestFactory {
        fun build(init: SidebarRequestBuilder.() -> Unit): SidebarEffectRequest {
            return SidebarRequestBuilder().also(init).build3()
        }
    }

    override fun toString(): String {
        return "{data:" +
            "$request" +
            ", mode:" +
            "$mode" +
            ", priority:" +
            "$priority" +
            ", position:" +
            "$position}"
    }
}
