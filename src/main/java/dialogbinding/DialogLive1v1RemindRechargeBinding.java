/*
 * Inflates the dialog_live_1v1_remind_recharge layout and keeps its root and its confirm button.
 * The constructor is private, so inflate is the only way to get an instance.
 */
package dialogbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** Binds the dialog of layout dialog_live_1v1_remind_recharge. */
public final class DialogLive1v1RemindRechargeBinding {
    public final View root;
    public final TextView btnConfirm;

    private DialogLive1v1RemindRechargeBinding(View root) {
        this.root = root;
        this.btnConfirm = root.findViewById(R.id.btnConfirm);
    }

    public View getRoot() {
        return root;
    }

    public static DialogLive1v1RemindRechargeBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the returned root is not attached anywhere yet.
        return new DialogLive1v1RemindRechargeBinding(inflater.inflate(R.layout.dialog_live_1v1_remind_recharge, null, false));
    }
}
