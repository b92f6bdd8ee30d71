package app.logging

// Logger 抽象类: Koin's logger, under the name the room screens import; isAt(lvl) is true when lvl
// is at or above its level.
typealias Logger = org.koin.core.logger.Logger
