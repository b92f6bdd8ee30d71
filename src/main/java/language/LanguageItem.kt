/*
 * One language option: code, name, flag and a mutable selection flag.
 */
package language

data class LanguageItem(
    val languageCode: String,
    val languageName: String,
    val languageFlag: String,
    var isSelected: Boolean
)
