/*
 * Search text reaches MemberUGCSearchViewModel on the keyboard's search action, and the activity
 * collects the view model's uiState into a CheckableUserAdapter. The active id comes in as an
 * intent extra written by start and is passed on with the tapped member.
 */
package com.cynovo.ixradex.feature.member.ugc.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.state2.FeedState
import app.users.CheckableUserAdapter
import com.pelvinix.ixradex.R
import kotlinx.coroutines.launch
import member.ugc.viewmodel.MemberUGCSearchViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Searches members to share the UGC card with; tapping one opens the share page for that member. */
class MemberUGCSearchActivity : AppCompatActivity() {
    private val viewModel: MemberUGCSearchViewModel by viewModel()
    /**
     * Lazy because the intent is not yet set when fields are initialised; a missing extra gives 0.
     */
    private val activeId by lazy { intent.getLongExtra(EXTRA_ACTIVE_ID, 0) }
    /**
     * The callback ignores its last two arguments and wraps the one tapped item in a list, because
     * the share page takes a list.
     */
    private val adapter = CheckableUserAdapter { item, _, _ ->
        MemberUGCShareTargetsActivity.start(this, arrayListOf(item), activeId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_ugc_search)
        findViewById<RecyclerView>(R.id.search_list)!!.apply {
            layoutManager = LinearLayoutManager(this@MemberUGCSearchActivity)
            adapter = this@MemberUGCSearchActivity.adapter
        }
        findViewById<EditText>(R.id.search_edit)!!.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) viewModel.search(view.text.toString().trim())
            // Returns true only for the search action, which consumes it; every other action keeps
            // its default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Not bound to STARTED, so collection runs until the activity is destroyed, including
        // while it is stopped.
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                when (state) {
                    is FeedState.Success -> adapter.submitList(state.data)
                    // Empty clears the rows so that results of an earlier search do not stay;
                    // Loading leaves the current rows on screen.
                    FeedState.Empty -> adapter.submitList(emptyList())
                    FeedState.Loading -> {}
                }
            }
        }
    }

    companion object {
        private const val EXTRA_ACTIVE_ID = "extra_active_id"

        fun start(activity: Activity, activeId: Long) {
            activity.startActivity(Intent(activity, MemberUGCSearchActivity::class.java).putExtra(EXTRA_ACTIVE_ID, activeId))
        }
    }
}
