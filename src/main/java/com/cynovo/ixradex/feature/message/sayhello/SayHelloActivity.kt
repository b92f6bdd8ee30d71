/*
 * Greeting pages from the view model's paging flow go into a ConversationAdapter. While the
 * activity is started, each tick of liveStatusCount asks for the status of the rows between the
 * first and last visible positions, and each status that comes back is written onto the matching
 * rows. onStop halts that refresh. EventBus registration lasts from onCreate to onDestroy, so
 * unread-greeting events with a non-empty id mark conversations read even while the page is
 * stopped.
 */
package com.cynovo.ixradex.feature.message.sayhello

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.conversation2.ConversationActions
import app.conversation3.ConversationAdapter
import app.event.model.EventUnreadSayHelloConversation
import com.cynovo.ixradex.feature.message.base.MessageBaseActivity
import com.pelvinix.ixradex.R
import eventbus.EventBusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import sayhello.viewmodel.SayHelloViewModel

/**
 * The say-hello page (route /message/say_hello): the greetings of the members who said hello, with their online and
 * live state refreshed for the rows in view while the page shows. Opening it resets the say-hello entry's unread
 * (conversation_id) and marks the new greetings read.
 */
class SayHelloActivity : MessageBaseActivity() {

    /**
     * A missing extra yields an empty id rather than null.
     */
    private val conversationId: String by lazy { intent?.getStringExtra("conversation_id") ?: "" }

    private val viewModel: SayHelloViewModel by viewModel()

    private val adapter = ConversationAdapter("say_hello")

    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_say_hello)
        initWindowTheme(requireViewById(R.id.sayHelloRoot))
        EventBusHelper.register(this)
        requireViewById<View>(R.id.sayHelloBack).setOnClickListener { finish() }
        recyclerView = requireViewById(R.id.sayHelloList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        lifecycleScope.launch {
            // The lifecycle-bound submitData does not suspend, so each new PagingData replaces the
            // previous one while the collector keeps going.
            viewModel.greetingsFlow.collectLatest { adapter.submitData(lifecycle, it) }
        }
        lifecycleScope.launch {
            // The block is cancelled on stop and runs again on every return to STARTED, so the two
            // collectors and startLivingStatusRefresh start once for each visible period.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.liveStatusCount.collect { refreshVisibleStatus() } }
                launch { viewModel.liveStatusFlow.collect(::showMemberStatus) }
                viewModel.startLivingStatusRefresh()
            }
        }
        // The unread reset writes the message store, which may not be touched on the main thread.
        lifecycleScope.launch(Dispatchers.IO) { ConversationActions.clearConversationById(conversationId) }
        viewModel.clearNewGreetingUnreadChatId()
    }

    override fun onStop() {
        // Pairs with startLivingStatusRefresh, which the STARTED block calls again on every start.
        viewModel.stopLivingStatusRefresh()
        super.onStop()
    }

    /**
     * Matches the register in onCreate; events are received while stopped as well.
     */
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUnreadSayHelloConversation(event: EventUnreadSayHelloConversation) {
        event.conversationId?.takeIf { it.isNotEmpty() }?.let(viewModel::read)
    }

    /**
     * Returns early if the list does not use a LinearLayoutManager. When no row is shown, the
     * visible positions can be RecyclerView.NO_POSITION (-1), and they are passed on unchanged
     * together with the current snapshot.
     */
    private fun refreshVisibleStatus() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        viewModel.refreshLivingStatus(
            adapter.snapshot().items,
            layoutManager.findFirstVisibleItemPosition(),
            layoutManager.findLastVisibleItemPosition()
        )
    }

    /**
     * Scans every loaded row, so a member with several greetings gets all of them updated. The
     * status is set on the item itself and the row is rebound with the PAYLOAD_MEMBER_STATUS
     * payload for a partial bind.
     */
    private fun showMemberStatus(status: live.ListItem) {
        adapter.snapshot().items.forEachIndexed { position, greeting ->
            if (greeting.memberId == status.id) {
                greeting.memberStatus = status
                adapter.notifyItemChanged(position, ConversationAdapter.PAYLOAD_MEMBER_STATUS)
            }
        }
    }
}
