/*
 * Copies the "mic_id" extra into a LiveRelationStageJalraLorFragment's routeMicSeat. inject safely
 * casts the target, asks the VariableResolver for an Int under that key with ExtraType.AUTO, and
 * assigns it only when both the value and the cast target are non-null. A missing extra or a
 * target of another type therefore leaves the field unchanged.
 */
package com.ixradex.feature.live.relation.room.stage.audio

import androidx.annotation.Keep
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver

@Keep
class LiveRelationStageJalraLorFragmentInjection :
    BaseInjection<LiveRelationStageJalraLorFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        val targetCast = target as? LiveRelationStageJalraLorFragment
        val variable = injector
            .getVariable<Int>(
                this,
                targetCast,
                "mic_id",
                object : TypeToken<Int>() {}.type,
                Int::class,
                ExtraType.AUTO
            )
        if (variable != null && targetCast != null) {
            targetCast.routeMicSeat = variable
        }
    }
}
