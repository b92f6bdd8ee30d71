/*
 * Binds a button dialog layout's views to typed fields, either from an existing root view through
 * bind or by inflating GiftTabConfig.buttonDialog first. Both inflate paths end in bind. bind
 * looks up three views by id and throws a NullPointerException naming the first absent id. Only
 * after all three are found does it cast the root to ConstraintLayout and build the immutable
 * holder.
 */
package dialogbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dialogres.DialogViewIds;
import dialogres.GiftTabConfig;

/**
 * ViewBinding bindings for button dialog.
 * 带按钮弹窗 UI 的 ViewBinding 绑定。
 *
 */
public final class ButtonDialogBinding implements E3.a_2 {
    public final ConstraintLayout root;

    public final Button confirmButton;

    public final Button cancelButton;

    public final TextView messageText;

    public ButtonDialogBinding(ConstraintLayout root, Button confirmButton,
                               Button cancelButton, TextView messageText) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
    }

    /**
     * Lookups run confirm, cancel, then message, and the first null result stops binding, so later
     * ids are never checked. A root that is not a ConstraintLayout fails with ClassCastException
     * only after all three views are found.
     */
    public static ButtonDialogBinding bind(View rootView) {
        int confirmButtonId = DialogViewIds.enterButton;
        Button confirmButton = (Button) E3.b_2.a(rootView, confirmButtonId);
        if (confirmButton == null) {
            throw missingId(rootView, confirmButtonId);
        }

        int cancelButtonId = DialogViewIds.enterIcon;
        Button cancelButton = (Button) E3.b_2.a(rootView, cancelButtonId);
        if (cancelButton == null) {
            throw missingId(rootView, cancelButtonId);
        }

        int messageTextId = DialogViewIds.detailView;
        TextView messageText = (TextView) E3.b_2.a(rootView, messageTextId);
        if (messageText == null) {
            throw missingId(rootView, messageTextId);
        }

        return new ButtonDialogBinding((ConstraintLayout) rootView, confirmButton, cancelButton, messageText);
    }

    public static ButtonDialogBinding inflate(LayoutInflater inflater) {
        // Passing a null parent means the new view is never attached and gets no layout params
        // from a parent.
        return inflateInto(inflater, null, false);
    }

    public static ButtonDialogBinding inflateInto(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Attach stays false here even when attachToParent is true, so the parent only supplies
        // layout params and addView below does the attaching. A null parent with attachToParent
        // true fails at addView.
        View view = inflater.inflate(GiftTabConfig.buttonDialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
