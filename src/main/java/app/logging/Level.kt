package app.logging

/**
 * Order matters: Logger compares by ordinal, and NONE ranks above every real level.
 */
enum class Level { DEBUG, INFO, WARNING, ERROR, NONE }
