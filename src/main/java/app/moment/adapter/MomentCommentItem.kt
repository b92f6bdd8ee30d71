/*
 * Provides a reusable list item that shows one moment comment in a MomentCommentView. bind first
 * sets the indent from the comment's level. It then applies accessibility labels and the
 * background, which stays highlighted for three seconds when the comment is flagged. Finally it
 * fills the view with the comment, the moment author's id, sourceTag and listener. bind skips all
 * of this unless the holder's view is a MomentCommentView. bindIndent and applyHighlight cast to
 * that type directly, so they need that view.
 */
package app.moment.adapter

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.moment.config.ResourcesGroup3
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import com.ixradex.feature.moment.display.view.MomentCommentView
import recycler.ItemType
import util.DensityUtils

/**
 * 动态评论的 可复用 item
 * @param data MomentComment
 * @param moment 动态实体
 * @param listener CommentActionListener
 */
class MomentCommentItem(
    data: MomentComment,
    var moment: Moment?,
    var sourceTag: String?,
    var listener: MomentCommentView.CommentActionListener?
) : ItemType<MomentComment, RecyclerView.ViewHolder>(data) {


    /**
     * The view fills the parent's width and wraps its content's height.
     */
    override fun createView(parent: ViewGroup): View {
        return MomentCommentView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemView is MomentCommentView) {
            bindIndent(holder)
            applyHighlight(holder, position)
            // With null data, the indent and background are still set, but the content is left as
            // the view last held it.
            data?.let {
                (holder.itemView as MomentCommentView).bindComment(
                    holder.itemView.context,
                    it, position,
                    moment?.member?.id,
                    sourceTag,
                    listener
                )
            }
        }
    }


    /**
     * 缩进。一级评论不需要缩进，二级评论需要
     * @param holder RecyclerView.ViewHolder
     */
    fun bindIndent(holder: RecyclerView.ViewHolder) {
        (holder.itemView as MomentCommentView).apply {
            // Top-level comments get no indent and all others get 50dp. Null data does not count
            // as top-level, so it is indented.
            setIndent(if (data?.isOneLevel == true) DensityUtils.dpToPx(0) else DensityUtils.dpToPx(50))
        }
    }

    /**
     * 添加高亮
     * @param holder RecyclerView.ViewHolder
     * @param position Int
     */
    fun applyHighlight(holder: RecyclerView.ViewHolder, position: Int) {
        // 初始默认不高亮
        (holder.itemView as MomentCommentView).apply {
            setContentDescriptions(this)
            // The background is reset to normal first, because a recycled view can still carry
            // another comment's highlight.
            mBinding?.root?.setBackgroundResource(ResourcesGroup3.commentBgNormal)
        }

        // 需要高亮时，让评论高亮显示3秒
        if (data?.showHighlight == true) {
            holder.itemView?.let {
                (it as MomentCommentView).apply {
                    mBinding?.root?.setBackgroundResource(ResourcesGroup3.commentBgHighlight)
                }
                // Handler() uses the current thread's looper. After 3000 ms, the captured view's
                // background returns to normal.
                Handler().postDelayed({
                    (it as MomentCommentView).apply {
                        mBinding?.root?.setBackgroundResource(ResourcesGroup3.commentBgNormal)
                    }
                }, 3000)
                // 清除高亮标记，只高亮一次
                Handler().postDelayed({
                    data?.showHighlight = false
                }, 300)

            }
        } else {
            (holder.itemView as MomentCommentView).apply {
                mBinding?.root?.setBackgroundResource(ResourcesGroup3.commentBgNormal)
            }
        }


    }

    /**
     * 设置无障碍
     * @param view MomentCommentView
     */
    fun setContentDescriptions(view: MomentCommentView) {
        // Uses the same isOneLevel test as bindIndent, so null data is labelled second level.
        val levelString = if (data?.isOneLevel == true) {
            "一级"
        } else {
            "二级"
        }
        view.mBinding?.ivAvatar?.contentDescription =
            "${levelString}评论人头像"

        view.mBinding?.tvReply?.contentDescription =
            "回复${levelString}评论"

        // This label is the same for both levels.
        view.mBinding?.tvLoadMore?.contentDescription =
            "加载更多二级评论"
    }


}
