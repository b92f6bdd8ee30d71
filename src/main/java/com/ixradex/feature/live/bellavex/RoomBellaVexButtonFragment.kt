/*
 * A click toggles queue membership: it sends 1 to join when isBellaVex is not true and 0 to leave
 * when it is, with the current room's live id and the account token. The count label is backed by
 * queueCount, which queueState sets outright and the count flow shifts by deltas.
 */
package com.ixradex.feature.live.bellavex

import account2.AccountFacade
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import bellavex.BellaVexButtonViewModel
import com.pelvinix.ixradex.R
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The room's apply-mic button (rooms of sub mode 1): the member joins the room's mic queue, or
 * leaves it once in; the queue's count shows under it, from the queue's pushed messages and the
 * member's own requests.
 */
class RoomBellaVexButtonFragment : Fragment() {
    private val viewModel: BellaVexButtonViewModel by viewModel()
    /**
     * Shared by both count collectors: queueState overwrites it and count adds to it.
     */
    private var queueCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.room_bella_vex_button, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val button = view.requireViewById<TextView>(R.id.bella_vex_button)
        val count = view.requireViewById<TextView>(R.id.bella_vex_count)
        button.setOnClickListener {
            // With no current live room the click sends nothing.
            val liveId = LiveBaseModule.getLiveRoom()?.liveId ?: return@setOnClickListener
            // A null isBellaVex counts as not in the queue, so the click joins.
            viewModel.handleBellaVex(liveId, if (viewModel.isBellaVex.value == true) 0 else 1, AccountFacade.token)
        }
        // Runs in the view lifecycle's scope, so collection stops when the view is destroyed but
        // carries on while the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.isBellaVex.collect {
                    button.setText(if (it == true) R.string.live_bella_vex_cancel else R.string.live_bella_vex_apply)
                }
            }
            launch {
                viewModel.queueState.collect {
                    // A null state keeps the previous count and label.
                    queueCount = it?.first ?: return@collect
                    count.text = queueCount.toString()
                }
            }
            launch {
                viewModel.count.collect {
                    // Clamped at zero, e.g. a count of 1 with a delta of -2 shows 0, not -1.
                    queueCount = (queueCount + it).coerceAtLeast(0)
                    count.text = queueCount.toString()
                }
            }
        }
    }
}
