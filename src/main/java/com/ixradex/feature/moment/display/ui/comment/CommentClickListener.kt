package com.ixradex.feature.moment.display.ui.comment

import com.ixradex.feature.moment.display.bean.MomentComment
import com.ixradex.feature.moment.display.view.input.MomentInputTextView
import eventbus.EventBusHelper
import moment.MomentCommentEvent

/**
 * The comment input page's listener: a sent comment is posted as a MomentCommentEvent (with the
 * page's moment and its position in the list, which counts it) and the page closes.
 */
class CommentClickListener(private val activity: MomentInputTextActivity) : MomentInputTextView.OnClickViewListener {
    override fun onCommentSent(comment: MomentComment, replayId: String?) {
        EventBusHelper.post(MomentCommentEvent(comment, activity.moment, activity.momentPosition))
        activity.finish()
    }
}
