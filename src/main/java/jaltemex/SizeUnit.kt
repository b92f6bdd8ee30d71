/*
 * Byte multipliers used by setMaxFileSize; Gb equals 1073741824, still within Int range.
 */
package jaltemex

enum class SizeUnit(val value: Int) {
    Byte(1), Kb(1024), Mb(1024 * 1024), Gb(1024 * 1024 * 1024)
}
