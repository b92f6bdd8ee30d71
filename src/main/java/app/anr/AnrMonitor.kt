/*
 * Polls every 500 ms for processes that the system reports as not responding under this app's uid,
 * and saves a report built from the current main-thread stack. start schedules checkAnr on one
 * background thread, and checkAnr fetches the ActivityManager for scanErrorStates. Each method
 * returns at once when FensaTix.onCrashPrev is true for this class.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import app.fensatix.FensaTix
import net.norsalio.BatchManager
import report.FriendType
import report.ReportUtils
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * ANR 监控器
 *
 * 通过 ActivityManager 检测 ANR (NOT_RESPONDING 状态)
 */
object AnrMonitor {
    private val appUid: Int = Process.myUid()

    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    /**
     * Holds the stack of the last saved report, so repeated polls during one hang save it only
     * once; a different stack in between lets the same stack be saved again.
     */
    private var lastStack = ""

    /**
     * 启动 ANR 监控
     */
    fun start() {
        // 防崩溃检查：该类已被禁用时直接返回
        if (FensaTix.onCrashPrev(AnrMonitor::class.java)) return
        // The first check runs at once; with a fixed delay, each next run starts 500 ms after the
        // previous one ends, so slow checks never overlap.
        try { scheduler.scheduleWithFixedDelay(checkTask, 0, 500, TimeUnit.MILLISECONDS) } catch (e: Throwable) {

            // 记录崩溃并交由守护者处理
            FensaTix.report(e, clazz = AnrMonitor::class.java)
        }
    }

    /**
     * 检查任务
     */
    private val checkTask = Runnable { checkAnr() }

    /**
     * 检查是否发生 ANR
     */
    fun checkAnr() {
        // 设置防崩溃检查
        if (FensaTix.onCrashPrev(AnrMonitor::class.java)) return
        try {  // 获取 ActivityManager
            // A null system service fails the non-null cast and lands in the Exception catch
            // below.
            val am = BatchManager.getContext().getSystemService( Context.ACTIVITY_SERVICE ) as ActivityManager
            // Exceptions are dropped silently here; only other Throwables reach FensaTix.
            scanErrorStates(am) } catch (e: Exception) {}
        // 捕获异常
        catch (e: Throwable) {
            // 记录崩溃并交由守护者处理
            FensaTix.report(e, clazz = AnrMonitor::class.java)
        }
    }

    /**    * 扫描错误状态进程    */
    fun scanErrorStates(am: ActivityManager?) {
        // 设置防崩溃检查
        if (FensaTix.onCrashPrev(AnrMonitor::class.java)) return
        try {  // 获取所有在错误状态的进程
            val errorStates = am?.processesInErrorState ?: return
            // 遍历错误状态列表
            for (info in errorStates) { // 检查条件是否为 NOT_RESPONDING 且来自本应用
                if (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && info.uid == appUid) { // 获取主线程
                    val mainThread = Looper.getMainLooper().thread
                    // 获取线程堆栈
                    val stack = ReportUtils.getThreadStack(mainThread)
                    // 堆栈发生变化且值得上报
                    if (stack != lastStack && ReportUtils.isWorthReporting(mainThread)) { // 更新上一次堆栈
                        // Set before save, so a save that throws does not make later polls retry
                        // the same stack.
                        lastStack = stack
                        // 创建并保存报告
                        FriendType.Factory.create(info.shortMsg, stack).save() } } } } // 捕获异常
        catch (e: Throwable) { // 记录崩溃并交由守护者处理
            FensaTix.report(e, clazz = AnrMonitor::class.java) }
    }
}
