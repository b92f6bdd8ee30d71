/*
 * Soft assertion helpers whose failures become an AssertionError or an error log line, depending
 * on the debug switch.
 */
package core.router

import router.DebugSwitch
import app.logging2.LogManager

private val assertionTag = "Router-Assertion"

// 调试模式下断言失败直接抛出，否则只记录日志
fun assertEquals(expect: Any?, value: Any?, onFail: (() -> String)) {
    if (expect != value) {
        // The message builder runs only on a mismatch, so a passing check never builds its text.
        val msg = "assertion error, ${onFail.invoke()}"
        if (DebugSwitch.instance.isEnabled) {
            throw AssertionError(msg)
        }
        LogManager.logger.e(assertionTag, msg)
    }
}

fun assertNotNull(value: Any?, message: String) {
    // Compares true with the null check, so a null value fails the assertion.
    assertEquals(true, value != null) {
        "variable should not be null, $message"
    }
}

fun assertNotEmpty(value: String?, message: String) {
    assertEquals(true, !value.isNullOrBlank()) {
        "string is empty, $message"
    }
}
