/*
 * Shows a modal dialog with a diamond item's price and its sku count, and runs an optional
 * callback before dismissing when confirm is pressed. Callers chain setOnClick before show. The
 * close button only dismisses, and the window width is set to 78% of the screen in onCreate and
 * again after show.
 */
package com.pelvinix.ixradex.products.purchase.exchange

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import app.ui.binding5.ExchangeDialogBinding
import ext.setViewClick
import theme.ThemeRes
import app.store2.DiamondBean
import util.screenWidth

class ExchangeDialog(
    context: Context,
    private val diamondItem: DiamondBean,
): AppCompatDialog(
    context,
    ThemeRes.dialogStyle
)
{
    private var binding: ExchangeDialogBinding? = null

    private val requireBinding
        get() = checkNotNull(binding)

    /**
     * Stays null until setOnClick is called; until then confirm only dismisses.
     */
    private var onClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.width = (screenWidth * 0.78f).toInt()
            window.attributes = layoutParams
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        binding = ExchangeDialogBinding.inflate(layoutInflater).also { binding ->
            setContentView(binding.root)
            binding.dialogPrice.text = diamondItem.price
            binding.dialogAmount.text = this.diamondItem.sku.count.toString()

            binding.dialogConfirmBtn.setViewClick {
                // Runs before dismiss, so the callback fires while the dialog is still showing.
                onClick?.invoke()
                dismiss()
            }

            binding.dialogCloseBtn.setOnClickListener { dismiss() }
        }


        // Only outside taps are blocked; cancelable is left at its default.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Returns this for chaining, as in ExchangeDialog(context, item).setOnClick { }.show(); a
     * second call replaces the earlier callback.
     */
    fun setOnClick(onClick: () -> Unit): ExchangeDialog
    {
        this.onClick = onClick
        return this
    }

    override fun show()
    {
        super.show()
        window?.setLayout((screenWidth * 0.78f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
