/*
 * Gson TypeToken capturing MomentComment, used when resolving the injected "comment" value.
 */
package com.ixradex.feature.moment.display.ui.comment

import com.ixradex.feature.moment.display.bean.MomentComment
import com.google.gson.reflect.TypeToken

class CommentTypeToken: TypeToken<MomentComment>() {
}
