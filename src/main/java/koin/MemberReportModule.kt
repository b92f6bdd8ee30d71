/*
 * After login, this module gathers report notices from two sources, a server request and a chat
 * message stream, into one in-memory queue, and opens a dialog activity to consume them. onLogin
 * must run first, because it creates the Main-dispatcher scope that both collectors launch in.
 * onLogout cancels that scope, clears the queue and zeroes the read count. An atomic consuming
 * flag is set when the dialog starts and cleared only through resetConsuming, which keeps a second
 * dialog from opening while one is showing. A per-token count of rule reads, kept in a key-value
 * store, decides canShowOn against a configured threshold.
 */
package koin

import router.Route as Route2
import tasks.TaskRunner
import account2.AccountFacade
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.report.ReportedBean
import app.report.ReportApi
import android.content.Intent
import com.cynovo.ixradex.feaure.member.report.ReportedDialogActivity
import com.ixradex.feature.foundation.bean.BannedInfo as ReportToastResponse
import com.obrovan.data.message.bean.im.IMReportedToast
import org.koin.core.module.Module
import json.JsonParser
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import storage.KeyValueStore
import appconfig.AppConfigHolder
import chat.ChatModule
import app.storage.AppContextHolder
import network.ApiClient

object MemberReportModule {
    /**
     * Changed only on the Main dispatcher in this module; the reports getter returns this same
     * list, not a copy.
     */
    private val reportQueue = LinkedList<ReportedBean>()
    /**
     * Stays true from the dialog launch until resetConsuming is called.
     */
    private val consuming = AtomicBoolean(false)
    private var scope: CoroutineScope? = null
    /**
     * Cached count for the current token, written from TaskRunner work, read by
     * isReadTimeSatisfied and zeroed on logout.
     */
    private var readCount = 0
    val reports: LinkedList<ReportedBean> get() = reportQueue
    val tag = "MemberReportModule"

    val modules4: Array<Module> = arrayOf(appModule)

    fun onLogin() {
        ReportLoggerHolder.logger.e(tag, "MemberReportModule onLogin")
        // The Main dispatcher means the blocks that switch back to it touch reportQueue on the
        // main thread; onLogout cancels this scope.
        scope = CoroutineScope(Dispatchers.Main + CoroutineName("MemberReportModule"))
        observeImMessages()
        launchReportedInfos()
        loadRuleReadCount()
    }

    private fun observeImMessages() {
        scope?.launch {
            launch(Dispatchers.IO) {
                // With no repository, this collector ends without doing anything; otherwise it
                // collects on IO until the scope is cancelled.
                val chatRepository = ChatModule.chatRepository() ?: return@launch
                val messageFlow = chatRepository.getLatestMessage()
                messageFlow?.collect { im ->
                    if (im is IMReportedToast) {
                        val json = im.json
                        val response =
                            JsonParser.fromJson(json, ReportToastResponse::class.java)
                        if (response != null) {
                            val reportedBean = ReportedBean(
                                reportId = response.reportId,
                                title = response.title,
                                text = response.text,
                                time = response.time,
                                illegalTime = response.illegalTime,
                                reason = response.reason,
                                image = response.image,
                                ruleBtn = response.ruleBtn,
                            )
                            // Queue changes and the activity launch happen on the main thread, the
                            // same as in launchReportedInfos.
                            withContext(Dispatchers.Main) {
                                reportQueue.add(reportedBean)
                                startConsume()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun loadRuleReadCount() {
        TaskRunner.execute {
            val token = AccountFacade.token
            if (token.isEmpty()) {
                return@execute
            }
            // Keying by token gives each account its own count; an empty token returns early and
            // leaves readCount unchanged.
            val spKey = "read_rule_count_" + token
            val readCount = KeyValueStore.instance.getInt(spKey, 0)
            this.readCount = readCount
        }
    }

    fun incrementRuleReadCount() {
        TaskRunner.execute {
            val token = AccountFacade.token
            if (token.isEmpty()) {
                return@execute
            }
            val spKey = "read_rule_count_" + token
            // For example, a stored 2 becomes 3, which is saved and also cached in readCount.
            val readCount = KeyValueStore.instance.getInt(spKey, 0) + 1
            KeyValueStore.instance.putInt(spKey, readCount)
            this.readCount = readCount
        }
    }

    private fun launchReportedInfos() {
        scope?.launch {
            // The network call runs on IO and its result is appended back on Main; an empty list
            // starts nothing.
            val reportedBeans = withContext(Dispatchers.IO) {
                requestReportedInfos()
            }
            if (reportedBeans.isNotEmpty()) {
                reportQueue.addAll(reportedBeans)
                startConsume()
            }
        }
    }

    private suspend fun requestReportedInfos(): List<ReportedBean> {
        val click = ApiClient.getServices(ReportApi::class.java)
            .getReportToasts().await()
        // A non-success result, a null response or null data all give an empty list; exceptions
        // thrown by await are not caught here.
        if (click?.isSuccess == true) {
            val reportToasts = click.data
            return reportToasts?.map {
                ReportedBean(
                    reportId = it.reportId,
                    title = it.title,
                    text = it.text,
                    time = it.time,
                    illegalTime = it.illegalTime,
                    reason = it.reason,
                    image = it.image,
                    ruleBtn = it.ruleBtn,
                )
            } ?: emptyList()
        } else {
            return emptyList()
        }
    }

    @JvmStatic
    fun canShowOn(route: Route2): Boolean {
        return isReadTimeSatisfied()
    }

    private fun isReadTimeSatisfied(): Boolean {
        val atLeastReadTime = AppConfigHolder.appInfo.appConfig()
            .modules?.live?.room_report_rules_config?.show_time ?: 3
        ReportLoggerHolder.logger.i(tag, "atLeastReadTime :: $atLeastReadTime")
        // With the default threshold of 3, a count of 2 gives true and a count of 3 gives false.
        return readCount < atLeastReadTime
    }

    fun getNextDelay(): Int {
        val nextDelay = AppConfigHolder.appInfo.appConfig()
            .modules?.live?.room_report_rules_config?.next_delay ?: 5
        ReportLoggerHolder.logger.i(tag, "nextDelay :: $nextDelay")
        return nextDelay
    }

    private fun startConsume() {
        ReportLoggerHolder.logger.e(tag, "MemberReportModule startConsume :: ${reportQueue.size}")

        // Each early return leaves the flag unset, so a later enqueue tries again.
        if (reportQueue.isEmpty()) {
            return
        }
        if (consuming.get()) {
            return
        }
        val currentActivity = AppContextHolder.currentActivity()
            ?: return
        // The flag is set before startActivity, so a call that arrives meanwhile returns early.
        consuming.set(true)
        currentActivity.startActivity(
            Intent(
                currentActivity,
                ReportedDialogActivity::class.java
            )
        )
    }

    /**
     * This does not call startConsume, so queued items wait until the next enqueue triggers it.
     */
    fun resetConsuming() {
        this.consuming.set(false)
    }

    fun onLogout() {
        ReportLoggerHolder.logger.e(tag, "MemberReportModule onLoginOut")
        scope?.cancel()
        scope = null
        reportQueue.clear()
        readCount = 0
    }
}
