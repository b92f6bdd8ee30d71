/*
 * Inflates quada_tix_create_order and keeps its three text inputs, the error text, the order
 * button, its loading view and the close view, all found once in the constructor. The binding
 * holds no input logic, so reading and checking the EditText contents is left to whoever holds the
 * binding.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.pelvinix.ixradex.R;

/**
 * Binds the gold-beans create order dialog (layout quada_tix_create_order): the target id, amount
 * and notes inputs, the error text, the order button, its loading view and the close button.
 */
public final class QuadaTixCreateOrderBinding {
    public final View root;
    public final View closeBtn;
    public final EditText transToIdEdit;
    public final EditText transAmountEdit;
    public final EditText notesEdit;
    public final TextView errorText;
    /**
     * The order button is typed only as View, so callers can set click listeners and visibility on
     * it but no text.
     */
    public final View beansCreateOrderBtn;
    public final UiKitLoadingView beansCreateOrderLoading;

    private QuadaTixCreateOrderBinding(View root) {
        this.root = root;
        this.closeBtn = root.findViewById(R.id.closeBtn);
        this.transToIdEdit = root.findViewById(R.id.transToIdEdit);
        this.transAmountEdit = root.findViewById(R.id.transAmountEdit);
        this.notesEdit = root.findViewById(R.id.notesEdit);
        this.errorText = root.findViewById(R.id.errorText);
        this.beansCreateOrderBtn = root.findViewById(R.id.beansCreateOrderBtn);
        this.beansCreateOrderLoading = root.findViewById(R.id.beansCreateOrderLoading);
    }

    public View getRoot() {
        return root;
    }

    public static QuadaTixCreateOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false applies the root's layout_ attributes. The
        // optional addView afterwards requires a non-null parent.
        View root = inflater.inflate(R.layout.quada_tix_create_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new QuadaTixCreateOrderBinding(root);
    }
}
