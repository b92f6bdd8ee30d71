/*
 * Gson TypeToken capturing Moment, used when resolving the injected "moment" value.
 */
package com.ixradex.feature.moment.display.ui.comment

import com.ixradex.feature.moment.common.bean.Moment
import com.google.gson.reflect.TypeToken

class MomentTypeToken: TypeToken<Moment>() {
}
