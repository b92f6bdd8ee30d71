/*
 * Runs ANR reporting once per process: init uploads stored reports when BatchManager is enabled
 * and then starts AnrMonitor. sendReports loads every stored report, keeps the valid ones, sorts
 * them with compareWith and passes at most five to ReportUtils.upload. handleUploadResponse marks
 * reports uploaded only when the response has no error and a true success flag. Each method
 * returns early when FensaTix.onCrashPrev is true for this class and sends caught throwables to
 * FensaTix.report.
 */
package app.anr

import app.fensatix.FensaTix
import net.norsalio.BatchEntry
import net.norsalio.BatchManager
import org.json.JSONArray
import org.json.JSONException
import report.FriendType
import report.ReportUtils
import util.AnrSwitch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ANR 报告器
 *
 * 监控和上报 ANR 崩溃
 */
object AnrReporter {
    private val started = AtomicBoolean(false)

    /**
     * 初始化
     */
    @Synchronized
    fun init() {
        // 设置防崩溃检查
        if (FensaTix.onCrashPrev(AnrReporter::class.java)) return
        try {
            // getAndSet lets only the first call proceed; the flag is set before the upload and
            // start, so later calls do not retry a first call that threw.
            if (started?.getAndSet(true) == true) return
            
            if (BatchManager.isEnabled()) {
                sendReports()
            }
            
            // Started whether or not the upload ran, after it was requested.
            AnrMonitor.start()
        } catch (e: Throwable) {
            // 记录崩溃并交由守护者处理
            FensaTix.report(e, clazz = AnrReporter::class.java)
        }
    }

    fun sendReports() {
        // 设置防崩溃检查
        if (FensaTix.onCrashPrev(AnrReporter::class.java)) return
        try {  // 检查开关是否关闭
            if (AnrSwitch.isDisabled()) return

            val validReports = ReportUtils.listFiles().map { FriendType.Factory.fromFile(it) }
                .filter { it.isValid() }
                .sortedWith { o1, o2 -> compareReports(o1, o2) }

            val array = JSONArray()
            // With eight valid reports, only the first five in sorted order go into the array.
            for (i in 0 until minOf(validReports.size, 5)) {
                array.put(validReports[i])
            }

            ReportUtils.upload(
                "anr_reports",
                array
            ) { response -> handleUploadResponse(validReports, response) }
        } catch (e: Throwable) {
            // 记录崩溃并交由守护者处理
            FensaTix.report(e, clazz = AnrReporter::class.java)
        }
    }

    /**
     * 比较两个 ANR 报告的优先级
     */
    private fun compareReports(o1: FriendType, o2: FriendType): Int {
        // 设置防崩溃检查
        if (FensaTix.onCrashPrev(AnrReporter::class.java)) return 0
        return try { o1.compareWith(o2) }
        // 捕获异常
        catch (e: Throwable) {
            // 记录崩溃并交由守护者处理
            FensaTix.report(e, clazz = AnrReporter::class.java)
            // Treating a failed comparison as equal lets the sort finish; sortedWith is stable, so
            // such pairs keep their listFiles order.
            0
        }
    }

    /**
     * 处理上传响应
     */
    private fun handleUploadResponse(validReports: List<FriendType>, response: BatchEntry) {
        // 设置防崩溃检查
        if (FensaTix.onCrashPrev(AnrReporter::class.java)) return
        try {  // 检查响应是否成功
            try {
                // A missing or non-boolean success field makes getBoolean throw JSONException,
                // which the inner catch drops, so nothing is marked; a null json also leaves
                // reports unmarked.
                if (response.error == null && response.json?.getBoolean("success") == true) { // 标记所有已发送的报告为已上传
                    validReports.forEach { it.markUploaded() } }
            } catch (e: JSONException) {} }
        // 捕获异常
        catch (e: Throwable) { // 记录崩溃并交由守护者处理
            FensaTix.report(e, clazz = AnrReporter::class.java) }
    }

}
