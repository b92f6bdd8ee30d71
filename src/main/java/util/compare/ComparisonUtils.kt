/*
 * Open class extending NumberUtils with no members of its own.
 */
package util.compare

open class ComparisonUtils : NumberUtils()
