/*
 * Inflates exchange_dialog without a parent and keeps the price and amount texts and the confirm
 * and close views, each found once in the constructor.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds the diamond exchange dialog (layout exchange_dialog): the price, the amount, the confirm
 * and the close button.
 */
public final class ExchangeDialogBinding {
    public final View root;
    public final TextView dialogPrice;
    public final TextView dialogAmount;
    public final View dialogConfirmBtn;
    public final View dialogCloseBtn;

    private ExchangeDialogBinding(View root) {
        this.root = root;
        this.dialogPrice = root.findViewById(R.id.dialogPrice);
        this.dialogAmount = root.findViewById(R.id.dialogAmount);
        this.dialogConfirmBtn = root.findViewById(R.id.dialogConfirmBtn);
        this.dialogCloseBtn = root.findViewById(R.id.dialogCloseBtn);
    }

    public View getRoot() {
        return root;
    }

    public static ExchangeDialogBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are ignored and the view is never
        // attached here. The caller places getRoot wherever it shows it.
        return new ExchangeDialogBinding(inflater.inflate(R.layout.exchange_dialog, null, false));
    }
}
