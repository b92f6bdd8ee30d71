/*
 * Gson TypeToken capturing String, used when resolving the injected "parent_id" value.
 */
package com.ixradex.feature.moment.display.ui.comment

import com.google.gson.reflect.TypeToken

class ParentIdTypeToken: TypeToken<String>() {
}
