/*
 * Holds the pay error dialog's views, found by id from the inflated root: a message text and two
 * buttons typed as plain View. inflate builds stripe_pay_error_dialog, adds it to the parent when
 * asked and wraps the root, which getRoot returns.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds the pay error dialog (layout stripe_pay_error_dialog): the message, the confirm and the
 * cancel button.
 */
public final class StripePayErrorDialogBinding {
    public final View root;
    public final TextView messageText;
    public final View confirmButton;
    public final View cancelButton;

    private StripePayErrorDialogBinding(View root) {
        this.root = root;
        this.messageText = root.findViewById(R.id.messageText);
        this.confirmButton = root.findViewById(R.id.confirmButton);
        this.cancelButton = root.findViewById(R.id.cancelButton);
    }

    public View getRoot() {
        return root;
    }

    public static StripePayErrorDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the layout's root, so the constructor searches
        // the dialog's own views.
        View root = inflater.inflate(R.layout.stripe_pay_error_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new StripePayErrorDialogBinding(root);
    }
}
