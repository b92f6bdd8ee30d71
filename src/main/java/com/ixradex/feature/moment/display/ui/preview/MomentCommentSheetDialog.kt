/*
 * The moment, listener and margin must be set before the sheet is shown, because onCreateView
 * reads them to build the count header, the comment list and the input. onViewCreated then loads
 * the moment's comments and replaces the list with them, and onStart docks the window at the
 * bottom at full width. The header shows moment.comment_count. That count is raised locally for
 * each comment sent from the input, and the header is redrawn from a newer moment passed to
 * notifyCommentChanged.
 */
package com.ixradex.feature.moment.display.ui.preview

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.moment.api.MomentApi
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import com.ixradex.feature.moment.display.view.MomentCardView
import com.ixradex.feature.moment.display.view.input.MomentCommentInputView
import dialog.CommentSheetListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiClient

/**
 * The preview's comment sheet, at the bottom of the screen: the moment's comments
 * (`moment/v1/comment_list`, newest first) with the member and text of each, and an input that
 * sends a comment; a sent comment joins the top of the list and the listener hears the moment's
 * new comment count.
 */
class MomentCommentSheetDialog : DialogFragment() {

    private var moment: Moment? = null
    private var listener: CommentSheetListener? = null
    /**
     * Applied as the root layout's bottom padding, so it only takes effect when set before
     * onCreateView.
     */
    private var marginBottom = 0
    /**
     * Backs the adapter. Index 0 is the top row, where new comments are inserted.
     */
    private val comments = ArrayList<MomentComment>()
    /**
     * Null before onCreateView, so showCount does nothing until then.
     */
    private var countView: TextView? = null
    /**
     * Disposed in onDestroyView so that a late response never reaches a destroyed view.
     */
    private var request: Disposable? = null
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 16, 24, 16) }) {}

        override fun getItemCount() = comments.size

        // Each row is a plain TextView showing "nickname: content". A missing member or content
        // shows as empty text, for example ": hello".
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val comment = comments[position]
            (holder.itemView as TextView).text = "${comment.member?.nickname.orEmpty()}: ${comment.content.orEmpty()}"
        }
    }

    fun setData(
        moment: Moment?, mode: MomentCardView.DisplayMode?, commentId: String?,
        scrollToComment: Boolean, showMomentCard: Boolean, showKeyboard: Boolean? = false
    ) {
        this.moment = moment
    }

    fun setListener(listener: CommentSheetListener?) {
        this.listener = listener
    }

    fun setMarginBottom(margin: Int) {
        marginBottom = margin
    }

    /**
     * A null moment keeps the current one, and the header is redrawn either way.
     */
    fun notifyCommentChanged(moment: Moment?) {
        if (moment != null) this.moment = moment
        showCount()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MomentCommentSheetDialog.adapter
        }
        val input = MomentCommentInputView(context, null)
        // A moment without an id, or no moment at all, sends "0" as the moment id.
        input.setData(context, moment?.moment_id ?: "0", MomentCommentInputView.Type.COMMENT_TO_MOMENT, null, null, null, moment)
        input.setOnClickViewListener(object : MomentCommentInputView.OnClickViewListener {
            override fun onSubmit(comment: MomentComment, s: String?) {
                // The new comment goes to the top row and is announced as a single insertion, so
                // rows already shown keep their views.
                comments.add(0, comment)
                adapter.notifyItemInserted(0)
                // The count rises by one, for example from 4 to 5. With no moment nothing is
                // counted, though the listener is still called with null.
                moment?.let { it.comment_count = it.comment_count + 1 }
                showCount()
                listener?.onCommentChanged(moment, false)
            }

            override fun onEdit(content: String, commentId: String) {}

            override fun onTextChanged(currentContent: String) {}
        })
        countView = TextView(context).apply { setPadding(24, 16, 24, 16) }
        showCount()
        // Header, list and input stack vertically. The list's weight of 1 with zero height gives
        // it all the space the other two leave.
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            setPadding(0, 0, 0, marginBottom)
            addView(countView)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(input)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // The height is two thirds of the screen height in pixels; on a 2400-pixel display,
            // that is 1600.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels * 2 / 3)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The response replaces the whole list, including comments sent before it arrived. On a
        // failure, the list stays as it is.
        request = ApiClient.instance.create(MomentApi::class.java)
            .getCommentList(moment?.moment_id, "0", "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                comments.clear()
                comments.addAll(response.body()?.data.orEmpty())
                // The whole list is redrawn because its contents were replaced outright.
                adapter.notifyDataSetChanged()
            }, {})
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }

    private fun showCount() {
        // Shows 0 while no moment is set.
        countView?.text = "${moment?.comment_count ?: 0}"
    }
}
