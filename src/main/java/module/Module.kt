package module

/**
 * A unit that a factory builds or a loader takes in.
 */
interface Module
