/*
 * Binds the dialog action layout: a ConstraintLayout root with a confirm StateButton, a close
 * ImageButton and title and message texts. Callers inflate through either overload or bind an
 * existing view; bind checks the four ids in order and throws NullPointerException naming the
 * first one whose result is null, so a returned instance always has every field set.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.uikit.view.stateview.StateButton;
import E3.a_2;
import E3.b_2;

public final class DialogActionBinding implements a_2 {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final StateButton confirmButton;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    public DialogActionBinding(@NonNull ConstraintLayout root, @NonNull StateButton confirmButton,
            @NonNull ImageButton closeButton, @NonNull TextView titleText,
            @NonNull TextView messageText) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogActionBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent, so the root gets no layout params from a
        // container and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching is done by addView below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.layout_dialog_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogActionBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Checks run confirm, close, title, message; if confirm and close succeed but the title
        // result is null, id still holds ViewIds.dialogActionTitleText and the exception names it.
        missingId: {
            id = ViewIds.dialogActionConfirmButton;
            StateButton confirmButton = (StateButton) b_2.a(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = ViewIds.dialogActionCloseButton;
            ImageButton closeButton = (ImageButton) b_2.a(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ViewIds.dialogActionTitleText;
            TextView titleText = (TextView) b_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.dialogActionMessageText;
            TextView messageText = (TextView) b_2.a(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The root cast happens only after all four checks pass, so a root that is not a
            // ConstraintLayout surfaces as ClassCastException here rather than as a missing-view
            // error.
            return new DialogActionBinding((ConstraintLayout) rootView, confirmButton, closeButton,
                    titleText, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
