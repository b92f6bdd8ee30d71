package app.log.model

import java.util.Date

/** One row of the app_log table: when, how severe, what kind, the text, and which process and thread wrote it. */
class AppLog {
    var id: Long = 0
    var time: Date = Date()
    var level: String? = null
    var type: String? = null
    var message: String? = null
    var process: String? = null
    var thread: String? = null
}
