/*
 * Inflates dialog_order_appeal and resolves its close view, reason input and submit text once,
 * exposing them through the ViewBinding contract so a dialog can set its content from getRoot.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Binds the order appeal dialog (dialog_order_appeal): the reason input, submit and close. */
public final class DialogOrderAppealBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    /**
     * Typed as a plain View, so any view type in the layout with id closeButton fits here.
     */
    @NonNull
    public final View closeButton;
    @NonNull
    public final EditText reasonInput;
    @NonNull
    public final TextView submitButton;

    private DialogOrderAppealBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.closeButton = rootView.findViewById(R.id.closeButton);
        this.reasonInput = rootView.findViewById(R.id.reasonInput);
        this.submitButton = rootView.findViewById(R.id.submitButton);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOrderAppealBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so parent, which may be null here, only lends layout params;
        // attaching happens explicitly below.
        View root = inflater.inflate(R.layout.dialog_order_appeal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogOrderAppealBinding(root);
    }
}
