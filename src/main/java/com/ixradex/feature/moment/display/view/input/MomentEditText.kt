/*
 * An edit text that records whether the user pasted text through the context menu, and holds an
 * editing start time that callers supply. Both are plain fields read and written through the
 * parent's overridden setters and getters.
 */
package com.ixradex.feature.moment.display.view.input

import android.content.Context
import android.util.AttributeSet
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconEditText
import app.moment.config.MomentFeature

class MomentEditText @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0
) : UiKitEmojiconEditText(context, attrs, defStyleAttr) {

    private val tag = MomentEditText::class.java.simpleName

    private var startEditTime: Long = 0// 开始输入的时间

    var pasted = false// 是否是粘贴的文本

    override fun onTextContextMenuItem(menuItemId: Int): Boolean {
        // Only the system paste menu item sets the flag here. Nothing in this class clears it, so
        // callers must reset it through setPaste(false).
        if (menuItemId == android.R.id.paste) {
            MomentFeature.TAG.logInfo(tag, "onTextContextMenuItem :: pasted")
            pasted = true
        }
        return super.onTextContextMenuItem(menuItemId)
    }

    override fun setPaste(isPaste: Boolean) {
        pasted = isPaste
    }

    fun isPasted() = pasted

    override fun setStartEditTime(time: Long) {
        startEditTime = time
    }

    override fun getStartEditTime() = startEditTime
}
