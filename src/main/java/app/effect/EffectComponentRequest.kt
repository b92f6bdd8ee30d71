package app.effect

import app.effect2.EffectPlayer

/**
 * Класс создания запроса на отображение компонента эффекта
 *
 * @param position Позиция компонента внутри окна эффекта
 *
 * @property mode PlayMode режим срабатывания запроса на воспроизведение эффекта
 * @property priority Приоритет запроса
 * @property request EffectQueueRequest запрос на отображение эффекта
 * */

class EffectComponentRequest(
    var position: EffectPlayer.Anchor = EffectPlayer.Anchor.CENTER
) : BaseEffectRequest() {
    class ComponentRequestBuilder : EffectRequestBuilder<EffectComponentRequest>() {
        var position = EffectPlayer.Anchor.CENTER

        fun build2(): EffectComponentRequest {
            return EffectComponentRequest(position).also {
                it.mode = this.mode
                it.priority = this.priority
                // Throws when initData was never called, so no request is returned without data.
                it.request = super.build()
            }
        }
    }

    companion object {
        /**
         * One shared factory; every build uses a fresh builder, so calls keep no state between
         * them.
         */
        val factory = ComponentRequestFactory()
    }

    class ComponentRequestFactory {
        fun build(init: ComponentRequestBuilder.() -> Unit): EffectComponentRequest {
            return ComponentRequestBuilder().also(init).build2()
        }
    }

    //TODO: выяснить как переопределить метод наследника
    override fun equals(other: Any?): Boolean {
        // Only position counts: requests differing just in mode, priority or request are equal.
        return if (this === other) {
            true
        } else {
            if (other !is EffectComponentRequest) {
                false
            } else {
                if (this.position != other.position) {
                    false
                } else {
                    true
                }
            }
        }
    }

    //TODO: выяснить как переопределить метод наследника
    override fun hashCode(): Int {
        // Hashes position alone to match equals.
        return this.position.hashCode()
    }

    override fun toString(): String {
        return "EffectComponentRequest(position=$position)"
    }
}
