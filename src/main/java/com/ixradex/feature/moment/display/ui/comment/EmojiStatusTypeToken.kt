/*
 * Gson TypeToken capturing Boolean, used when resolving the injected "is_emoji_status" value.
 */
package com.ixradex.feature.moment.display.ui.comment

import com.google.gson.reflect.TypeToken

class EmojiStatusTypeToken: TypeToken<Boolean>() {
}
