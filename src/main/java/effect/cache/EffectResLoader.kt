package effect.cache

import effect.element.EffectRequest
import effect.element.EffectRes

/** Finds the playable resource of an effect request on the device, or null to play it from its urls. */
interface EffectResLoader {
    suspend fun findRes(request: EffectRequest): EffectRes?
}
