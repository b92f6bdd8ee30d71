/*
 * Logger that prints each message to standard output as one line made of a level letter, the tag,
 * a bracketed marker and the text, with no level filtering.
 */
package core.router

class ConsoleLogger : Logger {
    override fun v(TAG: String, msg: String) {
        println("V/$TAG: [core-router] $msg")
    }

    override fun d(TAG: String, msg: String) {
        println("D/$TAG: [core-router] $msg")
    }

    override fun i(TAG: String, msg: String) {
        println("I/$TAG: [core-outer] $msg")
    }

    override fun w(TAG: String, msg: String) {
        println("W/$TAG: [core-router] $msg")
    }

    override fun e(TAG: String, msg: String) {
        println("E/$TAG: [core-router] $msg")
    }
}
