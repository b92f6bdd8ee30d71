/*
 * Holds the single log tag shared by the processor setup classes.
 */
package app.bootstrap

/**
 * 本模块日志 TAG。
 */
object InitializerTag {
    const val TAG = "ProcessorInitializer"
}
