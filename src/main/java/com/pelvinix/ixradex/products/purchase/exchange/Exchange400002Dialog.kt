/*
 * Shows a modal dialog with a given error text and confirm and close buttons, both of which only
 * dismiss it. The window is sized to 78% of the screen width in onCreate and again after show, and
 * taps outside it do not cancel it.
 */
package com.pelvinix.ixradex.products.purchase.exchange

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import app.ui.binding5.Dialog400002Binding
import ext.setViewClick
import theme.ThemeRes
import util.screenWidth

class Exchange400002Dialog(
    context: Context,
    private val errorText: String,
): AppCompatDialog(
    context,
    ThemeRes.dialogStyle
)
{
    private var binding: Dialog400002Binding? = null

    /**
     * Throws IllegalStateException if read before onCreate has inflated the binding.
     */
    private val requireBinding
        get() = checkNotNull(binding)

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, or the platform rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.width = (screenWidth * 0.78f).toInt()
            window.attributes = layoutParams
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        binding = Dialog400002Binding.inflate(layoutInflater).also { binding ->
            setContentView(binding.root)
            binding.dialogContent.text = errorText

            binding.dialogConfirmBtn.setViewClick { dismiss() }

            binding.dialogCloseBtn.setOnClickListener { dismiss() }
        }

        setCanceledOnTouchOutside(false)
    }

    override fun show()
    {
        super.show()
        // Reapplies the width once the window is shown, and the height wraps the content; a
        // 1080-pixel-wide screen gives 842 pixels.
        window?.setLayout((screenWidth * 0.78f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
