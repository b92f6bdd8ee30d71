/*
 * Inflates dialog_400002 with no parent and keeps its content text and the confirm and close
 * views, each found once in the constructor, for the holder to fill and wire up.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds the exchange error dialog (layout dialog_400002): the content, the confirm and the close
 * button.
 */
public final class Dialog400002Binding {
    public final View root;
    public final TextView dialogContent;
    public final View dialogConfirmBtn;
    public final View dialogCloseBtn;

    private Dialog400002Binding(View root) {
        this.root = root;
        this.dialogContent = root.findViewById(R.id.dialogContent);
        this.dialogConfirmBtn = root.findViewById(R.id.dialogConfirmBtn);
        this.dialogCloseBtn = root.findViewById(R.id.dialogCloseBtn);
    }

    public View getRoot() {
        return root;
    }

    public static Dialog400002Binding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not applied during inflation.
        return new Dialog400002Binding(inflater.inflate(R.layout.dialog_400002, null, false));
    }
}
