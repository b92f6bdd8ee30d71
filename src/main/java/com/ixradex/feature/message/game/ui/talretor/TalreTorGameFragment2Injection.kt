/*
 * Copies four keyed values from a VariableResolver into a TalreTorGameFragment2: three strings and
 * a TalreTorGameResponse. Each one is requested with its Gson TypeToken type, class and
 * ExtraType.AUTO, and a property is set only when its lookup returns non-null.
 */
package com.ixradex.feature.message.game.ui.talretor

import injection.BaseInjection
import extra.ExtraType
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import app.variables.VariableResolver
import androidx.annotation.Keep
import com.ixradex.feature.message.game.bean.TalreTorGameResponse

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class TalreTorGameFragment2Injection : BaseInjection<TalreTorGameFragment2>() {

    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        // If the target is some other type, t is null, so the lookups still run but nothing is
        // assigned.
        val t = target as? TalreTorGameFragment2
        (injector.getVariable(
            this, t, "chat_id",
            object : TypeToken<String>() {}.type, String::class, ExtraType.AUTO
        ) as String?)?.let { t?.chatId = it }
        (injector.getVariable(
            this, t, "target_id",
            object : TypeToken<String>() {}.type, String::class, ExtraType.AUTO
        ) as String?)?.let { t?.targetId = it }
        (injector.getVariable(
            this, t, "source",
            object : TypeToken<String>() {}.type, String::class, ExtraType.AUTO
        ) as String?)?.let { t?.source = it }
        (injector.getVariable(
            this, t, "game_info",
            object : TypeToken<TalreTorGameResponse>() {}.type,
            TalreTorGameResponse::class, ExtraType.AUTO
        ) as TalreTorGameResponse?)?.let {
            // The game_info lookup passes the TalreTorGameResponse type rather than String.
            t?.data = it
        }
    }
}
