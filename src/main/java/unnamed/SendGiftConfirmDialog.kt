package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.pelvinix.ixradex.R

/**
 * Asks before a gift is sent: shows its price, and tells onConfirm whether "don't ask again" was
 * ticked. Cancelling, by button or back, calls onCancel.
 */
class SendGiftConfirmDialog(
    context: Context,
    private val price: Int,
    private val onConfirm: (Boolean) -> Unit,
    private val onCancel: () -> Unit
) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_send_gift_confirm)
        findViewById<TextView>(R.id.sendGiftConfirmMessage)?.text =
            context.getString(R.string.send_gift_confirm_message, price)
        val dontAsk = findViewById<CheckBox>(R.id.sendGiftConfirmDontAsk)
        findViewById<TextView>(R.id.sendGiftConfirmOk)?.setOnClickListener {
            dismiss()
            onConfirm(dontAsk?.isChecked == true)
        }
        findViewById<TextView>(R.id.sendGiftConfirmCancel)?.setOnClickListener { cancel() }
        setOnCancelListener { onCancel() }
    }
}
