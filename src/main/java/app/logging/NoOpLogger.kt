/*
 * Koin logger at Level.NONE whose display drops every message.
 */
package app.logging

class NoOpLogger : Logger(Level.NONE) {
    override fun display(level: Level, msg: String) {}   // 全部丢弃
}
