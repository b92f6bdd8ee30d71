/*
 * Exposes the invite code dialog's field and its negative and positive buttons. inflate only
 * inflates invite_code_dialog and attaches it when asked, then delegates to bind. bind finds each
 * child by id, casts it to its field's type and passes all the views to the constructor. bind can
 * also wrap a tree inflated elsewhere, as long as its root is a LinearLayout and it carries these
 * ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/**
 * Binds the invite code dialog (invite_code_dialog): the code field and its two buttons.
 */
public final class InviteCodeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText inviteCodeDialogEditText;

    @NonNull
    public final TextView inviteCodeDialogNegative;

    @NonNull
    public final TextView inviteCodeDialogPositive;

    /**
     * Takes views that are already resolved, so it does no lookups itself and stores exactly what
     * bind passes.
     */
    private InviteCodeDialogBinding(@NonNull LinearLayout rootView,
            @NonNull EditText inviteCodeDialogEditText, @NonNull TextView inviteCodeDialogNegative,
            @NonNull TextView inviteCodeDialogPositive) {
        this.rootView = rootView;
        this.inviteCodeDialogEditText = inviteCodeDialogEditText;
        this.inviteCodeDialogNegative = inviteCodeDialogNegative;
        this.inviteCodeDialogPositive = inviteCodeDialogPositive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.invite_code_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Routing through bind keeps every lookup in one place, so inflate and bind give the same
        // field mapping for the same tree.
        return bind(root);
    }

    @NonNull
    public static InviteCodeDialogBinding bind(@NonNull View rootView) {
        // The casts need the root to be a LinearLayout and each id to name an EditText or
        // TextView. A mismatched type throws ClassCastException, while a missing id passes null to
        // the constructor.
        return new InviteCodeDialogBinding((LinearLayout) rootView,
                (EditText) rootView.findViewById(R.id.invite_code_dialog_edit_text),
                (TextView) rootView.findViewById(R.id.invite_code_dialog_negative),
                (TextView) rootView.findViewById(R.id.invite_code_dialog_positive));
    }
}
