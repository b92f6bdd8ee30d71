/*
 * Holds a nullable avatar and nickname pair as plain data.
 */
package chat.footprint

data class FootPrintFloatBean(val avatar: String?, val nickname: String?)
