package app.logging

// Logger 抽象类
abstract class Logger(var level: Level) {
    abstract fun log(level: Level, msg: String)
    /**
     * True when lvl is at or above level; e.g. INFO lets WARNING through.
     */
    fun isEnabled(lvl: Level) = level <= lvl
}
