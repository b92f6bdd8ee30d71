/*
 * Inflates the dialog_live_1v1_balance_insufficient layout and looks up its count text and its
 * cancel and recharge buttons once, keeping them in final fields. The constructor is private, so
 * instances come only from inflate.
 */
package dialogbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** Binds the dialog of layout dialog_live_1v1_balance_insufficient. */
public final class DialogLive1v1BalanceInsufficientBinding {
    public final View root;
    public final TextView countText;
    public final TextView btnCancel;
    public final TextView btnRecharge;

    private DialogLive1v1BalanceInsufficientBinding(View root) {
        this.root = root;
        this.countText = root.findViewById(R.id.countText);
        this.btnCancel = root.findViewById(R.id.btnCancel);
        this.btnRecharge = root.findViewById(R.id.btnRecharge);
    }

    public View getRoot() {
        return root;
    }

    public static DialogLive1v1BalanceInsufficientBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and is not attached, so the caller decides where
        // root goes.
        return new DialogLive1v1BalanceInsufficientBinding(inflater.inflate(R.layout.dialog_live_1v1_balance_insufficient, null, false));
    }
}
