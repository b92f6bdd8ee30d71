/*
 * Inflates dialog_svip_rule_update and keeps its text view and two buttons, looked up once in the
 * constructor. The fields are plain views, with no ViewBinding interface or nullability
 * annotations.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds the SVIP rule-update dialog (layout dialog_svip_rule_update): the message, the close and
 * the confirm button.
 */
public final class DialogSvipRuleUpdateBinding {
    public final View root;
    public final TextView tvTitle;
    public final View btnClose;
    public final View btnConfirm;

    private DialogSvipRuleUpdateBinding(View root) {
        this.root = root;
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.btnClose = root.findViewById(R.id.btnClose);
        this.btnConfirm = root.findViewById(R.id.btnConfirm);
    }

    public View getRoot() {
        return root;
    }

    public static DialogSvipRuleUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root. Attachment is the separate addView
        // call, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_svip_rule_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogSvipRuleUpdateBinding(root);
    }
}
