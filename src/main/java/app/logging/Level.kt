package app.logging

/**
 * Koin's log level, under the name the room screens import (DEBUG, INFO, WARNING, ERROR, NONE;
 * NONE ranks above every real level).
 */
typealias Level = org.koin.core.logger.Level
