/*
 * Gson TypeToken capturing Int, used when resolving the injected "moment_position" value.
 */
package com.ixradex.feature.moment.display.ui.comment

import com.google.gson.reflect.TypeToken

class MomentPositionTypeToken: TypeToken<Int>() {
}
