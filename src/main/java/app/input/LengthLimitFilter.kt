/*
 * An Android InputFilter that caps text length. It works out how many characters still fit, then
 * either rejects the insertion with a toast, keeps only the part that fits, or accepts it
 * unchanged.
 */
package app.input

import android.text.InputFilter
import android.text.Spanned
import app.storage.AppContextHolder
import toast.ToastHelper
import app.error.ErrorCodes
import app.i18n.ResourceHelper

class LengthLimitFilter(private val maxLength: Int) : InputFilter {
    override fun filter(
        source: CharSequence?, start: Int, end: Int,
        dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        val keep = maxLength - (dest?.length ?: 0)
        return when {
            keep <= 0 -> {
                val message = ResourceHelper.getFormattedStringForContext(
                    AppContextHolder.getContext(),
                    ErrorCodes.INPUT_LENGTH_EXCEEDED,
                    maxLength
                )
                ToastHelper.showToast(message)
                ""
            }
            // With maxLength 10 and 7 existing characters, pasting 5 keeps only the first 3.
            keep < end - start -> source?.subSequence(start, start + keep) // 裁剪超出部分
            else -> null // 允许完全输入
        }
    }

}
