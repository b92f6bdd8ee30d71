package dialog

import com.ixradex.feature.moment.common.bean.Moment

/** Told by the comment sheet when its moment's comments change. */
interface CommentSheetListener {
    fun onCommentChanged(moment: Moment?, needToJump: Boolean)
}
