/*
 * Keeps a task banner state for the message screen and updates it from incoming chat messages. On
 * construction, two IO coroutines start in viewModelScope. One fetches the initial banner from the
 * task repository. The other collects the chat repository's latest-message flow through a nested
 * collector. That collector only rewrites the state when it already holds ShowBanners or Show, so
 * the two coroutines race. A refresh that arrives before the initial fetch finishes can be
 * ignored, and the fetch result can replace an update made before it.
 */
package message.detail.viewmodel

import analytics.Analytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.message2.BannerState
import app.message2.MessageTaskBannerBean
import app.text.StringUtils
import chat.ChatModule
import com.pelvinix.ixradex.feature.message.detail.datasource.task.MessageTaskDetail
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.im.IMRefreshChatterTask
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import message.task.MessageTaskRepo
import com.google.gson.reflect.TypeToken
import res.DrawableRes

class MessageTaskViewModel(val taskRepository: MessageTaskRepo) : ViewModel() {

    private val _taskState = MutableStateFlow<BannerState>(BannerState.Hidden)
    val taskState: StateFlow<BannerState> = _taskState

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // If getChatRepository returns null, the safe calls skip collection and this coroutine
            // ends without handling any messages.
            ChatModule.getChatRepository()?.getLatestMessage()?.collect(TaskMessageCollector(this@MessageTaskViewModel))
        }

        viewModelScope.launch(Dispatchers.IO) {
            val taskBanner = taskRepository.femaleTask()
            _taskState.emit(taskBanner)
        }
    }

    private class TaskMessageCollector(private val viewModel: MessageTaskViewModel) :
        FlowCollector<AbsIMMsg?> {
        override suspend fun emit(value: AbsIMMsg?) {
            // Null messages are dropped before handling, and later only IMRefreshChatterTask
            // messages change anything.
            handleMessage(value ?: return)
        }

        private suspend fun handleMessage(msg: AbsIMMsg) {
            if (msg is IMRefreshChatterTask) {
                val currentTaskState = viewModel._taskState.value
                if (currentTaskState is BannerState.ShowBanners) {
                    // msg.items goes through a string template, so its string form is parsed as a
                    // JSON list of task details.
                    val banners: List<MessageTaskDetail>? = JsonParser.fromJson(
                        "${msg.items}",
                        object : TypeToken<List<MessageTaskDetail>>() {}.type
                    )
                    val currentBanner = currentTaskState
                    // Keeps the current resId and url and replaces only the banner list. A null
                    // parse result becomes an empty list, which still emits ShowBanners.
                    viewModel._taskState.emit(
                        BannerState.ShowBanners(
                            currentBanner.resId,
                            currentBanner.url,
                            banners?.map {
                                MessageTaskBannerBean(
                                    it.title,
                                    it.current,
                                    it.total,
                                    it.process_text,
                                    it.icon
                                )
                            } ?: emptyList()
                        )
                    )
                    // Returning here makes sure one message updates the state at most once.
                    return
                }

                if (currentTaskState is BannerState.Show) {
                    // Chatter roles update the banner; any other role hides it
                    if (msg.role == "MRapprentice" || msg.role == "MRchatspecialist" || msg.role == "MRchatreception") {
                        val currentBanner = currentTaskState
                        // A null percent keeps the current progress.
                        val progress = msg.percent ?: currentBanner.percent
                        // MRchatspecialist, the third accepted role, has no case of its own and
                        // gets the default icon.
                        val iconRes = when (msg.role) {
                            "MRapprentice" -> DrawableRes.ic_task_apprentice
                            "MRchatreception" -> DrawableRes.ic_task_reception
                            else -> DrawableRes.ic_task_default
                        }
                        // A blank or null url or label keeps the current value, so a message that
                        // carries only a percent changes just the progress and the icon.
                        val defaultUrl =
                            if (StringUtils.isBlankOrNull(msg.url)) currentBanner.url else msg.url
                        val defaultLabel =
                            if (StringUtils.isBlankOrNull(msg.label)) currentBanner.label else msg.label
                        viewModel._taskState.emit(
                            BannerState.Show(
                                iconRes,
                                defaultUrl,
                                progress,
                                defaultLabel
                            )
                        )
                    } else {
                        // The role is tracked as an empty string when it is null, and then the
                        // banner is hidden.
                        Analytics.getInstance().track("/message/female_task/refresh") {
                            put("role", msg.role ?: "")
                        }
                        viewModel._taskState.emit(BannerState.Hidden)
                    }
                }
            }
        }
    }
}
