/*
 * Tells where a game comes from: a suspending JSON provider, a URL, or a default marked by
 * isOverseas.
 */
package com.telnolio.playlink.core

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
sealed class GameSource {

    @Keep
    data class Json(val jsonProvider: suspend () -> JSONObject) : GameSource()

    @Keep
    data class Url(val url: String) : GameSource()

    @Keep
    data class Default(val isOverseas: Boolean) : GameSource()
}
