/*
 * Decides whether a View is a sensitive input field by running independent checks on a TextView.
 * These are inputType bit tests for password, phone and email fields, a transformation-method
 * test, an email pattern on the text, and a Luhn test on the text for card numbers.
 * isSensitiveInput is the entry point and ORs the checks together. Each public check repeats the
 * FensaTix disable guard and its own catch, so called alone it still gives false when disabled or
 * failing.
 */
package app.input.check

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import app.fensatix.FensaTix

/**
 * When FensaTix disables this class, every check returns false. Any thrown error is reported
 * and also gives false, so a failing check reads as not sensitive.
 */
object InputTypeChecker {

    @JvmStatic
    fun isSensitiveInput(view: View): Boolean {
        if (FensaTix.isDisabled(InputTypeChecker::class.java)) {
            return false
        }
        try {
            // Checks run left to right and stop at the first true; any view that is not a TextView
            // is never sensitive.
            if (view is TextView) {
                return isPassword(view)
                        || isBankCard(view)
                        || isNumberPassword(view)
                        || isWebPassword(view)
                        || isPhone(view)
                        || isEmail(view)
            }
            return false
        } catch (e: Throwable) {
            FensaTix.handleThrowable(e, InputTypeChecker::class.java)
            return false
        }
    }

    fun isBankCard(view: TextView): Boolean {
        if (FensaTix.isDisabled(this)) {
            return false
        }
        try {
            // All whitespace is stripped before the length check, so a spaced entry of four groups
            // of four digits counts as 16 characters.
            val number = ReportItem.text(view).replace("\\s".toRegex(), "")
            // Only 12 to 19 characters go on to the checksum; shorter or longer text, including
            // empty text, gives false.
            if (number.length in 12..19) {
                // Luhn checksum over the digits, starting from the rightmost one
                var s = 0
                // Starts as false, so the rightmost digit is never doubled and every second digit
                // moving left is.
                var doubleDigit = false
                for (i in number.length - 1 downTo 0) {
                    val char = number[i]
                    var digit: Int
                    if (char.isDigit()) {
                        digit = char.digitToInt()
                    } else {
                        // Any non-digit left after stripping whitespace, such as a dash, ends the
                        // check with false.
                        return false
                    }
                    if (doubleDigit) {
                        digit *= 2
                        if (digit > 9) {
                            // Same as subtracting 9: a doubled 8 becomes 16, then 16 % 10 + 1 = 7.
                            digit = digit % 10 + 1
                        }
                    }
                    s += digit
                    doubleDigit = !doubleDigit
                }

                // The number passes only when the digit sum is a multiple of ten.
                return s % 10 == 0
            }

            return false
        } catch (e: Throwable) {
            FensaTix.handleThrowable(e, this)
            return false
        }
    }

    fun isEmail(view: TextView): Boolean {
        if (FensaTix.isDisabled(this)) {
            return false
        }
        try {
            // Compares the whole inputType value for equality, so if extra class or flag bits are
            // set this branch misses and the text pattern decides instead.
            if (view.inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                return true
            } else {
                val text = ReportItem.text(view)
                // Empty text is rejected before matching; otherwise the entire text must match
                // Patterns.EMAIL_ADDRESS.
                return (text.isNotEmpty()
                        && Patterns.EMAIL_ADDRESS.matcher(text).matches())
            }
        } catch (e: Throwable) {
            FensaTix.handleThrowable(e, this)
            return false
        }
    }

    fun isPassword(view: TextView): Boolean {
        if (FensaTix.isDisabled(this)) {
            return false
        }
        try {
            // Like the email test, this compares the whole inputType value rather than masked
            // bits.
            if (view.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                return true
            } else {
                // Otherwise a field counts as a password when it masks its characters with a
                // PasswordTransformationMethod, whatever its inputType.
                return view.transformationMethod is PasswordTransformationMethod
            }
        } catch (e: Throwable) {
            FensaTix.handleThrowable(e, this)
            return false
        }
    }

    fun isNumberPassword(view: TextView): Boolean {
        if (FensaTix.isDisabled(this)) {
            return false
        }
        try {
            // Keeping only class and variation bits drops flags. For example, TYPE_CLASS_NUMBER
            // with TYPE_NUMBER_VARIATION_PASSWORD plus TYPE_NUMBER_FLAG_DECIMAL still matches.
            val typeClassAndVariation =
                view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
            return typeClassAndVariation ==
                    (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        } catch (e: Throwable) {
            FensaTix.handleThrowable(e, this)
            return false
        }
    }

    fun isPhone(view: TextView): Boolean {
        if (FensaTix.isDisabled(this)) {
            return false
        }
        try {
            // Exact equality with TYPE_CLASS_PHONE, so any added variation or flag bits make this
            // false.
            return view.inputType == InputType.TYPE_CLASS_PHONE
        } catch (e: Throwable) {
            FensaTix.handleThrowable(e, this)
            return false
        }
    }

    fun isWebPassword(view: TextView): Boolean {
        if (FensaTix.isDisabled(this)) {
            return false
        }
        try {
            // Uses the same mask as isNumberPassword, so flag bits do not affect the web-password
            // match.
            val typeClassAndVariation =
                view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
            return typeClassAndVariation ==
                    (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
        } catch (e: Throwable) {
            FensaTix.handleThrowable(e, this)
            return false
        }
    }
}
